/*
 * Tests the match screens against the replacement server, driving them the way the schedule does.
 * Most tests log in, create a match, open it by id, act through clicks and member picks, then
 * reopen the match to show that the server kept the change. finishedMatch saves a result with no
 * goals, which yields the finished screen that the cover, share, man-of-the-match, memo and
 * line-up tests start from. pickCover plays the gallery and crop apps by answering their intents,
 * and ReplacementServer can drop sessions or fail a named call to exercise the error paths.
 */
package com.evvolio.manager;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evvolio.library.util.DateTimeFormat;
import com.evvolio.manager.fragment.MatchFragment;
import com.evvolio.manager.model.Goal;
import com.evvolio.stub.ReplacementServer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match screens, opened as the schedule opens them, against the replacement server. */
public class MatchTest extends AppTest {

    @Test
    public void createAMatchThatTheDetailThenShows() throws Exception {
        login();
        int id = createMatch(1, "FC Rivals", "Central");
        // A positive id shows the server created the match.
        assertTrue(id > 0);

        MatchActivity m = openMatch(id);
        assertEquals("FC Rivals", m.getMatch().getTitle());
        assertEquals("Central Stadium", m.getMatch().getLocation());
        assertEquals("2026-12-20 12:30:00", m.getMatch().getSchedule());
        // A match with no result yet opens on the MatchFragment detail.
        assertTrue(m.fragmentMatchDetail instanceof MatchFragment);

        // edit its info from the match screen's menu
        m.onOptionsItemSelected(new RoboMenuItem(R.id.match_detail_modify_info));
        waitUntil(() -> app.shown() instanceof CreateMatchActivity);
        final CreateMatchActivity edit = (CreateMatchActivity) app.shown();
        assertEquals("FC Rivals", edit.edtVs.getText().toString());
        edit.edtVs.setText("FC Rivals B");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        // The menu's done action returns to the match screen with the new title.
        waitUntil(() -> app.shown() == m && "FC Rivals B".equals(m.getMatch().getTitle()));
        // The field that was not edited keeps its value after the edit.
        assertEquals("Central Stadium", m.getMatch().getLocation());
    }

    @Test
    public void recordGoalsRemoveOneAndSaveThenTheyShowAgain() throws Exception {
        login();
        int id = createMatch(1, "Goal Rovers", "Central");
        final MatchActivity m = openMatch(id);
        // The score header lives inside the goal list, so its texts are looked up through the list
        // view.
        View header = m.findViewById(R.id.listView_match_detail);

        // our goal: scorer, then assist (row 0 is "unknown")
        click(m, R.id.btn_home_goal);
        pickMember("Ben Park");
        pickMember("Alex Kim");
        waitUntil(() -> app.shown() == m && m.getGoalList().size() == 1);
        // conceded goal: the keeper
        click(m, R.id.btn_away_goal);
        pickMember("Alex Kim");
        waitUntil(() -> app.shown() == m && m.getGoalList().size() == 2);
        assertEquals("1", text(header, R.id.txv_score_home));
        assertEquals("1", text(header, R.id.txv_score_away));
        // The conceded goal was added last, and the newest goal sits at index 0.
        Goal conceded = m.getGoalList().get(0);
        // The conceded goal is stored with type "0".
        assertEquals("0", conceded.getType());
        assertEquals("Alex Kim", conceded.getGoalMemberNm());

        // each row shows its side alone, its minute and its remove button within the height it is given
        ListView list = (ListView) m.findViewById(R.id.listView_match_detail);
        // Row 0 is the conceded goal on the away side and row 1 the own goal on the home side.
        for (int i = 0; i < 2; i++) {
            View goalRow = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            // The row is measured at a fixed width of 320 with no height limit, so it lays out at
            // its own natural height and each child is checked against it.
            goalRow.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            goalRow.layout(0, 0, 320, goalRow.getMeasuredHeight());
            View parent = goalRow.findViewById(R.id.parent);
            assertTrue(inside(goalRow.findViewById(R.id.txv_goal_time), parent));
            assertTrue(inside(goalRow.findViewById(i == 0 ? R.id.btn_away_remove : R.id.btn_home_remove), parent));
            assertTrue(inside(goalRow.findViewById(i == 0 ? R.id.txv_away_goal : R.id.txv_home_goal), parent));
            // The side the goal does not belong to is GONE, not merely hidden.
            assertEquals(View.GONE, goalRow.findViewById(i == 0 ? R.id.lin_home : R.id.lin_away).getVisibility());
        }

        // remove the conceded goal, row 0 of the goal list
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Removing row 0 takes the conceded goal away, so the away score falls from 1 to 0.
        row.findViewById(R.id.btn_away_remove).performClick();
        waitUntil(() -> m.getGoalList().size() == 1);
        assertEquals("0", text(header, R.id.txv_score_away));

        click(m, R.id.rel_save);
        waitUntil(() -> m.fragmentMatchDetailFinish != null);
        // Gives the save request time to settle before the match is reopened.
        app.settle(300, 3000);

        MatchActivity again = openMatch(id);
        // The reopened match holds the saved 1:0 with the one goal, its scorer and its assist.
        assertEquals("1", again.getMatch().getGf());
        assertEquals("0", again.getMatch().getGa());
        assertEquals(1, again.getGoalList().size());
        Goal goal = again.getGoalList().get(0);
        assertEquals("Ben Park", goal.getGoalMemberNm());
        assertEquals("Alex Kim", goal.getAsMemberNm());
    }

