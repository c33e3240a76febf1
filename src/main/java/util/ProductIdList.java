/*
 * Lists the product id strings of unmanaged in-app items, kept as an instance array.
 */
package util;

public class ProductIdList {
	//アンマネージドのプロダクトIDの配列
	public final String[] UnmanagedProductIdArray= {
			"jp.co.pridaza.kaizoku.browser.gold.a",
			"jp.co.pridaza.kaizoku.browser.gold.b",
			"jp.co.pridaza.kaizoku.browser.gold.c",
			"jp.co.pridaza.kaizoku.browser.gold.d",
			"jp.co.pridaza.kaizoku.browser.gold.e",
			"jp.co.pridaza.kaizoku.browser.gold.f",
			"jp.co.pridaza.kaizoku.browser.gold.g"};
}
