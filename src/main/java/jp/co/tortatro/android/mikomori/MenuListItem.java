/*
 * Data holder for one menu list row: a group title, an int image value and a line of text, set
 * once in the constructor and read through public fields.
 */
package jp.co.tortatro.android.mikomori;

public class MenuListItem {
    public String groupTitle;
    public int image;
    public String list_String;

    public MenuListItem(String groupTitle, int image, String list_sentece) {
        this.groupTitle = groupTitle;
        this.image = image;
        this.list_String = list_sentece;
    }
}