    @Test
    public void twoGoalsRemovedWithinTheCollapseAreTheTwoTapped() throws Exception {
        login();
        final MatchActivity m = openMatch(createMatch(1, "Remove Rangers", "Central"));
        // Three goals are added straight through the fragment, and each new one lands at index 0,
        // so the rows end up in the reverse of this order.
        for (String name : new String[]{"Alex Kim", "Ben Park", "Dan Choi"}) {
            ((MatchFragment) m.fragmentMatchDetail).goal_add(new Goal("0", "1", "0", "5", "1", name, "null"), true);
        }
        ListView list = (ListView) m.findViewById(R.id.listView_match_detail);
        // Both row views are taken before either click, so the second tap uses a view bound while
        // the first removal is still collapsing.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        first.findViewById(R.id.btn_home_remove).performClick();
        second.findViewById(R.id.btn_home_remove).performClick();
        waitUntil(() -> m.getGoalList().size() == 1);
        app.settle(300, 1000);
        // The rows were the third, second and first names in that order; removing rows 0 and 1
        // leaves the first name added.
        assertEquals("Alex Kim", m.getGoalList().get(0).getGoalMemberNm());
    }

    @Test
    public void matchTimeIsShownIn24Hours() throws Exception {
        Intent i = new Intent();
        i.putExtra("match_type", 1);
        i.putExtra("is_modify", true);
        i.putExtra("match_id", "1");
        i.putExtra("schedule", "2026-12-20 12:30:00");
        i.putExtra("title", "Noon FC");
        CreateMatchActivity c = open(CreateMatchActivity.class, i);
        // A half-past-twelve schedule opens at hour 12, not 0.
        assertEquals(12, c.currentHour);
        // The time shown is not the 00:30 text that a 12-hour reading would produce.
        assertNotEquals(new DateTimeFormat(c).getTime("2026-12-20 00:30:00"), c.edtTime.getText().toString());
    }

    @Test
    public void deleteWithoutSessionLogsInAgainAndRetries() throws Exception {
        login();
        int id = createMatch(1, "Retry United", "Central");
        // With sessions dropped, the delete's first request has no valid session.
        ReplacementServer.dropSessions();
        final MatchActivity m = openMatch(id);
        m.remove();
        waitUntil(m::isFinishing);
        // The delete logs in again, retries, and then finishes the screen with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(m).getResultCode());
    }

    @Test
    public void liveTimerStampsEachGoalWithItsMinute() throws Exception {
        login();
        final MatchActivity m = openMatch(createMatch(1, "Live Athletic", "Central"));
        click(m, R.id.btn_match_live);
        // The 10-minute round choice, found by its label.
        View ten = withText(m.getWindow().getDecorView(), "10" + m.getString(R.string.match_m));
        android.graphics.drawable.Drawable unselected = ten.getBackground().getCurrent();
        ten.performClick();
        // Selecting it changes the button's background state.
        assertNotEquals(unselected, ten.getBackground().getCurrent());
        withText(m.getWindow().getDecorView(), m.getString(R.string.start)).performClick();
        com.evvolio.manager.ui.MatchTimerView timer = ofType(m.getWindow().getDecorView(), com.evvolio.manager.ui.MatchTimerView.class);
        assertEquals("10:00", text(timer, R.id.txv_timer_time));
        // The timer starts at 10:00, and its play label begins with round 1.
        assertTrue(text(timer, R.id.txv_timer_play).startsWith("1 "));

        timer.findViewById(R.id.btn_timer_play).performClick();
        // Lets a little over a second of real time pass while the timer runs.
        Thread.sleep(1500);
        app.settle(100, 500);
        timer.findViewById(R.id.btn_home_goal).performClick();
        pickMember("Ben Park");
        // The goal gets a scorer and the unknown assist.
        pickMember(m.getString(R.string.match_unknown));
        waitUntil(() -> app.shown() == m && m.getGoalList().size() == 1);
        // 10-minute round, a little over a second played: the goal is in the first minute
        assertEquals("1", m.getGoalList().get(0).getGoalTime());
        assertEquals("1", text(timer, R.id.txv_score_home));
        // Pauses the timer again.
        timer.findViewById(R.id.btn_timer_play).performClick();
    }

