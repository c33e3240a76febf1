/*
 * Robolectric tests of the Survey SDK against stub servers, with a fresh Activity and server for
 * each test. They cover the first-start check that opens a UUID page, a stored UUID kept or
 * deleted by the user check, and notices sent only with the right secret. They also cover ad codes
 * per project, debug logging, HttpProcess.testMethod and replies without code 200.
 * MainLooper.await runs the main looper until the asynchronous replies land.
 */
package jp.co.pridaza.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import jp.co.pridaza.survey.http.HttpProcess;
import jp.co.pridaza.survey.util.DebugLog;
import jp.co.pridaza.survey.util.SharedPreferencesUtil;
import jp.co.pridaza.survey.util.SurveyConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.MainLooper;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private Activity activity;

    @Before
    public void startServer() throws Exception {
        // The flag is static, so it is reset here; otherwise a test that turns debug on would leak
        // into the next one.
        DebugLog.debugFlg = false;
        StubServers.start();
        // StubServers.survey is static, so its recorded notices are cleared and each test counts
        // from zero.
        StubServers.survey.notices.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        StubServers.stop();
    }

    private void init(String secretKey) {
        // Every helper call initialises project demo with the same UUID and ad-code key names;
        // only the secret varies.
        Survey.initSurvey(activity, "1.0", "demo", secretKey, "survey_uuid", "survey_adcode");
    }

    private String storedUuid() {
        return SharedPreferencesUtil.getValue(activity, SurveyConfig.SURVEY_UUID_KEY);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** With no UUID stored: the server check, whose 200 opens the UUID page and finishes the Activity. */
    private Intent serverCheck() throws Exception {
        init("demo-secret");
        // A finishing Activity signals that the server check's 200 reply arrived and the UUID page
        // was started.
        MainLooper.await(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The UUID that the page opened by the server check shows, as a browser would get it. */
    private String issueUuid() throws Exception {
        try (InputStream page = new URL(serverCheck().getDataString()).openStream()) {
            return new String(page.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void startUpWithoutUuidOpensUuidPageAndFinishes() throws Exception {
        Intent view = serverCheck();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("http://api.example/back/demo?ts="));
    }

    @Test
    public void storedUuidIsKeptWhenTheServerIssuedItAndDeletedOtherwise() throws Exception {
        String issued = issueUuid();
        Survey.saveUuid(issued);
        init("demo-secret");
        Survey.debug(true);
        // With debug on, the user check logs its outcome under this tag; 200 OK means the server
        // knew the UUID, so the UUID is kept.
        MainLooper.await(() -> logs("Survey user check").contains("200 OK"));
        assertEquals(issued, storedUuid());

        Survey.saveUuid("not-issued");
        init("demo-secret");
        // NG is logged when the server rejects the UUID; the stored value is then removed and
        // reads back as "".
        MainLooper.await(() -> logs("Survey user check").contains("NG"));
        assertEquals("", storedUuid());

        Survey.saveUuid(issued);
        Survey.deleteUuid();
        assertEquals("", storedUuid());
    }

    @Test
    public void noticesReachTheServerOnlyWithTheRightSecret() throws Exception {
        String uuid = issueUuid();
        Survey.saveUuid(uuid);
        init("demo-secret");
        Survey.noticeEvent("login");
        Survey.noticeAttr("gender", "f");
        Survey.noticeLaunchesUp();
        Survey.noticeLaunchesDown();
        Survey.noticePurchases("gold.a");
        // The five notices go out separately and may arrive in any order, so the test waits on the
        // count and compares them as a set.
        MainLooper.await(() -> StubServers.survey.notices.size() == 5);
        assertEquals(Set.of("/events/demo/login " + uuid, "/attributes/demo/gender/f " + uuid, "/launches/demo/up " + uuid,
                "/launches/demo/down " + uuid, "/purchases/demo/gold.a " + uuid), new HashSet<>(StubServers.survey.notices));

        StubServers.survey.notices.clear();
        // With a wrong secret, the response check logs NG and no notice reaches the server.
        init("wrong-secret");
        Survey.debug(true);
        Survey.noticeEvent("login");
        MainLooper.await(() -> logs("Survey respose check").contains("NG"));
        assertTrue(StubServers.survey.notices.isEmpty());
    }

    @Test
    public void adCodeIsKeptPerProject() {
        init("demo-secret");
        Survey.saveAdCode("AD-1");
        // Another project id gives an empty ad code, and going back to demo brings AD-1 back, so
        // the stored key depends on the project.
        Survey.initSurvey(activity, "1.0", "other", "other-secret", "survey_uuid", "survey_adcode");
        assertEquals("", Survey.getAdcode());
        init("demo-secret");
        assertEquals("AD-1", Survey.getAdcode());
    }

    @Test
    public void debugLogsUnderTheAppName() {
        init("demo-secret");
        DebugLog.d("hello");
        assertTrue(logs("巫女の杜").isEmpty());
        Survey.debug(true);
        DebugLog.d("hello");
        assertEquals(List.of("hello"), logs("巫女の杜"));
    }

    @Test
    public void testMethodReturnsTheReplyAsTextOffTheMainThread() throws Exception {
        HttpProcess httpProcess = new HttpProcess(activity);
        // testMethod returns the reply text directly, so it runs on a worker thread while await
        // keeps the main looper running until it is done.
        FutureTask<String> call = new FutureTask<>(() -> httpProcess.testMethod("http://api.example/status/demo/1.0"));
        new Thread(call).start();
        MainLooper.await(call::isDone);
        assertEquals("{\"code\":\"400\"}", call.get());
    }

    @SuppressWarnings("unchecked")
    private static Response.Listener<JSONObject> listener(String name) throws Exception {
        // Reads a private static listener of Survey by reflection, so a reply can be fed in
        // without a server.
        Field field = Survey.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Response.Listener<JSONObject>) field.get(null);
    }

    @Test
    public void checksThatAreNotAnsweredWith200ChangeNothingButAStoredUuid() throws Exception {
        StubServers.stop();
        init("demo-secret");
        Response.Listener<JSONObject> serverCheck = listener("surveyServerCheckListener");
        // Neither a 500 code nor a missing code starts the UUID page or finishes the Activity.
        serverCheck.onResponse(new JSONObject("{\"code\": \"500\"}"));
        serverCheck.onResponse(new JSONObject("{}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        Survey.saveUuid("stored");
        listener("checkUserLisner").onResponse(new JSONObject("{}"));
        assertEquals("a reply without code keeps it", "stored", storedUuid());
    }
}
