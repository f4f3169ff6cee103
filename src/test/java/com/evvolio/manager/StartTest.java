package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;

import com.evvolio.stub.AppRunner;
import com.evvolio.stub.ReplacementServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Locale locale = Locale.getDefault();

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void launcherEndsOnIntroWithLoginAndJoinAndServedPositionNames() throws Exception {
        Locale.setDefault(Locale.JAPANESE);
        AppController.setPositionList(new HashMap<String, String>(), new ArrayList<String>());

        AppRunner app = new AppRunner();
        app.launch(DescriptionActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity shown = app.settle(3000, 60000);

        assertTrue(shown instanceof IntroActivity);
        assertTrue(shown.findViewById(R.id.lin_login).isShown());
        assertTrue(shown.findViewById(R.id.btn_join).isShown());
        assertEquals(16, AppController.getPositionCdList().size());
        assertEquals("ゴールキーパー", AppController.getPositionList().get("GK"));
    }
}
