/*
 * Tests the competition page and the cup detail and apply screens against the replacement server,
 * on a device with a Korean locale and network country. cupPage logs in, opens the main screen,
 * picks drawer entry 3 and waits until the list holds cup rows, leaving main and list set for
 * rows, which turns the adapter's items into strings. detail opens one cup's detail screen once it
 * has loaded, and tick and entry drive the apply screen that the detail opens. The default locale
 * is put back after each test.
 */
package com.evvolio.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvolio.manager.adapter.CupAdapter;
import com.evvolio.manager.model.Cup;
import com.evvolio.manager.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The competition screens, from the main screen's page 3, against the replacement server. */
public class CupTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so this holds the default locale from before
     * inKorea changes it.
     */
    private final Locale locale = Locale.getDefault();
    MainActivity main;
    /**
     * Shared by cupPage, rows and the tests; rows reads list, so list must be set first, either by
     * cupPage or directly as in the failing-list test.
     */
    ListView list;

    /** A device in Korea. */
    @Before
    public void inKorea() {
        // The network country is what the empty-state test changes, to "fr", to get a country with
        // no cups.
        Locale.setDefault(Locale.KOREA);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso("kr");
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The rows of the competition page: section titles and cup names, in order. */
    List<String> cupPage() throws Exception {
        // Logs in first, so the main screen opens with a team session.
        login();
        main = open(MainActivity.class, new Intent());
        ((ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView)).performItemClick(null, 3, 3);
        // The list is looked up again on each poll, because the frame container's content changes
        // as the page is swapped in.
        waitUntil(() -> {
            list = (ListView) main.findViewById(R.id.frame_container).findViewById(R.id.listView);
            // The CupAdapter check tells the competition list apart from another page's list with
            // the same id.
            return list.getAdapter() instanceof CupAdapter && list.getAdapter().getCount() > 0;
        });
        return rows();
    }

    List<String> rows() {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Cup cup = (Cup) adapter.getItem(i);
            // View type 1 is a section header, so a header titled "Before" becomes "# Before" and
            // a cup row is just its name.
            rows.add(cup.getViewType() == 1 ? "# " + cup.getHeaderTitle() : cup.getCupName());
        }
        return rows;
    }

    CupDetailActivity detail(int cupId) throws Exception {
        login();
        Intent i = new Intent();
        i.putExtra("cup_id", cupId);
        final CupDetailActivity d = open(CupDetailActivity.class, i);
        // The name stays null until the detail reply has loaded.
        waitUntil(() -> d.cup.getCupName() != null);
        return d;
    }

    @Test
    public void theCountrysCupsInTheirSectionsOnOnePage() throws Exception {
        List<String> rows = cupPage();
        String before = main.getString(R.string.before_competitions), running = main.getString(R.string.progress_competitions),
                after = main.getString(R.string.after_competitions);
        // Seven rows: two cups before the start, one in progress and one finished, each group
        // under its header.
        assertEquals(java.util.Arrays.asList("# " + before, "Seoul Spring Cup", "Daegu Open", "# " + running,
                "Busan Harbour Trophy", "# " + after, "Incheon Winter League"), rows);

        // fewer than 15: the last page, so the list in full view asks for no more (an empty next
        // page would swap the list for the empty state)
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // Lays the list out 2000 pixels tall, so all seven rows fit and the list reaches its end,
        // which is the point where another page would be asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        app.settle(300, 2000);
        assertEquals(rows, rows());
        // The refresh layout is still visible, so the list has not been swapped for the empty
        // state.
        assertEquals(View.VISIBLE, main.findViewById(R.id.srl).getVisibility());
    }

    @Test
    public void searchNarrowsTheListAndAnEmptySearchShowsAll() throws Exception {
        cupPage();
        main.sv.setQuery("harbour", false);
        // "harbour" leaves one header and one cup, which is two rows.
        waitUntil(() -> rows().size() == 2);
        assertEquals("Busan Harbour Trophy", rows().get(1));

        main.sv.setQuery("", false);
        // An empty query brings back all seven rows.
        waitUntil(() -> rows().size() == 7);
    }

    @Test
    public void aSearchAnsweredAfterThePageIsLeftReachesNoOtherPage() throws Exception {
        cupPage();
        main.sv.setQuery("harbour", false);
        ((ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView)).performItemClick(null, 2, 2);
        // Gives the search reply time to arrive after the page has changed.
        Thread.sleep(500);
        app.settle(300, 3000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof com.evvolio.manager.fragment.SquadFragment);
    }

    @Test
    public void applyThenCancelAnUpcomingCup() throws Exception {
        final CupDetailActivity d = detail(1);
        // The request button shows before the team has applied.
        assertEquals(View.VISIBLE, d.btnRequest.getVisibility());

        click(d, R.id.txv_request);
        waitUntil(() -> app.shown() instanceof CupApplyActivity);
        final CupApplyActivity apply = (CupApplyActivity) app.shown();
        // the detail fades its toolbar; the apply screen's stays solid
        assertEquals(255, apply.findViewById(R.id.toolbar).getBackground().getAlpha());
        // More than one member means the member list has loaded.
        waitUntil(() -> apply.memberList.size() > 1);
        tick(apply, "Alex Kim");
        apply.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        // Back on the detail, the cancel button replaces the request button.
        waitUntil(() -> app.shown() == d && d.btnCancelRequest.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.btnRequest.getVisibility());

        // the entry shows ticked and can be changed while applied; the server keeps the application
        final CupApplyActivity entry = entry(d, "Alex Kim");
        // Tapping a row toggles it: the first member is unticked and the second is ticked.
        tick(entry, "Alex Kim");
        tick(entry, "Ben Park");
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        waitUntil(entry::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(entry).getResultCode());
        app.step();
        // Reopening the entry shows only the second member ticked, so the server kept the change;
        // it is closed without saving.
        entry(d, "Ben Park").finish();
        app.step();
        // A fresh detail reads the applied flag from the server.
        assertEquals(1, detail(1).cup.getIsApplied());

        // a cancel the server fails ends the wait, says so and leaves the application
        com.evvolio.stub.ReplacementServer.failing("cup/cancel");
        click(d, R.id.txv_cancel_request);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> d.getString(R.string.toast_error).equals(toast()));
        // The progress dialog is dismissed even though the call failed.
        assertFalse(d.pDialog.isShowing());
        assertEquals(View.VISIBLE, d.btnCancelRequest.getVisibility());
        // AppTest also clears this after each test; here it must be cleared before the next
        // cancel.
        com.evvolio.stub.ReplacementServer.failing(null);

        click(d, R.id.txv_cancel_request);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> d.btnRequest.getVisibility() == View.VISIBLE);
        // A fresh detail shows the application has gone.
        assertEquals(0, detail(1).cup.getIsApplied());
    }

    /** Taps the member's row on the apply screen. */
    static void tick(CupApplyActivity apply, String name) {
        ListView members = (ListView) apply.findViewById(R.id.listView);
        for (int i = 0; i < apply.memberList.size(); i++) {
            if (apply.memberList.get(i).getMemberName().equals(name)) {
                // A freshly built row for the member's position is clicked. Every member whose
                // name matches is toggled, so a name that appears twice toggles twice.
                members.getAdapter().getView(i, null, members).findViewById(R.id.attend_rel_parent).performClick();
            }
        }
    }

    /** Opens the entry from the detail and waits until exactly these members show ticked. */
    CupApplyActivity entry(CupDetailActivity d, String... ticked) throws Exception {
        click(d, R.id.txv_modify_entry);
        waitUntil(() -> app.shown() instanceof CupApplyActivity);
        final CupApplyActivity entry = (CupApplyActivity) app.shown();
        waitUntil(() -> {
            List<String> names = new ArrayList<String>();
            for (com.evvolio.manager.model.Member m : entry.memberList) {
                if (m.getIsSelect()) names.add(m.getMemberName());
            }
            // The size check stops an empty, unloaded list from matching an empty ticked list. The
            // names must match in list order.
            return entry.memberList.size() > 1 && names.equals(java.util.Arrays.asList(ticked));
        });
        return entry;
    }

    @Test
    public void startedCupsOfferNoApplication() throws Exception {
        // Cup 2 is the one in progress in the list above.
        CupDetailActivity d = detail(2);
        assertEquals("Busan Harbour Trophy", d.txvName.getText().toString());
        // With no request row, none of the application buttons show.
        assertEquals(View.GONE, d.findViewById(R.id.lin_request).getVisibility());
        assertFalse(d.btnCancelRequest.isShown());
        assertFalse(d.btnModifyEntry.isShown());
    }

    @Test
    public void aListTheServerFailsStopsItsSpinnerAndLoadsOnRefresh() throws Exception {
        // Makes the cup list call fail, so the page loads with nothing.
        com.evvolio.stub.ReplacementServer.failing("cup/all");
        login();
        main = open(MainActivity.class, new Intent());
        ((ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView)).performItemClick(null, 3, 3);
        // The progress bar going to GONE shows that the failure ended the spinner.
        waitUntil(() -> main.findViewById(R.id.pb) != null && main.findViewById(R.id.pb).getVisibility() == View.GONE);

        com.evvolio.stub.ReplacementServer.failing(null);
        ((com.evvolio.manager.fragment.CupFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container)).refresh();
        // list is set directly because cupPage, which normally sets it, was not used.
        list = (ListView) main.findViewById(R.id.frame_container).findViewById(R.id.listView);
        waitUntil(() -> rows().size() == 7);
    }

    @Test
    public void aCountryWithoutCupsShowsTheEmptyState() throws Exception {
        // Overrides the "kr" country set before each test.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso("fr");
        login();
        main = open(MainActivity.class, new Intent());
        ((ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView)).performItemClick(null, 3, 3);
        waitUntil(() -> main.findViewById(R.id.scrollView) != null && main.findViewById(R.id.scrollView).isShown());
        // The empty state shows the no-cups text.
        assertTrue(withText(main.findViewById(R.id.scrollView), main.getString(R.string.cup_nothing)).isShown());
    }

    @Test
    public void theCupsWebPageAndItsShare() throws Exception {
        cupPage();
        View banner = main.findViewById(R.id.imv_banner);
        // The banner has a size and lies fully inside the window.
        assertTrue(inside(banner, main.getWindow().getDecorView()));
        // A drawable with width shows that the banner image has loaded.
        assertTrue(((android.widget.ImageView) banner).getDrawable().getIntrinsicWidth() > 0);
        banner.performClick();
        waitUntil(() -> app.shown() instanceof WebViewActivity);
        WebViewActivity web = (WebViewActivity) app.shown();
        // The web screen loads the cup page URL constant.
        assertEquals(Constants.API.EVVOLIO_CUP, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(web.getString(R.string.evvolio_cup), web.getSupportActionBar().getTitle());
        web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Home finishes the web screen.
        assertTrue(web.isFinishing());

        app.step();
        main.findViewById(R.id.btn_share).performClick();
        // Answers the share chooser with RESULT_OK; the chooser intent it returns wraps the share
        // intent.
        Intent chooser = app.answer(Intent.ACTION_CHOOSER, android.app.Activity.RESULT_OK, null);
        // The shared text is the same cup page URL.
        assertEquals(Constants.API.EVVOLIO_CUP, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
