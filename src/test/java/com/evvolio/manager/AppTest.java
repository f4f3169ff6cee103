package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvolio.stub.AppRunner;
import com.evvolio.stub.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app against the replacement server, driven as a user would through AppRunner. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final AppRunner app = new AppRunner();

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    /**
     * The launch screen measures the display for Resize, as at every start of the app; a test
     * then opens the screen it drives, so the intro that the launch screen starts is dropped.
     */
    @Before
    public void launchScreen() {
        shadowOf(Robolectric.buildActivity(DescriptionActivity.class).setup().get()).getNextStartedActivityForResult();
    }

    /** No reply of this test's requests reaches the next test, and no call stays failing. */
    @After
    public void stopRequests() {
        ReplacementServer.failing(null);
        AppController app = AppController.getInstance();
        app.cancelPendingRequests(AppController.TAG);
        app.getRequestQueue().stop();
        app.getRequestQueueLogin().stop();
    }

    /** Logs the demo team in the way SplashActivity does. */
    protected void login() throws Exception {
        assertTrue(LoginRequestTest.login("demo", SettingPasswordActivity.encryptPassword("demo1234")));
    }

    /** Creates a team through the join screen, password "pass1234"; the main screen it lands on. */
    protected MainActivity joinTeam(String id, String name) throws Exception {
        final JoinActivity join = open(JoinActivity.class, new Intent());
        join.edtId.setText(id);
        join.edtPw.setText("pass1234");
        join.edtPw2.setText("pass1234");
        join.edtName.setText(name);
        join.edtEmail.setText(id + "@team.example");
        join.btnJoin.performClick();
        waitUntil(() -> app.shown() instanceof MainActivity);
        return (MainActivity) app.shown();
    }

    /** Lets the app run until the condition holds; fails after ten seconds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            app.step();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.call());
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return type.cast(app.launch(type, intent));
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
    /** Creates a match through CreateMatchActivity as the schedule's menu opens it; its id. */
    int createMatch(int type, String title, String stadium) throws Exception {
        Intent i = new Intent();
        i.putExtra("match_type", type);
        final CreateMatchActivity c = open(CreateMatchActivity.class, i);
        c.edtVs.setText(title);
        c.setDate(2026, 11, 20);
        c.setTime(12, 30);
        click(c, R.id.edt_location);
        waitUntil(() -> app.shown() instanceof SearchStadiumActivity);
        final SearchStadiumActivity s = (SearchStadiumActivity) app.shown();
        s.sv.setQuery(stadium, false);
        waitUntil(() -> s.stadiumList.size() > 0);
        s.adapter.getView(0, null, s.listView).findViewById(R.id.lin_parent).performClick();
        waitUntil(() -> app.shown() == c);
        c.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        waitUntil(c::isFinishing);
        app.step();
        return shadowOf(c).getResultIntent().getIntExtra("match_id", 0);
    }

    MatchActivity openMatch(int id) throws Exception {
        Intent i = new Intent();
        i.putExtra("match_id", id);
        final MatchActivity m = open(MatchActivity.class, i);
        waitUntil(() -> m.fragmentMatchDetail != null || m.fragmentMatchDetailFinish != null);
        waitUntil(() -> MatchActivity.memberList.size() > 1);
        return m;
    }

    /** Taps the member with this name in the shown GoalAddActivity's list. */
    void pickMember(String name) throws Exception {
        waitUntil(() -> app.shown() instanceof GoalAddActivity);
        GoalAddActivity g = (GoalAddActivity) app.shown();
        int position = 0;
        while (!g.adapter.getItem(position).getMemberName().equals(name)) position++;
        g.adapter.getView(position, null, g.listView).performClick();
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view in the tree under root that shows this text. */
    static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the view, as laid out, has a size and lies within the ancestor's bounds. */
    static boolean inside(View view, View ancestor) {
        int left = 0, top = 0;
        for (View v = view; v != ancestor; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        return view.getHeight() > 0 && view.getWidth() > 0 && left >= 0 && top >= 0
                && left + view.getWidth() <= ancestor.getWidth() && top + view.getHeight() <= ancestor.getHeight();
    }

    static <T extends View> T ofType(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = ofType(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Sets up server data the way another device of the team would: a form POST to the server's
     * API path with the cookie of a session (null for none); the reply's body.
     */
    protected static String call(String path, String cookie, String... form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL(com.evvolio.manager.util.Constants.API.EVVOLIO + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(java.net.URLEncoder.encode(form[i], "UTF-8")).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8")).append('&');
        }
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
        sessionCookie = c.getHeaderField("Set-Cookie");
        return reply;
    }

    private static String sessionCookie;

    /** A session of the team with this login id and password "pass1234". */
    protected static String session(String id) throws Exception {
        call("auth/login", null, "id", id, "pw", SettingPasswordActivity.encryptPassword("pass1234"));
        return sessionCookie.split(";")[0];
    }

    /** A match of the session's team on that day, with a result when gf and ga are given. */
    protected static int match(String cookie, String title, String schedule, String gf, String ga) throws Exception {
        int id = new org.json.JSONObject(call("match/make", cookie, "type", "match", "title", title, "schedule", schedule,
                "location", "Central Stadium", "stadium_id", "2")).getInt("result");
        if (gf != null) call("match/result/" + id, cookie, "gf", gf, "ga", ga, "last_round", "0", "last_time", "0");
        return id;
    }
}
