/*
 * Builds signed API URLs from the endpoints in SurveyConfig, so SurveyConfig.init must run first
 * or the bases are null. Each URL carries a ts query value of whole seconds and an auth_hash. The
 * auth_hash is the SHA-1 hex of the secret key, a timestamp and a request path joined by commas,
 * with the uuid appended after another comma when one is given. The signed path is passed in
 * separately from the URL base, so callers must pair each method with the matching request path.
 * Every built URL is also written to the debug log.
 */
package jp.co.pridaza.survey.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GenerateRequestUrl {

    private final static String KEY_SHA = "SHA";

    /**
     * サーバーステータス確認URL生成.
     * 
     * @return url
     */
    public static String getServerCheckUrl(final String requestUrl,
            final String requestPath,
            final String appVer) {
        // Unlike the other methods, this takes its base from the caller and signs with the
        // three-argument overload, so appVer is appended to the path with no comma. For example,
        // key "k", time 100, path "/status/p/" and appVer "2" hash "k,100,/status/p/2".
        String url = requestUrl
                + appVer + "?ts=" + getUnixTimeStmp() + "&auth_hash="
                + createHashCode(SurveyConfig.SECRET_KEY, requestPath, appVer);
        DebugLog.d("server check url", url);
        return url;
    }

    /**
     * ユーザーステータス確認URL生成.
     * 
     * @return String:Url
     */
    public static String getUserUrl(final String requestPath, final String uuid) {
        // No separator is added after GET_USER_CHECK, and the uuid goes into both the query and
        // the signed text.
        String url = SurveyConfig.GET_USER_CHECK + "?ts=" + getUnixTimeStmp()
                + "&uuid=" + uuid
                + "&auth_hash=" + createHashCodeWithUuid(SurveyConfig.SECRET_KEY, requestPath, uuid);
        DebugLog.d("user check url", url);
        return url;
    }

    /**
     * UUID発行URL生成.
     * 
     * @return url
     */
    public static String getUuidUrl(final String requestPath) {
        // Signs only the key, time and path; no uuid is sent or signed.
        String url = SurveyConfig.GET_CREATE_UUID + "?ts=" + getUnixTimeStmp() + "&auth_hash="
                + createHashCode(SurveyConfig.SECRET_KEY, requestPath);
        DebugLog.d("get uuid url", url);
        return url;
    }

    /**
     * イベント送信リクエストURL.
     * 
     * @param requestPath
     *            リクエストパラメーター
     * @param event
     *            イベント識別名
     * @param uuid
     *            UUID
     * @return String:url
     */
    public static String postEventUrl(final String requestPath,
            final String event,
            final String uuid) {
        // The event name is added to the URL and, after a slash, to the signed path. With
        // EVENTS_REQUEST_PATH "/events/p" and event "open", the signed path is "/events/p/open",
        // which matches the tail of POST_EVENT + event.
        String url = SurveyConfig.POST_EVENT + event + "?ts=" + getUnixTimeStmp() + "&uuid=" + uuid
                + "&auth_hash=" + createHashCodeWithUuid(SurveyConfig.SECRET_KEY, requestPath + "/" + event, uuid);
        DebugLog.d("event url", url);
        return url;
    }

    /**
     * 属性情報送信リクエストURL.
     * 
     * @param requestPath
     *            リクエストパラメーター
     * @param label
     *            ラベル
     * @param value
     *            value
     * @param uuid
     *            UUID
     * @return String:url
     */
    public static String postAttrUrl(final String requestPath,
            final String label,
            final String value,
            final String uuid) {
        // No slash is inserted before the label in the signed path, which fits a requestPath
        // ending in one, such as ATTR_REQUEST_PATH. Label "age" and value "30" give
        // "/attributes/p/age/30". Label and value are appended without URL encoding.
        String url = SurveyConfig.POST_ATTRIBUTE
                + label + "/" + value
                + "?ts=" + getUnixTimeStmp()
                + "&uuid=" + uuid
                + "&auth_hash=" + createHashCodeWithUuid(
                        SurveyConfig.SECRET_KEY,
                        requestPath + label + "/" + value,
                        uuid);

        DebugLog.d("attr url", url);
        return url;
    }

    /**
     * 起動時送信リクエストURL.
     * 
     * @param requestPath
     *            リクエストパス
     * @param uuid
     *            UUID
     * @return String:url
     */
    public static String postLaunchesUpUrl(final String requestPath, final String uuid) {
        // Same shape as the other uuid URLs: the base has no trailing slash, and the signed path
        // is requestPath unchanged.
        String url = SurveyConfig.POST_LANCHE_START
                + "?ts=" + getUnixTimeStmp()
                + "&uuid=" + uuid
                + "&auth_hash=" + createHashCodeWithUuid(
                        SurveyConfig.SECRET_KEY,
                        requestPath,
                        uuid);
        DebugLog.d("requestPath", requestPath);
        DebugLog.d("launches up url", url);
        return url;
    }

    /**
     * 終了時送信リクエストURL.
     * 
     * @param requestPath
     *            リクエストパス
     * @param uuid
     *            UUID
     * @return url
     */
    public static String postLaunchesDownUrl(final String requestPath, final String uuid) {
        String url = SurveyConfig.POST_LANCHE_FINISH
                + "?ts=" + getUnixTimeStmp()
                + "&uuid=" + uuid
                + "&auth_hash=" + createHashCodeWithUuid(
                        SurveyConfig.SECRET_KEY,
                        requestPath,
                        uuid);

        DebugLog.d("launches down url", url);

        return url;
    }

    /**
     * 購入情報送信URL.
     * 
     * @param requestPath
     *            リクエストパス
     * @param productId
     *            商品のID
     * @param uuid
     *            UUID
     * @return String:url
     */
    public static String postLaunchesPurchasesUrl(
            final String requestPath,
            final String productId,
            final String uuid) {
        // productId is appended directly to the signed path, which therefore relies on requestPath
        // ending in a slash, as PURCHASE_REQUEST_PATH does.
        String url = SurveyConfig.POST_PURCHASE + productId
                + "?ts=" + getUnixTimeStmp()
                + "&uuid=" + uuid
                + "&auth_hash=" + createHashCodeWithUuid(
                        SurveyConfig.SECRET_KEY,
                        requestPath + productId,
                        uuid);

        DebugLog.d("urchases url", url);

        return url;
    }

    /**
     * 広告コード取得リクエストURL.
     * 
     * @param requestPath
     *            リクエストパス
     * @param uuid
     *            UUID
     * @return String:url
     */
    public static String getAdCodeUrl(final String requestPath, final String uuid) {
        String url = SurveyConfig.GET_AD_CODE
                + "?ts=" + getUnixTimeStmp()
                + "&uuid=" + uuid
                + "&auth_hash=" + createHashCodeWithUuid(
                        SurveyConfig.SECRET_KEY,
                        requestPath,
                        uuid);

        DebugLog.d("get adcode url", url);

        return url;
    }

    // Hash code共通化

    /**
     * Request Hash code生成
     * 
     * @param secretKey
     *            シークレットキー
     * @param requestPath
     *            Requestパス
     * @return Hash
     */
    private static String createHashCode(final String secretKey,
            final String requestPath) {
        // If SHA-1 is unavailable, the exception is swallowed and auth_hash is sent empty.
        String hashString = "";
        try {
            hashString = encrypt((secretKey + "," + getUnixTimeStmp() + "," + requestPath).getBytes());
        } catch (NoSuchAlgorithmException e) {
        }
        return hashString;
    }

    /**
     * Request Hash code生成
     * 
     * @param secretKey
     *            シークレットキー
     * @param requestPath
     *            Requestパス
     * @param extraVal
     *            付加する値
     * @return Hash
     */
    private static String createHashCode(final String secretKey,
            final String requestPath,
            final String extraVal) {
        String hashString = "";
        try {
            hashString = encrypt((secretKey + "," + getUnixTimeStmp() + "," + requestPath
                    + extraVal).getBytes());
        } catch (NoSuchAlgorithmException e) {
        }
        return hashString;
    }

    /**
     * Request Hash code生成
     * 
     * @param secretKey
     *            シークレットキー
     * @param requestPath
     *            Requestパス
     * @param uuid
     *            UUID
     * @return Hash
     */
    private static String createHashCodeWithUuid(
            final String secretKey,
            final String requestPath,
            final String uuid) {
        String hashString = "";
        try {
            // For example, key "k", time 100, path "/adcode/p" and uuid "u" hash
            // "k,100,/adcode/p,u".
            hashString = encrypt((secretKey + "," + getUnixTimeStmp() + "," + requestPath
                    + "," + uuid).getBytes());
        } catch (NoSuchAlgorithmException e) {

        }
        return hashString;
    }

    /**
     * タイムスタンプ取得.
     * 
     * @return timestamp
     */
    private static String getUnixTimeStmp() {
        // Integer division drops the milliseconds, so 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 暗号化（ハッシュ化）処理.
     * 
     * @param bytes
     *            hash化する文字列バイト
     * @return Hash
     * @throws NoSuchAlgorithmException
     *             ハッシュアルゴリズムエラー
     */
    private static String encrypt(final byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest fn = MessageDigest.getInstance(KEY_SHA); // sha-1
        fn.update(bytes);
        // SHA-1 yields 20 bytes, so the result is 40 lowercase hex characters.
        return hashByte2String(fn.digest());
    }

    private static String hashByte2String(final byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xff turns the signed byte into 0 to 255. Values below 0x10 get a
            // leading zero so that every byte takes two characters: 0x0a becomes "0a" and -1
            // becomes "ff".
            if ((hash[i] & 0xff) < 0x10) {
                hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
            } else {
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
        }

        return hexString.toString();
    }

}
