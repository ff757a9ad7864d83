/*
 * Checks the profile screens of a signed-in user against an HTTP backend. Each test logs in on
 * LoginActivityEN and then opens the profile from the user centre. Each edit screen is started
 * from the intent the profile recorded, and its result is handed back by hand. After an edit the
 * test checks three places: what the screen shows, what SPUtil holds, and the account the server
 * returns for the stored uid. Most tests register a fresh account with a nanoTime-based email, so
 * their changes stay apart from the seeded user Ann.
 */
package com.lorvovel.shinecon.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.util.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The profile: points, nickname, password and avatar, reached from the user centre of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * setDoOutput(true) makes HttpURLConnection send a POST. The form is written as UTF-8 with no
     * content type set, and getInputStream throws IOException on an error status, so a failed call
     * fails the test.
     */
    private static String http(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the server now keeps for this account (the User bean of api/user/info). */
    private static JSONObject account(String uid) throws Exception {
        // This returns the "entity" object from the info response for the given uid.
        return new JSONObject(http("https://api.vendor.example/api/user/info", "uid=" + uid)).getJSONObject("entity");
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRunner.settle();
    }

    private static String dialogText() {
        // The texts visible in the latest dialog are joined with newlines, so that contains() can
        // find a message in any of them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return String.join("\n", AppRunner.visibleTexts(dialog.getWindow().getDecorView()));
    }

    private static void returnResult(Activity from, Activity to, Intent started) {
        // The edit screen must be finishing before its result code and intent are delivered to the
        // profile's onActivityResult.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRunner.settle();
    }

    /** Signs in through the email login screen and opens the profile from the user centre. */
    private static UserInforActivity openProfile(String email, String password) {
        // The login screen is started directly, and then the user centre is started after it, so
        // the centre shows a signed-in user.
        LoginActivityEN login = AppRunner.start(LoginActivityEN.class, new Intent());
        type(login, R.id.email, email);
        type(login, R.id.psd, password);
        click(login, R.id.login);
        assertTrue(login.isFinishing());
        UserCenterActivity centre = AppRunner.start(UserCenterActivity.class, new Intent());
        click(centre, R.id.userinfolayout);
        return AppRunner.follow();
    }

    /** A fresh account of this test's own: its changes don't touch other tests' users. */
    private static String newUser(String password) throws IOException {
        // nanoTime keeps the email unique on each call; the register response is ignored.
        String email = "p" + System.nanoTime() + "@example.com";
        http("https://api.vendor.example/api/auth/emailregister", "email=" + email + "&password=" + password);
        return email;
    }

    @Test
    public void profileShowsTheNameAndTheServersPoints() throws Exception {
        // Ann is a seeded account with 120 points.
        UserInforActivity ann = openProfile("ann@example.com", "ann12345");
        assertEquals("Ann", text(ann, R.id.name));
        assertEquals("120" + ann.getString(R.string.point), text(ann, R.id.integral));

        UserInforActivity fresh = openProfile(newUser("fresh123"), "fresh123");
        // A new account's display name starts with the email's leading "p".
        assertTrue(text(fresh, R.id.name).startsWith("p"));
        assertEquals("0" + fresh.getString(R.string.point), text(fresh, R.id.integral));
    }

    @Test
    public void nicknameTakesInnerSpacesAndIsKeptByTheServer() throws Exception {
        UserInforActivity profile = openProfile(newUser("nick1234"), "nick1234");
        click(profile, R.id.nicklayout);
        Intent started = shadowOf(profile).getNextStartedActivity();
        UpdateNickNameActivity edit = AppRunner.start(UpdateNickNameActivity.class, started);

        click(edit, R.id.clear);
        // Saving after clearing the field shows the nickname_null dialog.
        click(edit, R.id.tv_right);
        assertTrue(dialogText().contains(edit.getString(R.string.nickname_null)));

        EditText field = edit.findViewById(R.id.edt_nickname);
        // The keys are typed one at a time. The leading space is dropped, the inner and trailing
        // spaces stay, giving "Sky Fox ", and the saved nickname is trimmed to "Sky Fox".
        for (String key : new String[]{" ", "S", "k", "y", " ", "F", "o", "x", " "}) {
            field.append(key);
        }
        assertEquals("Sky Fox ", field.getText().toString());
        click(edit, R.id.tv_right);
        returnResult(edit, profile, started);
        assertEquals("Sky Fox", text(profile, R.id.name));
        assertEquals("Sky Fox", SPUtil.getString(Constants.NICKNAME));
        assertEquals("Sky Fox", account(SPUtil.getString("uid")).getString("nickname"));
    }

    @Test
    public void aStoredNicknameWithALeadingBlankOpensWithoutIt() {
        // A stored nickname of " Ann" opens in the editor as "Ann".
        SPUtil.saveString(Constants.NICKNAME, " Ann");
        UpdateNickNameActivity edit = AppRunner.start(UpdateNickNameActivity.class, new Intent());
        assertEquals("Ann", text(edit, R.id.edt_nickname));
    }

    @Test
    public void passwordChangeNeedsTheOldOneAndHoldsAtTheNextLogin() throws Exception {
        String email = newUser("pass1234");
        UserInforActivity profile = openProfile(email, "pass1234");
        click(profile, R.id.update_psd);
        UpdatePasswordActivity change = AppRunner.follow();

        type(change, R.id.old_psd, "wrong123");
        type(change, R.id.psd, "next1234");
        type(change, R.id.psd_agin, "next1235");
        click(change, R.id.submit);
        // Confirmation passwords that differ are caught on the screen with the psd_no_same dialog.
        assertTrue(dialogText().contains(change.getString(R.string.psd_no_same)));
        type(change, R.id.psd_agin, "next1234");
        click(change, R.id.submit);
        // A wrong old password comes back as a toast, and the screen stays open.
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        type(change, R.id.old_psd, "pass1234");
        click(change, R.id.submit);
        assertEquals(change.getString(R.string.update_sucsse), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        SPUtil.saveString("uid", "");
        LoginActivityEN login = AppRunner.start(LoginActivityEN.class, new Intent());
        type(login, R.id.email, email);
        type(login, R.id.psd, "pass1234");
        click(login, R.id.login);
        // After the change the old password is rejected at login, and the new one is accepted.
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.psd, "next1234");
        click(login, R.id.login);
        assertTrue(login.isFinishing());
    }

    @Test
    public void avatarIsPickedFromTheServersIconsPageByPage() throws Exception {
        UserInforActivity profile = openProfile(newUser("face1234"), "face1234");
        click(profile, R.id.photolayout);
        Intent started = shadowOf(profile).getNextStartedActivity();
        SelectAvatarActivity pick = AppRunner.start(SelectAvatarActivity.class, started);
        RecyclerView grid = pick.findViewById(R.id.recyclerview);

        // nothing chosen: nothing is sent
        click(pick, R.id.tv_right);
        assertFalse(pick.isFinishing());

        // each scroll to the end asks for the next page until the server's 14 icons are all there
        for (int i = 0; i < 4; i++) {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            AppRunner.settle();
        }
        // All four scrolls together bring the grid to the server's 14 icons.
        assertEquals(14, grid.getAdapter().getItemCount());

        // Position 12 is the thirteenth icon, so the saved avatar ends with avatar13.png.
        grid.scrollToPosition(12);
        AppRunner.settle();
        grid.findViewHolderForAdapterPosition(12).itemView.performClick();
        click(pick, R.id.tv_right);
        returnResult(pick, profile, started);
        String chosen = SPUtil.getString(Constants.AVATAR);
        // The chosen value is used as the failure message.
        assertTrue(chosen, chosen.endsWith("/uploads/avatar13.png"));
        assertEquals(chosen, account(SPUtil.getString("uid")).getString("avatar"));
    }
}