    /** A finished match: a result with no goals saved from the result screen. */
    MatchActivity finishedMatch() throws Exception {
        login();
        int id = createMatch(1, "Finish Town", "Central");
        final MatchActivity m = openMatch(id);
        click(m, R.id.rel_save);
        waitUntil(() -> m.fragmentMatchDetailFinish != null);
        // Gives the saved result time to reach the server before the caller goes on.
        app.settle(300, 3000);
        return m;
    }

    @Test
    public void finishedMatchTakesMomMemoAndAttendance() throws Exception {
        final MatchActivity m = finishedMatch();

        click(m, R.id.rel_mom);
        waitUntil(() -> app.shown() instanceof MomActivity && ((MomActivity) app.shown()).adapter.getCount() > 0);
        MomActivity mom = (MomActivity) app.shown();
        int ben = 0;
        while (!mom.adapter.getItem(ben).contains("Ben Park")) ben++;
        mom.listView.performItemClick(null, ben, 0);
        waitUntil(() -> app.shown() == m && "Ben Park".equals(m.getMatch().getMomMemberNm()));
        // The chosen member's back number comes along with the name.
        assertEquals("4", m.getMatch().getMomBackNo());

        click(m, R.id.rel_memo);
        waitUntil(() -> app.shown() instanceof MemoActivity);
        MemoActivity memo = (MemoActivity) app.shown();
        memo.edtMemo.setText("Great second half");
        memo.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        waitUntil(() -> app.shown() == m && "Great second half".equals(m.getMatch().getMemo()));

        click(m, R.id.rel_lineup);
        waitUntil(() -> app.shown() instanceof AttendAddActivity);
        AttendAddActivity attend = (AttendAddActivity) app.shown();
        // Selects the first and third members of the list.
        attend.memberList.get(0).setSelect(true);
        attend.memberList.get(2).setSelect(true);
        attend.done();
        waitUntil(() -> app.shown() == m && m.getAttendList().size() == 2);

        // reopened, the five actions are in the window and every panel is in the scrolling summary
        final MatchActivity again = openMatch(m.getMatch().getMatchId());
        app.settle(300, 2000);
        View window = again.getWindow().getDecorView();
        for (int action : new int[]{R.id.rel_cover, R.id.rel_lineup, R.id.rel_mom, R.id.rel_memo, R.id.rel_share}) {
            assertTrue(inside(again.findViewById(action), window));
        }
        android.widget.ScrollView summary = ofType(window, android.widget.ScrollView.class);
        assertTrue(inside(summary, window));
        // The man of the match, the memo and the third member all appear inside the scroll view.
        for (String panel : new String[]{"Ben Park", "Great second half", attend.memberList.get(2).getMemberName()}) {
            assertNotNull(withText(summary, panel));
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void coverPhotoFromTheGalleryIsUploadedAndShownAfterReopening() throws Exception {
        MatchActivity m = finishedMatch();
        pickCover(m);
        final int id = m.getMatch().getMatchId();
        // Reopens on every poll, because the upload and save finish after the crop answer.
        waitUntil(() -> {
            MatchActivity again = openMatch(id);
            // A stored cover is a path under /img/upload/.
            return again.getMatch().getCoverPic().startsWith("/img/upload/");
        });
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aCoverWhoseUploadOrSaveFailsEndsTheWaitAndStaysAsItWas() throws Exception {
        MatchActivity m = finishedMatch();
        // Fails the upload and then the save, one in turn, picking a cover against each failure.
        for (String call : new String[]{"common/file_upload", "match/cover_pic"}) {
            ReplacementServer.failing(call);
            pickCover(m);
            final android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Whichever step fails, the wait dialog must close.
            waitUntil(() -> !wait.isShowing());
        }
        // Passing null stops the server from failing calls.
        ReplacementServer.failing(null);
        // After both failures the stored cover is still the "null" it started as.
        assertEquals("null", openMatch(m.getMatch().getMatchId()).getMatch().getCoverPic());
    }

    /** Picks a cover from the gallery on the finished match's screen, cropped as a crop app does. */
    void pickCover(MatchActivity m) throws Exception {
        click(m, R.id.rel_cover);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Item 1 of the cover dialog is the gallery choice.
        shadowOf(dialog).clickOnItem(1);

        java.io.File picked = new java.io.File(m.getCacheDir(), "picked.jpg");
        // A solid 40 by 40 bitmap saved as a JPEG is the picked image.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E88E5);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A non-null answer shows that a pick intent was waiting.
        assertTrue(app.answer(Intent.ACTION_PICK, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked))) != null);
        // the crop screen writes its square to the file the app asks for, then answers
        Intent crop = app.waiting("com.android.camera.action.CROP");
        // The crop intent names the output file, and the copy fills it as a crop app would.
        android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(picked.toPath(), new java.io.File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The crop answer carries no data, because the result is in the output file.
        app.answer("com.android.camera.action.CROP", android.app.Activity.RESULT_OK, null);
    }

    @Test
    public void shareTheMatchCard() throws Exception {
        MatchActivity m = finishedMatch();
        click(m, R.id.rel_share);
        waitUntil(() -> app.shown() instanceof ShareActivity);
        ShareActivity share = (ShareActivity) app.shown();

        // where the picture's folder cannot be made, saving says it failed
        java.io.File blocked = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Evvolio");
        // A plain file placed where the picture folder should go keeps the folder from being made.
        blocked.getParentFile().mkdirs();
        assertTrue(blocked.createNewFile());
        click(share, R.id.rel_save);
        assertEquals(share.getString(R.string.toast_error), toast());
        // Deleting the file lets the next save make the folder.
        assertTrue(blocked.delete());

        click(share, R.id.rel_save);
        assertEquals(share.getString(R.string.share_save_success), toast());
        click(share, R.id.rel_address);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) share.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied address contains the match's path with its id.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/match/" + m.getMatch().getMatchId()));
        click(share, R.id.rel_more);
        // Answers the chooser and takes back the send intent it wraps.
        Intent chooser = app.answer(Intent.ACTION_CHOOSER, android.app.Activity.RESULT_OK, null);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture is a non-empty file.
        assertTrue(new java.io.File(picture.getPath()).length() > 0);
    }

    @Test
    public void pickAStadiumRecentFoundOrTyped() throws Exception {
        login();
        createMatch(1, "Stadium Rovers", "Central");

        final SearchStadiumActivity s = open(SearchStadiumActivity.class, new Intent());
        assertTrue(s.sv.isShown());
        // The stadium of the match just created is first among the recent stadiums.
        assertEquals("Central Stadium", s.stadiumList.get(0).getStadiumName());

        // a Foursquare venue is registered on the server before it is picked
        s.sv.setQuery("Busan", false);
        waitUntil(() -> s.stadiumList.size() > 0);
        // Picking a search result registers it and finishes with the new stadium's id.
        s.adapter.getView(0, null, s.listView).findViewById(R.id.lin_parent).performClick();
        waitUntil(s::isFinishing);
        int id = shadowOf(s).getResultIntent().getIntExtra("stadium_id", 0);
        assertTrue(id > 0);
        assertEquals("Busan Grass Ground", shadowOf(s).getResultIntent().getStringExtra("stadium_nm"));

        final SearchStadiumActivity typed = open(SearchStadiumActivity.class, new Intent());
        typed.sv.setQuery("Busan", false);
        // The same search now puts the registered stadium first, under the same id.
        waitUntil(() -> typed.stadiumList.size() > 0 && typed.stadiumList.get(0).getStadiumId() == id);
        // a cleared query shows the recent stadiums again
        typed.sv.setQuery("", false);
        assertEquals("Central Stadium", typed.adapter.getItem(0).getStadiumName());
        typed.sv.setQuery("Back Garden", false);
        // The footer returns the typed name with stadium id 0, which is not a registered stadium.
        typed.footer.performClick();
        assertEquals(0, shadowOf(typed).getResultIntent().getIntExtra("stadium_id", -1));
        assertEquals("Back Garden", shadowOf(typed).getResultIntent().getStringExtra("stadium_nm"));
    }
}
