/*
 * Drives the team settings screens end to end under Robolectric, using helpers inherited from
 * AppTest for logging in, joining, clicking and waiting. Each test opens the main screen, then
 * reaches settings and the profile editor through the two helpers here, which tap a drawer row and
 * wait on app.shown() for the next activity. Outgoing intents (links, the mail chooser, gallery
 * picks and crops) are answered through app. Results are checked in the local database and, for
 * logins and uploads, against the server. Callers can act on a returned screen only after the
 * helper's wait has passed.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Team;
import com.evvolio.stub.ReplacementServer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team settings screens, reached from the main screen's drawer, against the replacement server. */
public class SettingTest extends AppTest {

    /**
     * Drawer row 5 leads to the settings screen, as the wait shows. The wait also requires
     * txv_modify to be found, so the returned activity already has its layout and callers can
     * click that row at once.
     */
    SettingActivity settings(MainActivity main) throws Exception {
        ((ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView)).performItemClick(null, 5, 5);
        waitUntil(() -> app.shown() instanceof SettingActivity && app.shown().findViewById(R.id.txv_modify) != null);
        return (SettingActivity) app.shown();
    }

    /**
     * Goes on from settings to the profile editor and waits until its team field is set, meaning
     * the team's details have loaded. Tests then read and edit the fields without racing that
     * load.
     */
    SettingModifyActivity profile(MainActivity main) throws Exception {
        click(settings(main), R.id.txv_modify);
        waitUntil(() -> app.shown() instanceof SettingModifyActivity && ((SettingModifyActivity) app.shown()).team != null);
        return (SettingModifyActivity) app.shown();
    }

    @Test
    public void settingsRowsOpenProfileAboutAndFeedback() throws Exception {
        login();
        MainActivity main = open(MainActivity.class, new Intent());
        SettingActivity s = settings(main);
        click(s, R.id.txv_evvolio);
        waitUntil(() -> app.shown() instanceof SettingEvvolioActivity);
        Activity about = app.shown();
        // Each of the four link rows must lie within the about screen's decor view, so all of them
        // are part of the shown window.
        for (int link : new int[]{R.id.rel_web, R.id.rel_fc, R.id.rel_facebook, R.id.rel_insta}) {
            assertTrue(inside(about.findViewById(link), about.getWindow().getDecorView()));
        }

        // the about links open their pages
        click(about, R.id.rel_web);
        // app.answer completes the pending ACTION_VIEW with RESULT_OK and returns the intent that
        // was sent, so the check is on the URI the row launched.
        assertNotNull(app.answer(Intent.ACTION_VIEW, Activity.RESULT_OK, null).getData());
        click(about, R.id.rel_facebook);
        assertTrue(app.answer(Intent.ACTION_VIEW, Activity.RESULT_OK, null).getDataString().contains("facebook"));
        // Pressing up on the about screen must return to the same settings instance s, not a new
        // one.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitUntil(() -> app.shown() == s);

        click(s, R.id.txv_email);
        // The feedback row sends a chooser; the mail intent inside its EXTRA_INTENT must carry
        // exactly one recipient.
        Intent chooser = app.answer(Intent.ACTION_CHOOSER, Activity.RESULT_OK, null);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        click(s, R.id.txv_modify);
        waitUntil(() -> app.shown() instanceof SettingModifyActivity);
    }

    @Test
    public void aProfileTheServerNoLongerHoldsShowsAnErrorAndSavesNothing() throws Exception {
        // Stores a login for team 999, which the server does not hold, so the profile load fails
        // with the error toast and the team field stays null.
        AppController.getDatabase().login(new Auth("999", "Gone FC", "gone.fc", SettingPasswordActivity.encryptPassword("pass1234"), "gone@team.example"));
        final SettingModifyActivity p = open(SettingModifyActivity.class, new Intent());
        waitUntil(() -> p.getString(R.string.toast_error).equals(toast()));
        // Clears the recorded toast so the next assertion proves that pressing done raises the
        // error again, rather than seeing the one left from loading.
        org.robolectric.shadows.ShadowToast.reset();
        p.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        assertEquals(p.getString(R.string.toast_error), toast());
        assertNull(p.team);
    }

