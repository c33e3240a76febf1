/*
 * Wraps a Volley request queue that sends GET, POST and DELETE calls and hands each parsed JSON
 * reply to the caller's listener. The constructor builds one Apache HTTP client over a thread-safe
 * connection pool, stores it in the static httpClient and routes the queue through it, so every
 * request made through an instance shares those connections. The request methods only build a
 * VolleyRequest and enqueue it, and results arrive later on the listeners. testMethod instead
 * blocks until its reply comes back.
 */
package jp.co.pridaza.survey.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.json.JSONObject;

/**
 * http通信クラス
 * 
 * 
 */
public final class HttpProcess {

    // Volleyキュー
    private RequestQueue queue;

    private Context context;

    /**
     * Static, so each new HttpProcess replaces the client seen through this field, while queues
     * built earlier keep the client they were built with.
     */
    public static DefaultHttpClient httpClient;

    /** コンストラクタ. */
    public HttpProcess(final Context cxt) {

        this.context = cxt;

        // Volley's dispatcher threads share this client: its connections come from a thread-safe pool
        DefaultHttpClient client = new DefaultHttpClient();
        // The throwaway client only supplies the default params and the scheme registry that the
        // pooled manager reuses.
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(client.getParams(),
                client.getConnectionManager().getSchemeRegistry()), client.getParams());
        queue = Volley.newRequestQueue(context, new HttpClientStack(httpClient));

    }

    /**
     * GETリクエスト処理.
     * 
     * @param url
     *            urlパス
     * @param listener
     *            レスポンスリスナー
     * @param errorListener
     *            エラーハンドリング
     */
    public void getRequest(final String url,
            final Response.Listener<JSONObject> listener,
            final Response.ErrorListener errorListener) {

        VolleyRequest vreq = new VolleyRequest(Request.Method.GET, url, listener, errorListener);
        queue.add(vreq);

    }

    /**
     * POSTリクエスト処理.
     * 
     * @param url
     *            urlパス
     * @param listener
     *            レスポンスリスナー
     * @param errorListener
     *            エラーハンドリング
     * @param p
     *            POST用パラメーター
     */
    public void postRequest(final String url, final Map<String, String> p, final Response.Listener<JSONObject> listener,
            final Response.ErrorListener errorListener) {

        VolleyRequest vreq = new VolleyRequest(Request.Method.POST, url, listener, errorListener);
        // Only POST gets a params map; Volley reads it back through getParams to form the request
        // body.
        vreq.setParams(p);

        queue.add(vreq);

    }

    /**
     * DELETEリクエスト処理.
     * 
     * @param url
     *            urlパス
     * @param listener
     *            レスポンスリスナー
     * @param errorListener
     *            エラーハンドリング
     */
    public void deleteRequest(final String url,
            final Response.Listener<JSONObject> listener,
            final Response.ErrorListener errorListener) {

        VolleyRequest vreq = new VolleyRequest(Request.Method.DELETE, url, listener, errorListener);
        queue.add(vreq);
    }

    /**
     * Volleyキューを返す.
     * 
     * @return Volleyキュー
     */
    public RequestQueue getQueue() {
        return queue;
    }

    /**
     * Blocks on future.get until Volley completes the future, and a failure surfaces as
     * ExecutionException. Volley delivers results on the main thread, so this must run off it or
     * get never returns.
     */
    public String testMethod(String url) throws ExecutionException, InterruptedException {
        System.out.println(url);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(url, new JSONObject(), future, future);
        queue.add(request);
        JSONObject response = future.get();
        System.out.println(response);
        return response.toString();
    }

}
