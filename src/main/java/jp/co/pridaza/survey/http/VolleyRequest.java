/*
 * Adapts Volley's Request so that its reply is a JSONObject. The body is parsed off the main
 * thread in parseNetworkResponse, and the result is passed to the caller's listener in
 * deliverResponse. Errors go to the ErrorListener handed to the superclass. Every request sends a
 * form-encoded Content-Type, and POST bodies come from the map set through setParams.
 */
package jp.co.pridaza.survey.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http リクエストクラス
 * 
 * 
 */
public final class VolleyRequest extends Request<JSONObject> {

    // POSTパラメーター
    private Map<String, String> params;

    // httpヘッダー
    private Map<String, String> headers;

    // レスポンスリスナー
    private final Response.Listener<JSONObject> listener;

    /**
     * コンストラクタ.
     * 
     * @param method
     *            リクエストメソッド
     * @param url
     *            リクエストURL
     * @param listener
     *            レスポンスリスナー
     * @param errorListener
     *            エラーハンドリング
     */
    public VolleyRequest(final int method,
            final String url,
            final Response.Listener<JSONObject> listener,
            final Response.ErrorListener errorListener) {

        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * POSTパラメーターセット.
     * 
     * @param map
     */
    public void setParams(final Map<String, String> map) {
        // Stored as given, not copied; it stays null for GET and DELETE, which then carry no form
        // fields.
        this.params = map;
    }

    /**
     * Volley リクエストメソッド POSTリクエストパラメーターGETメソッド.
     * 
     * @return PsstParams
     */
    @Override
    protected Map<String, String> getParams() {
        return this.params;
    }

    /**
     * Volley リクエストメソッド リクエスト処理.
     * 
     * @param response
     *            レスポンス
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
        // Decodes with the platform default charset, since no charset is passed.
        String resp = new String(response.data);
        JSONObject json = null;

        try {

            // Any body that is not a JSON object, including an empty one, becomes a ParseError for
            // the ErrorListener.
            json = new JSONObject(resp);

        } catch (JSONException e) {

            // parse error
            return Response.error(new ParseError(e));

        }

        return Response.success(json, getCacheEntry());
    }

    /**
     * Volley リクエストリスナー リクエスト処理.
     * 
     * @param response
     *            レスポンス
     */
    @Override
    protected void deliverResponse(final JSONObject response) {
        listener.onResponse(response);
    }

    /**
     * Volley リクエストメソッド リクエストヘッダーGETメソッド.
     * 
     * @return headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map is built on every call, so maps returned to earlier callers are not changed.
        headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

}
