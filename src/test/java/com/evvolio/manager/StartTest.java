/*
 * Runs startup paths, each on its own AppRunner: a first launch that ends on the intro with
 * position names loaded, an intro recreated from saved state, and a database upgrade from schema
 * version 4. The server is started once for the class. The default locale, which one test changes,
 * is put back after each test.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.evvolio.stub.AppRunner;
import com.evvolio.stub.ReplacementServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Captured when the test instance is built, before any test changes it, and restored after
     * each test.
     */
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
        // Japanese locale and emptied position tables, so the 16 codes and the Japanese GK name
        // checked below must have been loaded during startup.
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

    @Test
    public void aRestoredIntroClosesWithoutStartingTheSplash() {
        // Creating with a non-null saved-state bundle is a restore; the intro must finish itself
        // without starting another activity.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).create(new Bundle()).get();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void anUpgradeFromAnOlderSchemaKeepsTheLoginAndGivesTheNewTables() throws Exception {
        // Writes an old database at the app's database path before launch: an auth table with a
        // logged-in demo row and an older match table, set to version 4.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("evvolio_manager");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE table_auth (team_id TEXT, team_nm TEXT, login_id TEXT, login_pw TEXT, email TEXT, is_login INTEGER)");
        old.execSQL("INSERT INTO table_auth VALUES (?, ?, ?, ?, ?, 1)", new Object[]{"1", "Demo FC", "demo",
                SettingPasswordActivity.encryptPassword("demo1234"), "demo@team.example"});
        old.execSQL("CREATE TABLE table_match (match_id INTEGER, title TEXT)");
        old.setVersion(4);
        old.close();

        AppRunner app = new AppRunner();
        app.launch(DescriptionActivity.class, new Intent(Intent.ACTION_MAIN));
        // Launch must upgrade the database in place, keep the login so startup lands on the main
        // screen, and give a match table the new query can read, here with no rows.
        assertTrue(app.settle(3000, 60000) instanceof MainActivity);
        assertEquals(0, AppController.getDatabase().getNotCompletedMatch().size());
    }
}
