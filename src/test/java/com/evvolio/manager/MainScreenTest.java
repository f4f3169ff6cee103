/*
 * Tests the main screen's drawer and the pages and screens it opens. Entries 0 to 3 swap the page
 * in the frame container and set the action bar title, entry 4 opens the join code and entry 5
 * opens settings. Back closes an open drawer without finishing the screen. The join-code row's new
 * mark shows until the code has been viewed. A restore from saved state sends the app back through
 * the launch screen.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvolio.manager.adapter.ScheduleAdapter;
import com.evvolio.manager.fragment.CupFragment;
import com.evvolio.manager.fragment.RecordFragment;
import com.evvolio.manager.fragment.ScheduleFragment;
import com.evvolio.manager.fragment.SquadFragment;
import com.evvolio.manager.model.Schedule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its drawer and its schedule, record and join-code pages. */
public class MainScreenTest extends AppTest {

    /**
     * The drawer's list sits inside the side menu layout.
     */
    static ListView drawer(MainActivity main) {
        return (ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView);
    }

    /** Picks a drawer entry and waits for its page; false if another page shows. */
    boolean page(final MainActivity main, int entry, final Class<?> type) throws Exception {
        drawer(main).performItemClick(null, entry, entry);
        // The page must be of the given type and have its view created, not just be added. If it
        // never shows, waitUntil fails the test, so the method only returns true.
        waitUntil(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.frame_container))
                && main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView() != null);
        return true;
    }

    @Test
    public void theDrawerSwapsPagesAndOpensTheOtherScreens() throws Exception {
        login();
        final MainActivity main = open(MainActivity.class, new Intent());
        // The team name comes from the demo login; the URL ends with the login id.
        assertEquals("Demo FC", ((TextView) main.findViewById(R.id.txv_team_name)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.txv_url)).getText().toString(), ((TextView) main.findViewById(R.id.txv_url)).getText().toString().endsWith("/demo"));

        assertTrue(page(main, 1, RecordFragment.class));
        assertEquals(main.getString(R.string.record_title), main.getSupportActionBar().getTitle());
        assertTrue(page(main, 2, SquadFragment.class));
        assertTrue(page(main, 3, CupFragment.class));
        assertEquals(main.getString(R.string.competition_title), main.getSupportActionBar().getTitle());
        assertTrue(page(main, 0, ScheduleFragment.class));
        assertEquals(main.getString(R.string.schedule_title), main.getSupportActionBar().getTitle());

        // Entry 5 opens the settings screen instead of a page.
        drawer(main).performItemClick(null, 5, 5);
        waitUntil(() -> app.shown() instanceof SettingActivity);
        app.shown().finish();
        waitUntil(() -> app.shown() == main);

        // Back closes an open drawer first
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation, so it is open at once.
        drawerLayout.openDrawer(Gravity.LEFT, false);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.LEFT));
        main.onBackPressed();
        // Advances the clock by 100 ms fifty times, 5 s in all, drawing the window each step so
        // the drawer's close can run through.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            main.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888)));
        }
        assertFalse(drawerLayout.isDrawerOpen(Gravity.LEFT));
        // Back was used up by closing the drawer, so the screen stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void theJoinCodeShowsAndClearsTheDrawersNewMark() throws Exception {
        login();
        final MainActivity main = open(MainActivity.class, new Intent());
        // Builds row 4, the join-code entry, without a recycled view.
        android.widget.ImageView mark = (android.widget.ImageView) drawer(main).getAdapter().getView(4, null, drawer(main)).findViewById(R.id.imv_new);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertNotNull(mark.getDrawable());
        // Rebinds that same row view as row 0, so reusing a recycled row must hide a mark it
        // showed before.
        assertEquals(View.GONE, drawer(main).getAdapter().getView(0, mark.getRootView(), drawer(main)).findViewById(R.id.imv_new).getVisibility());

        drawer(main).performItemClick(null, 4, 4);
        waitUntil(() -> app.shown() instanceof JoinCodeActivity);
        final JoinCodeActivity code = (JoinCodeActivity) app.shown();
        // The code has six characters.
        waitUntil(() -> code.txvCode.getText().length() == 6);
        String first = code.txvCode.getText().toString();
        code.finish();
        waitUntil(() -> app.shown() == main);
        // Once the code has been viewed, the mark is gone.
        assertEquals(View.GONE, drawer(main).getAdapter().getView(4, null, drawer(main)).findViewById(R.id.imv_new).getVisibility());

        // the same team keeps its code
        final JoinCodeActivity again = open(JoinCodeActivity.class, new Intent());
        waitUntil(() -> again.txvCode.getText().toString().equals(first));
    }

    @Test
    public void aRestoreFromSavedStateGoesThroughTheLaunchScreen() throws Exception {
        login();
        // Creating with a non-null Bundle is what a restore from saved state looks like.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create(new android.os.Bundle());
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DescriptionActivity.class.getName(), next.getComponent().getClassName());
        // The main screen starts the launch screen and finishes itself instead of restoring.
        assertTrue(c.get().isFinishing());
    }
}