    @Test
    public void editTheProfileThenTheDrawerAndTheNextLoginFollowIt() throws Exception {
        // Joining a fresh team gives a known name and login id that the editor must show before
        // anything is changed.
        MainActivity main = joinTeam("edit.fc", "Edit FC");
        final SettingModifyActivity p = profile(main);
        assertEquals("Edit FC", p.edtName.getText().toString());
        assertEquals("edit.fc", p.edtId.getText().toString());

        p.edtName.setText("Edited FC");
        p.edtId.setText("edited.fc");
        p.edtSince.setText("2010");
        p.edtColor.setText("red");
        p.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        // Waiting for the editor to finish keeps the database checks below from running before the
        // save completes.
        waitUntil(p::isFinishing);

        Auth auth = AppController.getDatabase().getAuth();
        Team team = AppController.getDatabase().getTeamDetail(auth.getTeamId());
        assertEquals("Edited FC", team.getTeamNm());
        assertEquals("2010", team.getSince());
        // Changing the id on the profile also changes the stored login id, not only the team row.
        assertEquals("edited.fc", auth.getLoginId());
        waitUntil(() -> app.shown() instanceof SettingActivity);
        app.shown().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitUntil(() -> app.shown() == main);
        assertEquals("Edited FC", ((TextView) main.findViewById(R.id.txv_team_name)).getText().toString());
        click(main, R.id.rel_url);
        // The drawer's team link is the site address followed by the new login id, here edited.fc.
        assertEquals("http://matchapp.example/edited.fc", app.answer(Intent.ACTION_VIEW, Activity.RESULT_OK, null).getDataString());

        // the automatic login uses the stored login
        assertTrue(LoginRequestTest.login(auth.getLoginId(), auth.getLoginPw()));
        SettingModifyActivity again = profile(main);
        // The colour is checked by reopening the editor, since it is the one edited field not
        // asserted against the database above.
        assertEquals("red", again.edtColor.getText().toString());
    }

    @Test
    public void setTheFirstEmblemAndCoverFromTheGallery() throws Exception {
        MainActivity main = joinTeam("emblem.fc", "Emblem FC");
        final SettingModifyActivity p = profile(main);
        // no emblem yet: the placeholder shows, also after the next layout
        final android.widget.ImageView emblemView = (android.widget.ImageView) p.findViewById(R.id.imv_emblem);
        // Reads the drawable only after layout has settled, so the placeholder is checked as it
        // stands after layout and not just at inflation.
        waitUntil(() -> !emblemView.isLayoutRequested());
        android.graphics.drawable.Drawable placeholder = emblemView.getDrawable();
        assertTrue(placeholder != null && placeholder.getIntrinsicWidth() > 0);
        final String teamId = AppController.getDatabase().getAuth().getTeamId();
        pick(p, R.id.rel_emblem, "emblem");
        // The emblem upload is done once the team's stored picture path begins with /img/upload/.
        waitUntil(() -> AppController.getDatabase().getTeamDetail(teamId).getProfilePic().startsWith("/img/upload/"));
        String emblem = AppController.getDatabase().getTeamDetail(teamId).getProfilePic();
        // Requests the stored path under the CDN base; a 200 shows the uploaded file is actually
        // served.
        java.net.HttpURLConnection cdn = (java.net.HttpURLConnection) new java.net.URL(com.evvolio.manager.util.Constants.API.EVVOLIO_CDN + emblem).openConnection();
        assertEquals(200, cdn.getResponseCode());

        // The cover row must have laid out with a height before it is tapped.
        assertTrue(p.findViewById(R.id.rel_cover).getHeight() > 0);
        pick(p, R.id.rel_cover, "cover");
        waitUntil(() -> AppController.getDatabase().getTeamDetail(teamId).getCoverPic().startsWith("/img/upload/"));
    }

