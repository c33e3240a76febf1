/*
 * Static entry point of a survey client. initSurvey stores the context and app version, configures
 * SurveyConfig and an HttpProcess, then runs checkUuid. If the stored UUID is empty, checkUuid
 * asks the server for its status; on a 200 code it opens a UUID URL in a viewing activity and
 * finishes the calling Activity. Otherwise it checks the stored UUID with the server. The notice
 * methods post events, attributes, launches and purchases tagged with the cached uuid, through the
 * shared params map and listeners, so initSurvey must run before any other method that uses
 * httpProcess or context.
 */
package jp.co.pridaza.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import jp.co.pridaza.survey.http.HttpProcess;
import jp.co.pridaza.survey.util.DebugLog;
import jp.co.pridaza.survey.util.GenerateRequestUrl;
import jp.co.pridaza.survey.util.SharedPreferencesUtil;
import jp.co.pridaza.survey.util.SurveyConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class Survey {

    /**
     * Shared POST body passed to every notice request; nothing here adds entries, so each request
     * sends whatever this single map holds.
     */
    private static HashMap<String, String> params = new HashMap<String, String>();
    private static HttpProcess httpProcess;
    private static Context context;
    /**
     * Cached UUID attached to every notice request; it is set from preferences by checkUuid and by
     * a 200 user check, but not by saveUuid.
     */
    private static String uuid;
    private static String appVer;

    /**
     * Order matters: SurveyConfig and httpProcess must be ready before checkUuid, which builds
     * request URLs and sends a request.
     */
    public static void initSurvey(Context thisContext, String thisAppVer, String thisProjectId, String thisSecretKey,String thisUuidKey, String thisAdCode) {
        appVer = thisAppVer;
        context = thisContext;
        SurveyConfig.init(thisProjectId, thisSecretKey, thisUuidKey, thisAdCode);
        httpProcess = new HttpProcess(thisContext);
        checkUuid();
    }

    /**
     * UUIDを確認し、未保存ならサーバーのステータスをチェック
     */
    private static void checkUuid() {

        uuid = SharedPreferencesUtil.getValue(context, SurveyConfig.SURVEY_UUID_KEY);
        // equals is called on the stored value, so getValue must return non-null here; an empty
        // value takes the server-check path, and anything else is checked by userCheck.
        if (uuid.equals("")) {
            String url = GenerateRequestUrl.getServerCheckUrl(SurveyConfig.GET_SERVER_INFO,SurveyConfig.SERVER_STATUS_STATUS_REQUEST_PATH,appVer);
            httpProcess.getRequest(url, surveyServerCheckListener, errorListener);
        }
        else {
            userCheck(uuid);
        }


    }

    //リスナ
    private static Response.Listener<JSONObject> surveyServerCheckListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject json) {
            try {
                // A reply without a code key throws JSONException and is logged the same way as a
                // non-200 code.
                if (json.getString("code").equals("200")) {
                    DebugLog.d("Survey server check","Running... 200 OK");
                    String uuidURL = GenerateRequestUrl.getUuidUrl(SurveyConfig.BACK_REQUEST_PATH);
                    Uri uri = Uri.parse(uuidURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    // The context is cast to Activity and finished after the view is started, so
                    // initSurvey must be given an Activity or the cast throws ClassCastException.
                    context.startActivity(intent);
                    ((Activity) context).finish();

                } else {
                    DebugLog.d("Survey server check","Server Error");
                }
            } catch (JSONException e) {
                DebugLog.d("Survey server check","Server Error");
            }
        }
    };

    private static Response.Listener<JSONObject> checkUserLisner = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject json) {
            try {
              if (json.getString("code").equals("200")) {
                  DebugLog.d("Survey user check","200 OK");
                  // Reloads the field from preferences, so a UUID stored with saveUuid after init
                  // is used by later notice requests.
                  uuid = SharedPreferencesUtil.getValue(context, SurveyConfig.SURVEY_UUID_KEY);
              }
              else {
                  DebugLog.d("Survey user check","NG");
                  // Any other code removes the UUID from preferences; the cached uuid field keeps
                  // its current value.
                  deleteUuid();
              }
            } catch (JSONException e) {
                DebugLog.d("Survey user check","NG");
            }
        }
    };
    /**
     * Shared by every notice method; it only logs the outcome and, on success, the whole reply
     * body.
     */
    private static Response.Listener<JSONObject> noticeLisner = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject json) {
            try {
                if (json.getString("code").equals("200")) {
                    DebugLog.d("Survey respose check","200 OK");
                    DebugLog.d("Survey data check",json.toString());
                }
                else {
                    DebugLog.d("Survey respose check","NG");
                }
            } catch (JSONException e) {
                DebugLog.d("Survey respose check","NG");
            }
        }
    };

    //エラーリスナー
    private static Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Network and HTTP failures from every request end up here and are only logged.
            DebugLog.d(volleyError.toString());
        }
    };


    public static void debug(boolean flg) {

        // Only a true flag changes anything: false leaves DebugLog.debugFlg as it was, so this
        // method cannot switch logging off again.
        if (context != null) {
            if (flg) {
                new DebugLog(context);
                DebugLog.debugFlg = flg;
            }
        }
        else {
            DebugLog.d("uninitialized Survey");
        }
    }

    /**
     * Writes preferences only; the uuid field sees the value at the next checkUuid or 200 user
     * check.
     */
    public static void saveUuid(String thisUuid) {
        SharedPreferencesUtil.setValue(context, SurveyConfig.SURVEY_UUID_KEY, thisUuid);
    }

    public static void userCheck(String thisUUid) {
        String url = GenerateRequestUrl.getUserUrl(SurveyConfig.USER_STATUS_STATUS_REQUEST_PATH,thisUUid);
        httpProcess.getRequest(url, checkUserLisner, errorListener);
    }

    public static void noticeEvent(String eventKey) {
        String url = GenerateRequestUrl.postEventUrl(SurveyConfig.EVENTS_REQUEST_PATH, eventKey, uuid);
        httpProcess.postRequest(url,params,noticeLisner,errorListener);

    }

    public static void noticeAttr(String thisAttr, String thidValue) {
        String url = GenerateRequestUrl.postAttrUrl(SurveyConfig.ATTR_REQUEST_PATH, thisAttr, thidValue, uuid);
        httpProcess.postRequest(url,params,noticeLisner,errorListener);

    }

    public static void noticeLaunchesUp() {
        String url = GenerateRequestUrl.postLaunchesUpUrl(SurveyConfig.UP_REQUEST_PATH, uuid);
        httpProcess.postRequest(url,params,noticeLisner,errorListener);
    }

    public static void noticeLaunchesDown() {
        String url = GenerateRequestUrl.postLaunchesDownUrl(SurveyConfig.DOWN_REQUEST_PATH, uuid);
        httpProcess.postRequest(url,params,noticeLisner,errorListener);
    }


    public static void noticePurchases(String  productId) {
        String url = GenerateRequestUrl.postLaunchesPurchasesUrl(SurveyConfig.PURCHASE_REQUEST_PATH, productId, uuid);
        httpProcess.postRequest(url, params, noticeLisner, errorListener);
    }

    public static void saveAdCode(String adCode) {
        DebugLog.d("Survey adCode",adCode);
        SharedPreferencesUtil.setValue(context, SurveyConfig.AD_CODE_KEY, adCode);
    }

    public static String getAdcode(){
        return SharedPreferencesUtil.getValue(context, SurveyConfig.AD_CODE_KEY);
    }

    public static void deleteUuid(){
        DebugLog.d("Survey uuid","deleted uuid");
        SharedPreferencesUtil.removeValue(context, SurveyConfig.SURVEY_UUID_KEY);
    }




}
