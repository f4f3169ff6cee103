/*
 * Exercises the squad list and the member add and edit screen against the server. squadList logs
 * in, opens the drawer's squad page and waits until the fragment's list holds a SquadAdapter with
 * rows. It stores the list and main screen in fields that squad(), edit and inSquad then read, so
 * squadList, or a test setting those fields itself, must run first. Edits follow the user's path:
 * clicking the view built for a row opens SquadAddActivity. Saved changes are checked by reading a
 * freshly loaded list.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvolio.manager.fragment.SquadFragment;
import com.evvolio.manager.model.Member;
import com.evvolio.stub.ReplacementServer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The squad screens as the squad page opens them, against the replacement server. */
public class SquadTest extends AppTest {

    /** The squad page of the main screen, opened from the drawer. */
    android.widget.ListAdapter squadList() throws Exception {
        // Each call logs in again and opens a new main screen, so edit and inSquad always read a
        // newly loaded list.
        login();
        main = open(MainActivity.class, new Intent());
        ((ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView)).performItemClick(null, 2, 2);
        // The list is looked up inside the wait because the squad fragment fills the frame only
        // after the tap; a reference taken earlier could be missing or stale.
        waitUntil(() -> {
            list = (ListView) main.findViewById(R.id.frame_container).findViewById(R.id.listView);
            return squad() instanceof com.evvolio.manager.adapter.SquadAdapter && squad().getCount() > 0;
        });
        return squad();
    }

