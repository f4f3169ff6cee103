/*
 * Tests LoginRequest against the replacement server, which is started once for the class. login
 * sends a login by id and encrypted password, then polls the main looper until the listener
 * reports a result. A correct login stores the team id, the login id and the given password in the
 * app database; a wrong password reports failure and stores nothing.
 */
package com.evvolio.manager;

import android.os.Looper;

import com.evvolio.manager.model.Auth;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.stub.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    /**
     * Returns null if no callback arrives within about 5 seconds (200 polls of 25 ms); assertTrue
     * on that null fails with an unboxing error.
     */
    static Boolean login(String id, String pw) throws Exception {
        // Filled in by the listener when the login reply is handled.
        final AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        LoginRequest req = new LoginRequest(RuntimeEnvironment.getApplication());
        req.setLoginListener(new LoginRequest.OnLoginListener() {
            @Override
            public void onLogin(boolean success) {
                result.set(success);
            }
        });
        req.loginById(id, pw);
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            // Runs the reply handling that was posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void firstLoginStoresTheGivenPassword() throws Exception {
        String pw = SettingPasswordActivity.encryptPassword("demo1234");
        assertTrue(login("demo", pw));

        Auth auth = AppController.getDatabase().getAuth();
        assertEquals("1", auth.getTeamId());
        assertEquals("demo", auth.getLoginId());
        // The stored password is the encrypted value passed in, unchanged.
        assertEquals(pw, auth.getLoginPw());
    }

    @Test
    public void wrongPasswordReportsFailure() throws Exception {
        assertFalse(login("demo", SettingPasswordActivity.encryptPassword("wrong")));
        assertNull(AppController.getDatabase().getAuth());
    }
}
