/*
 * Holds the server endpoints, signing paths and storage keys as static state that init fills from
 * a project id and secrets. Until init runs, every endpoint and request path is null. Full URLs
 * join the fixed server base with a resource and the project id. Each request path repeats that
 * same route without the host, for GenerateRequestUrl to sign.
 */
package jp.co.pridaza.survey.util;

/**
 * アプリの設定値
 * 
 * 
 */
public final class SurveyConfig {

    /** SECRET_KEY. */
    public static String SECRET_KEY = "";

    /** SURVEY_UUID_KEY. */
    public static String SURVEY_UUID_KEY = "";

    // 広告コードKEY
    public static String AD_CODE_KEY = "";

    /** サーバー. */
    public static final String SURVEY_SERVER = "http://api.example/";

    /** projectId */
    public static String projectId = "";

    /** サーバーステータス確認API. */
    public static String GET_SERVER_INFO;

    /** ユーザーステータス確認API. */
    public static String GET_USER_CHECK;

    /** uuid発行API. */
    public static String GET_CREATE_UUID;

    /** 広告コードAPI. */
    public static String GET_AD_CODE;

    /** イベント送信API. */
    public static String POST_EVENT;

    /** 属性送信API. */
    public static String POST_ATTRIBUTE;

    /** アプリスタートAPI. */
    public static String POST_LANCHE_START;

    /** アプリエンドAPI. */
    public static String POST_LANCHE_FINISH;

    /** 購入情報送信API. */
    public static String POST_PURCHASE;

    // リクエストパスのベースセット
    /** uuid発行Request path. */
    public static String BACK_REQUEST_PATH;

    /** サーバーステータス確認Request path. */
    public static String SERVER_STATUS_STATUS_REQUEST_PATH;

    /** ユーザーステータス確認Request path. */
    public static String USER_STATUS_STATUS_REQUEST_PATH;

    /** イベント送信Request path. */
    public static String EVENTS_REQUEST_PATH;

    /** 属性送信Request path. */
    public static String ATTR_REQUEST_PATH;

    /** アプリスタートRequest path. */
    public static String UP_REQUEST_PATH;

    /** アプリエンドRequest path. */
    public static String DOWN_REQUEST_PATH;

    /** 購入情報送信Request path. */
    public static String PURCHASE_REQUEST_PATH;

    /** 広告コードRequest path. */
    public static String AD_CODE_REQUEST_PATH;

    /**
     * Must run before any URL is built; calling it again overwrites every value with the new
     * project's values.
     */
    public static void init(
            String projectId,
            String secretKey,
            String surveyUuidKey,
            String adCodeKey) {

        SECRET_KEY = secretKey;

        // Suffixing the project id keeps keys for different projects apart: "uuid" and "p1" give
        // "uuid_p1".
        SURVEY_UUID_KEY = surveyUuidKey + "_" + projectId;

        AD_CODE_KEY = adCodeKey + "_" + projectId;

        // Ends in a slash because GenerateRequestUrl appends the app version; GET_USER_CHECK below
        // names the same route without it.
        GET_SERVER_INFO = SURVEY_SERVER + "status/" + projectId + "/";

        GET_USER_CHECK = SURVEY_SERVER + "status/" + projectId;

        GET_CREATE_UUID = SURVEY_SERVER + "back/" + projectId;

        GET_AD_CODE = SURVEY_SERVER + "adcode/" + projectId;

        // POST_EVENT, POST_ATTRIBUTE and POST_PURCHASE end in a slash so that a name or id can
        // follow directly.
        POST_EVENT = SURVEY_SERVER + "events/" + projectId + "/";

        POST_ATTRIBUTE = SURVEY_SERVER + "attributes/" + projectId + "/";

        POST_LANCHE_START = SURVEY_SERVER + "launches/" + projectId + "/up";

        POST_LANCHE_FINISH = SURVEY_SERVER + "launches/" + projectId + "/down";

        POST_PURCHASE = SURVEY_SERVER + "purchases/" + projectId + "/";

        BACK_REQUEST_PATH = "/back/" + projectId;

        SERVER_STATUS_STATUS_REQUEST_PATH = "/status/" + projectId + "/";

        USER_STATUS_STATUS_REQUEST_PATH = "/status/" + projectId;

        // Unlike POST_EVENT, this path has no trailing slash; postEventUrl adds one before the
        // event name when signing.
        EVENTS_REQUEST_PATH = "/events/" + projectId;

        ATTR_REQUEST_PATH = "/attributes/" + projectId + "/";

        UP_REQUEST_PATH = "/launches/" + projectId + "/up";

        DOWN_REQUEST_PATH = "/launches/" + projectId + "/down";

        PURCHASE_REQUEST_PATH = "/purchases/" + projectId + "/";

        AD_CODE_REQUEST_PATH = "/adcode/" + projectId;

    }

}
