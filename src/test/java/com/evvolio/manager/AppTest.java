package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvolio.stub.AppRunner;
import com.evvolio.stub.ReplacementServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