    /** Taps the row, picks a picture from the gallery and crops it, as the user would. */
    void pick(SettingModifyActivity p, int row, String name) throws Exception {
        // The row opens a dialog whose item 1 leads to the gallery, as the ACTION_PICK answered
        // below shows.
        click(p, row);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);

        // Writes a real 40 by 40 JPEG, filled with one colour, to the cache, so the app gets a
        // decodable image at the URI it is handed.
        File picked = new File(p.getCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF43A047);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the cropper writes its square, then answers
        Intent crop = app.waiting("com.android.camera.action.CROP");
        // Copies the picked image to the crop's output path, so the app finds an image where it
        // asked the crop to be written.
        java.nio.file.Files.copy(picked.toPath(), new File(((Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        app.answer("com.android.camera.action.CROP", Activity.RESULT_OK, null);
    }

    @Test
    public void changeThePasswordFromTheProfileThenSaveTheProfileAndLogInWithIt() throws Exception {
        MainActivity main = joinTeam("password.fc", "Password FC");
        final SettingModifyActivity profile = profile(main);
        click(profile, R.id.rel_change_pw);
        waitUntil(() -> app.shown() instanceof SettingPasswordActivity);
        final SettingPasswordActivity pw = (SettingPasswordActivity) app.shown();
        // The current-password field must mask its input.
        assertTrue(pw.edtPw1.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        RoboMenuItem done = new RoboMenuItem(R.id.actionbar_done);

        // Three rejected attempts in turn, each known by its toast: a wrong current password, new
        // passwords that differ, and a new password shorter than four characters.
        pw.edtPw1.setText("wrong");
        pw.onOptionsItemSelected(done);
        assertEquals(pw.getString(R.string.toast_pw_now), toast());
        pw.edtPw1.setText("pass1234");
        pw.edtPw2.setText("newpass1");
        pw.edtPw3.setText("newpass2");
        pw.onOptionsItemSelected(done);
        assertTrue(toast().contains("do not match"));
        pw.edtPw2.setText("abc");
        pw.edtPw3.setText("abc");
        pw.onOptionsItemSelected(done);
        assertTrue(toast().contains("at least 4"));

        // The server forgets its sessions before the valid change, yet the change must still
        // succeed and finish the screen.
        ReplacementServer.dropSessions();
        pw.edtPw2.setText("newpass1");
        pw.edtPw3.setText("newpass1");
        pw.onOptionsItemSelected(done);
        waitUntil(pw::isFinishing);
        assertEquals(pw.getString(R.string.toast_pw_success), toast());

        // the profile, still open, is saved: the new password stays
        waitUntil(() -> app.shown() == profile);
        // Saving the profile opened before the change must not write back the old password. The
        // stored login keeps the new encrypted value, and only that value logs in at the server.
        profile.edtSince.setText("2001");
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        waitUntil(profile::isFinishing);
        Auth auth = AppController.getDatabase().getAuth();
        assertEquals(SettingPasswordActivity.encryptPassword("newpass1"), auth.getLoginPw());
        assertTrue(LoginRequestTest.login("password.fc", auth.getLoginPw()));
        assertFalse(LoginRequestTest.login("password.fc", SettingPasswordActivity.encryptPassword("pass1234")));
    }

    @Test
    public void logOutLandsOnTheIntroWithNoWayBack() throws Exception {
        login();
        MainActivity main = open(MainActivity.class, new Intent());
        SettingActivity s = settings(main);
        click(s, R.id.txv_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout must land on the intro with both main and settings finishing, so back
        // cannot return to them, and the stored auth must be cleared.
        waitUntil(() -> app.shown() instanceof IntroActivity);
        assertTrue(main.isFinishing());
        assertTrue(s.isFinishing());
        assertNull(AppController.getDatabase().getAuth());
    }
}