    /**
     * A list with header views wraps its adapter in a HeaderViewListAdapter. Unwrapping it gives
     * the SquadAdapter itself, so getItem(i) indexes members with no header offset.
     */
    android.widget.ListAdapter squad() {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Assigned by squadList or by the tests themselves, and read by squad(); it is null until one
     * of them runs.
     */
    ListView list;
    MainActivity main;

    /** The edit screen for a member, with the extras the squad list sends. */
    SquadAddActivity edit(String name) throws Exception {
        // Matches the member by exact name and clicks the view the adapter builds for that row,
        // which opens the editor. If no row matches, the AssertionError names the member.
        android.widget.ListAdapter squad = squadList();
        for (int i = 0; i < squad.getCount(); i++) {
            Member m = (Member) squad.getItem(i);
            if (m.getMemberName().equals(name)) {
                squad.getView(i, null, list).performClick();
                waitUntil(() -> app.shown() instanceof SquadAddActivity);
                return (SquadAddActivity) app.shown();
            }
        }
        throw new AssertionError(name + " is not in the squad");
    }

    /**
     * Returns null when no member has exactly that name, which the delete test uses to prove the
     * removal.
     */
    Member inSquad(String name) throws Exception {
        android.widget.ListAdapter squad = squadList();
        for (int i = 0; i < squad.getCount(); i++) {
            Member m = (Member) squad.getItem(i);
            if (m.getMemberName().equals(name)) return m;
        }
        return null;
    }

    /**
     * Presses the positive button of the most recently shown dialog.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theSquadListColoursBackNumbersByPosition() throws Exception {
        android.widget.ListAdapter squad = squadList();
        int seen = 0;
        for (int i = 0; i < squad.getCount(); i++) {
            Member m = (Member) squad.getItem(i);
            // Only the seeded members are checked. The pattern admits a renamed Chris Lee, and at
            // least three matches are required so the loop cannot pass with nothing checked.
            if (!m.getMemberName().matches("Alex Kim|Ben Park|Chris Lee.*|Dan Choi")) continue;
            seen++;
            TextView backNo = (TextView) squad.getView(i, null, list).findViewById(R.id.txv_back_no);
            // Expected colour by position code: GK yellow, CB blue, CMF green, any other code red.
            int colour = list.getResources().getColor(m.getPositionCd().equals("GK") ? R.color.yellow
                    : m.getPositionCd().equals("CB") ? R.color.blue : m.getPositionCd().equals("CMF") ? R.color.green : R.color.red);
            assertEquals(m.getMemberName(), colour, backNo.getCurrentTextColor());
        }
        assertTrue(seen >= 3);

        // the column titles head the list, and the add button floats over its corner
        app.settle(100, 500);
        int[] header = new int[2], rows = new int[2], add = new int[2];
        main.findViewById(R.id.lin_header).getLocationInWindow(header);
        list.getLocationInWindow(rows);
        main.findViewById(R.id.btn_add).getLocationInWindow(add);
        // The header's bottom must be at or above the list's top. The add button must start below
        // the list's top and end within the list's bottom edge.
        assertTrue(header[1] + main.findViewById(R.id.lin_header).getHeight() <= rows[1]);
        assertTrue(add[1] > rows[1] && add[1] + main.findViewById(R.id.btn_add).getHeight() <= rows[1] + list.getHeight());
    }

    @Test
    public void aNewTeamsSquadShowsItsEmptyState() throws Exception {
        // A just-joined team has no members, so the squad page shows lin_default with a picture of
        // real size.
        main = joinTeam("squad.empty", "Squad Empty");
        ((ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView)).performItemClick(null, 2, 2);
        waitUntil(() -> main.findViewById(R.id.lin_default) != null && main.findViewById(R.id.lin_default).isShown());
        android.widget.ImageView picture = (android.widget.ImageView) main.findViewById(R.id.imv_default);
        assertTrue(picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void addAMemberAfterTheNameCheckAndALostSession() throws Exception {
        login();
        Intent i = new Intent();
        // Opens the editor directly with type 0, the extra both add tests use, rather than from
        // the list.
        i.putExtra("type", 0);
        final SquadAddActivity add = open(SquadAddActivity.class, i);
        // Saving with no name is refused at once with the name toast.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        assertEquals(add.getString(R.string.toast_squad_name), toast());

        // The server forgets its sessions before the valid save, which must still go through.
        ReplacementServer.dropSessions();
        add.edtName.setText("Eli Song");
        // Spinner index 6 gives back number 7, as asserted below, so the numbers start at 1.
        add.spinner_backNum.setSelection(6);
        add.spinner_position.setSelection(AppController.getPositionCdList().indexOf("RWF"));
        add.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        // The editor reports RESULT_OK once the add succeeds; settling then gives the list time
        // before it is read.
        waitUntil(() -> shadowOf(add).getResultCode() == Activity.RESULT_OK);
        app.settle(300, 2000);

        Member eli = inSquad("Eli Song");
        assertEquals("7", eli.getBackNo());
        assertEquals("RWF", eli.getPositionCd());
    }

    @Test
    public void editALinkedMemberAndTheirPlayerDetails() throws Exception {
        final SquadAddActivity e = edit("Chris Lee");
        // Chris Lee's height fills in after the form opens, hence the wait. The linked account
        // chris.lee shows in a visible connect row.
        waitUntil(() -> "178".equals(e.edtHeight.getText().toString()));
        assertTrue(e.txvConnect.getText().toString().contains("chris.lee"));
        assertEquals(View.VISIBLE, e.linConnect.getVisibility());
        assertEquals(1, e.spinner_foot.getSelectedItemPosition());

        e.edtName.setText("Chris Lee Jr");
        e.edtHeight.setText("180");
        e.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        waitUntil(e::isFinishing);

        final SquadAddActivity again = edit("Chris Lee Jr");
        waitUntil(() -> "180".equals(again.edtHeight.getText().toString()));
    }

    @Test
    public void aSaveTheServerFailsGivesBackTheDoneButton() throws Exception {
        final SquadAddActivity e = edit("Ben Park");
        final android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) e.findViewById(R.id.toolbar);
        waitUntil(() -> bar.getMenu().findItem(R.id.actionbar_done) != null);
        // Makes the server fail member/modify. While the save runs, the done item carries an
        // action view. After the error toast that view is cleared, giving the user the button
        // back.
        ReplacementServer.failing("member/modify");
        e.onOptionsItemSelected(bar.getMenu().findItem(R.id.actionbar_done));
        assertTrue(bar.getMenu().findItem(R.id.actionbar_done).getActionView() != null);
        waitUntil(() -> e.getString(R.string.toast_error).equals(toast()));
        waitUntil(() -> bar.getMenu().findItem(R.id.actionbar_done).getActionView() == null);

        // With the failure cleared, the same press succeeds and finishes the editor.
        ReplacementServer.failing(null);
        e.onOptionsItemSelected(bar.getMenu().findItem(R.id.actionbar_done));
        waitUntil(e::isFinishing);
    }

    @Test
    public void aRefreshedSquadScrolledBeforeItsReplyShowsTheSquadAgain() throws Exception {
        main = joinTeam("squad.many", "Squad Many");
        String team = session("squad.many");
        // Adds fifteen CB members, back numbers 1 to 15, straight through the server API, giving a
        // list tall enough to scroll.
        for (int n = 1; n <= 15; n++) call("member/add", team, "member_nm", "Player " + n, "position", "CB", "back_no", String.valueOf(n));
        ((ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView)).performItemClick(null, 2, 2);
        waitUntil(() -> {
            list = (ListView) main.findViewById(R.id.frame_container).findViewById(R.id.listView);
            return list != null && list.getAdapter() != null && squad().getCount() == 15 && list.getHeight() > 0;
        });
        ((SquadFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container)).refresh();
        list.scrollListBy(300);
        waitUntil(() -> squad().getCount() == 15);
    }

    @Test
    public void unlinkThePlayerAccountThenDeleteTheMember() throws Exception {
        SquadAddActivity e = edit("Dan Choi");
        // On a linked member, btnConnect unlinks the player account once the dialog is confirmed.
        e.btnConnect.performClick();
        confirm();
        waitUntil(e::isFinishing);

        SquadAddActivity again = edit("Dan Choi");
        assertEquals(View.GONE, again.linConnect.getVisibility());

        // Removal also needs confirmation, after which no member of that name is in the list.
        again.txvRemove.performClick();
        confirm();
        waitUntil(again::isFinishing);
        assertNull(inSquad("Dan Choi"));
    }

    @Test
    public void newMembersHeightWeightAndFootReachTheirPlayerDetails() throws Exception {
        login();
        Intent i = new Intent();
        i.putExtra("type", 0);
        final SquadAddActivity add = open(SquadAddActivity.class, i);
        // Height, weight and foot entered at creation must come back when the member is opened. A
        // member created here is not linked to an account.
        add.edtName.setText("Finn Yoo");
        add.edtHeight.setText("175");
        add.edtWeight.setText("70");
        add.spinner_foot.setSelection(1);
        add.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        waitUntil(() -> shadowOf(add).getResultCode() == Activity.RESULT_OK);
        app.settle(300, 2000);

        final SquadAddActivity e = edit("Finn Yoo");
        waitUntil(() -> "175".equals(e.edtHeight.getText().toString()));
        assertEquals("70", e.edtWeight.getText().toString());
        assertEquals(1, e.spinner_foot.getSelectedItemPosition());
        assertFalse(e.linConnect.getVisibility() == View.VISIBLE);
    }
}
