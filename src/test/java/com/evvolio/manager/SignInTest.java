/*
 * Starts the app as the launcher does, through the description screen, and checks the login form,
 * the join form and the automatic login. start() launches and settles, then returns the last shown
 * activity cast to the intro. That cast holds only when no login is stored, so the tests that use
 * start() never log in first.
 */
package com.evvolio.manager;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, join and the automatic login, from the start of the app. */
public class SignInTest extends AppTest {

    IntroActivity start() throws Exception {
        app.launch(DescriptionActivity.class, new Intent(Intent.ACTION_MAIN));
        return (IntroActivity) app.settle(3000, 60000);
    }

    @Test
    public void logInFromTheIntroAfterItsChecks() throws Exception {
        IntroActivity intro = start();
        click(intro, R.id.lin_login);
        waitUntil(() -> app.shown() instanceof LoginActivity);
        final LoginActivity login = (LoginActivity) app.shown();

        // An empty form is refused at once, before any request, so the toast is asserted without
        // waiting.
        login.btnLogin.performClick();
        assertEquals(login.getString(R.string.toast_login_empty), toast());
        login.edtId.setText("demo");
        login.edtPw.setText("wrong");
        login.btnLogin.performClick();
        // A wrong password keeps the login screen shown and stores no auth.
        waitUntil(() -> login.getString(R.string.toast_login_fail).equals(toast()));
        assertTrue(app.shown() == login);
        assertNull(AppController.getDatabase().getAuth());

        login.edtPw.setText("demo1234");
        login.btnLogin.performClick();
        waitUntil(() -> app.shown() instanceof MainActivity);
        // A successful login finishes the intro, so back cannot lead to it, and stores the entered
        // id.
        assertTrue(intro.isFinishing());
        assertEquals("demo", AppController.getDatabase().getAuth().getLoginId());
    }

    @Test
    public void joinANewTeamAfterTheIdCheck() throws Exception {
        IntroActivity intro = start();
        click(intro, R.id.btn_join);
        waitUntil(() -> app.shown() instanceof JoinActivity);
        final JoinActivity join = (JoinActivity) app.shown();
        join.edtId.setText("demo");
        join.edtPw.setText("pass1234");
        join.edtPw2.setText("pass1234");
        join.edtName.setText("New Town");
        join.edtEmail.setText("new@town.example");
        join.btnJoin.performClick();
        // The id demo already logs in elsewhere, so the join is refused with the id toast; only
        // the id changes before the retry.
        waitUntil(() -> join.getString(R.string.toast_join_id).equals(toast()));

        join.edtId.setText("new.town");
        join.btnJoin.performClick();
        waitUntil(() -> app.shown() instanceof MainActivity);
        assertTrue(intro.isFinishing());
        assertEquals("New Town", ((TextView) app.shown().findViewById(R.id.txv_team_name)).getText().toString());
    }

    @Test
    public void aStoredLoginLogsInAgainAtStart() throws Exception {
        login();
        app.launch(DescriptionActivity.class, new Intent(Intent.ACTION_MAIN));
        // With an auth already stored, the start skips the intro and settles on the main screen.
        assertTrue(app.settle(3000, 60000) instanceof MainActivity);
    }
}
