/*
 * Exercises the account screens against the backend: phone and email login, WeChat login followed
 * by binding a phone, registering by phone or by email with the agreement, password reset by SMS
 * or by mail, and the shared SMS countdown. The helpers read the server's outbox for the codes and
 * links a user would receive, and they make a fresh phone number or address for each account so
 * tests don't collide. Screens started for a result get it back through returnResult, as the
 * system would deliver it. Each click is followed by AppRunner.settle, so the assertions see its
 * effects.
 */
package com.lorvovel.shinecon.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.contant.Constants;
import com.lorvovel.shinecon.ui.AboutActivity;
import com.lorvovel.shinecon.ui.MainActivity;
import com.lorvovel.shinecon.util.SPUtil;
import com.lorvovel.shinecon.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Accounts: user centre, log in (phone, WeChat, email), register, agreement, password reset, the about screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Other screens wait for this event; the test counts it as they would receive it. */
    public static class Logins {
        /**
         * JUnit makes a new test instance for each test method, so the count starts at 0 in every
         * test.
         */
        int count;

        @Subscribe
        public void on(LoginedEvent event) {
            count++;
        }
    }

    private final Logins logins = new Logins();

    @Before
    public void listen() {
        // Registering before each test and unregistering after it keeps one test's subscriber from
        // counting another test's events; EventBus also throws if the same object is registered
        // twice.
        EventBus.getDefault().register(logins);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(logins);
    }

    // ---- the backend replacement as the user's phone and mailbox, and a fresh account per test ----

    private static String http(String url, String form) throws IOException {
        // With a form the connection sends a POST body, because setDoOutput switches
        // HttpURLConnection to POST; without one it makes a GET. A non-2xx reply makes
        // getInputStream throw IOException, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The last SMS or mail the server sent to this phone or address. */
    private static String lastMessage(String to) throws Exception {
        // The address is URL-encoded because email addresses hold an "@". The last array element
        // is taken as the newest message, and an empty outbox throws JSONException.
        JSONArray box = new JSONArray(http("http://process.example/outbox?to=" + URLEncoder.encode(to, "UTF-8"), null));
        return box.getJSONObject(box.length() - 1).getString("text");
    }

    private static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The whole text is the assertion message, so a failed match shows what actually arrived.
        assertTrue(text, m.find());
        // Returns the last capture group, which with the one-group patterns used here is the code
        // or link itself.
        return m.group(m.groupCount());
    }

    private static String newPhone() {
        // Gives "139" and eight digits from the microsecond clock, eleven digits in all. For
        // example, nanoTime 123456789012345 becomes 123456789012, then 56789012 after the modulo,
        // giving 13956789012; %08d keeps leading zeros.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    private static String newEmail() {
        // nanoTime differs between calls, which gives each test its own unused address.
        return "t" + System.nanoTime() + "@example.com";
    }

    /** An account of this test's own, registered through the server as the register screen would. */
    private static String newPhoneUser(String password) throws Exception {
        String phone = newPhone();
        // Asks for a registration SMS and reads its six-digit code from the outbox, as a user
        // reads the phone.
        http("https://api.vendor.example/api/captcha/register", "m=sms&act=regsms&phone=" + phone);
        String code = find("(\\d{6})", lastMessage(phone));
        http("https://api.vendor.example/api/auth/register", "phone=" + phone + "&password=" + password + "&captcha=" + code);
        return phone;
    }

    // ---- the screens ----

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        // Every click is settled, so toasts, dialogs and started activities exist before the next
        // assertion.
        a.findViewById(id).performClick();
        AppRunner.settle();
    }

    /** Forgets the activities started so far (the screens' permission requests among them). */
    private static void drain() {
        // nextStarted returns null once no started activity is left, which ends the loop.
        while (AppRunner.nextStarted() != null) {
            // nothing
        }
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog has been shown, so the assertion gives a clear
        // failure instead of a NullPointerException.
        assertNotNull(dialog);
        return AppRunner.visibleTexts(dialog.getWindow().getDecorView());
    }

    private static void doubleTap(View v) {
        // Two taps 100 ms apart at point (5, 5), each lifted 20 ms after it went down, make up the
        // double tap.
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        }
    }

    /** Hands an activity's result to the one that started it, as the system does when it finishes. */
    private static void returnResult(Activity from, Activity to, Intent started) {
        // A result is only delivered for a finishing activity. Its code and intent go to the
        // starter's onActivityResult along with the intent that started it.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRunner.settle();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void userCentreFromTheVideoTabLogsInAndOut() throws Exception {
        // The account exists on the server before the app starts.
        String phone = newPhoneUser("first123");
        MainActivity main = AppRunner.startFromLauncher();
        // The tab is found by its Chinese label, which the zh-rCN qualifier makes the shown one.
        AppRunner.tapTab(main, "视频");
        main.findViewById(R.id.user_icon).performClick();
        // The controller is kept so the centre can be paused and resumed after logging in.
        ActivityController<UserCenterActivity> controller =
                Robolectric.buildActivity(UserCenterActivity.class, AppRunner.nextStarted()).setup();
        UserCenterActivity centre = controller.get();
        // Logged out, the centre shows the login prompt and the right-hand control, and hides
        // logout.
        assertEquals(centre.getString(R.string.login_now), text(centre, R.id.name));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.logout).getVisibility());

        click(centre, R.id.userinfo);
        LoginActivity login = AppRunner.follow();
        type(login, R.id.phone, phone);
        type(login, R.id.psd, "first123");
        click(login, R.id.login);
        assertTrue(login.isFinishing());

        // Pausing and resuming the centre makes it show the stored login.
        controller.pause().resume();
        // A new phone account is named "User" plus the last four digits: substring(7) of
        // 13956789012 is "9012".
        assertEquals("User" + phone.substring(7), text(centre, R.id.name));
        assertEquals(View.GONE, centre.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.logout).getVisibility());

        click(centre, R.id.logout);
        assertTrue(centre.isFinishing());
        // Logging out clears the uid and token but keeps the phone as USERID.
        assertEquals("", SPUtil.getString("uid"));
        assertEquals("", SPUtil.getString("access_token"));
        assertEquals(phone, SPUtil.getString(Constants.USERID));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void phoneLoginRefusesAWrongPasswordAndStoresTheUser() {
        LoginActivity login = AppRunner.start(LoginActivity.class, new Intent());
        // Ten digits fail the local check, and a dialog appears before anything is sent.
        type(login, R.id.phone, "1380000000");
        type(login, R.id.psd, "ann12345");
        click(login, R.id.login);
        assertTrue(dialogTexts().contains(login.getString(R.string.please_input_phonenumber)));

        type(login, R.id.phone, "13800000001");
        type(login, R.id.psd, "ben12345");
        click(login, R.id.login);
        // The server refuses a wrong password with this toast, and the screen stays open with no
        // uid stored.
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", SPUtil.getString("uid"));

        type(login, R.id.phone, "13800000002");
        // The password field still holds ben12345, which is right for this number.
        click(login, R.id.login);
        assertTrue(login.isFinishing());
        // A successful login posts the event exactly once.
        assertEquals(1, logins.count);
        assertEquals("1002", SPUtil.getString("uid"));
        assertEquals("Ben", SPUtil.getString(Constants.NICKNAME));
        assertTrue(SPUtil.getString(Constants.AVATAR).endsWith("/uploads/avatar2.png"));
        assertFalse(SPUtil.getString("access_token").isEmpty());

        // the remembered password fills the next login screen
        LoginActivity again = AppRunner.start(LoginActivity.class, new Intent());
        // The next login screen is expected to be filled from the stored phone and password.
        assertEquals("13800000002", text(again, R.id.phone));
        assertEquals("ben12345", text(again, R.id.psd));
    }

    @Test
    public void emailLoginRefusesAWrongPasswordAndStoresTheUser() {
        LoginActivityEN login = AppRunner.start(LoginActivityEN.class, new Intent());
        // An address without "@" fails the format check locally.
        type(login, R.id.email, "cleo.example.com");
        type(login, R.id.psd, "cleo1234");
        click(login, R.id.login);
        assertTrue(dialogTexts().contains(login.getString(R.string.empty_format_error)));

        // The password field still holds cleo1234, which is wrong for this address.
        type(login, R.id.email, "ann@example.com");
        click(login, R.id.login);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.getString("uid"));

        type(login, R.id.email, "cleo@example.com");
        // Tapping select unticks remember, so no password is stored after login.
        click(login, R.id.select);
        click(login, R.id.login);
        assertTrue(login.isFinishing());
        assertEquals(1, logins.count);
        assertEquals("1003", SPUtil.getString("uid"));
        assertEquals("cleo@example.com", SPUtil.getString(Constants.USERID));
        assertEquals("Cleo", SPUtil.getString(Constants.NICKNAME));
        // "remember" was unticked
        assertEquals("", SPUtil.getString(Constants.PASSWORD));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void weChatLoginMakesAnAccountThatBindsAPhone() throws Exception {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = first.get();
        // Setup starts activities such as permission requests, and draining them first lets the
        // null check below see only what the WeChat tap started.
        drain();
        click(login, R.id.wx);
        // Without the WeChat package installed, the tap only shows a toast.
        assertEquals(login.getString(R.string.wx_uninstall), ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextStarted());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package under that name through the shadow package manager makes the screen
        // go on to WXEntryActivity.
        shadowOf(login.getPackageManager()).installPackage(weChat);
        click(login, R.id.wx);
        assertTrue(AppRunner.follow() instanceof WXEntryActivity);
        AppRunner.settle();
        assertTrue(login.isFinishing());
        assertEquals(1, logins.count);
        String uid = SPUtil.getString("uid");
        assertFalse(uid.isEmpty());
        assertTrue(SPUtil.getString(Constants.NICKNAME).startsWith("WeChat "));
        // A WeChat account has no phone yet, so USERID stays empty and the bind screen follows.
        assertEquals("", SPUtil.getString(Constants.USERID));

        // the new account has no phone: bind one with an SMS code
        BondPhoneActivity bind = AppRunner.follow();
        String phone = newPhone();
        type(bind, R.id.phone, phone);
        click(bind, R.id.getCode);
        // The code typed is one that the real code can't be: 111111 if the real code is 000000,
        // and 000000 otherwise.
        type(bind, R.id.code, "000000".equals(find("(\\d{6})", lastMessage(phone))) ? "111111" : "000000");
        click(bind, R.id.submit);
        assertEquals("The verification code is wrong or expired", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        type(bind, R.id.code, find("(\\d{6})", lastMessage(phone)));
        click(bind, R.id.submit);
        assertTrue(bind.isFinishing());
        assertEquals(phone, SPUtil.getString(Constants.USERID));

        // a second WeChat sign-in on another phone is another WeChat user
        first.destroy();
        SPUtil.saveString("uid", "");
        LoginActivity other = AppRunner.start(LoginActivity.class, new Intent());
        click(other, R.id.wx);
        AppRunner.follow();
        AppRunner.settle();
        assertFalse(SPUtil.getString("uid").isEmpty());
        // The second WeChat sign-in is expected to get a uid that differs from the first.
        assertFalse(uid.equals(SPUtil.getString("uid")));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void registerByPhoneWithTheSmsCodeThenLogIn() throws Exception {
        LoginActivity login = AppRunner.start(LoginActivity.class, new Intent());
        click(login, R.id.register);
        Intent started = AppRunner.nextStarted();
        RegisterActivity register = AppRunner.start(RegisterActivity.class, started);

        // Eleven digits starting with 2 fail the local phone check.
        type(register, R.id.phone, "23800000001");
        click(register, R.id.getCode);
        assertEquals(register.getString(R.string.please_input_phonenumber), ShadowToast.getTextOfLatestToast());
        // offline nothing is sent; a number that has an account is refused; "resend" works again after each
        ConnectivityManager net = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is switched off here and restored after the offline tap.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        type(register, R.id.phone, "13800000001");
        click(register, R.id.getCode);
        // Offline, the tap sends nothing and the button reads "get again" at once.
        assertEquals(register.getString(R.string.get_again), text(register, R.id.getCode));
        shadowOf(net).setActiveNetworkInfo(online);
        click(register, R.id.getCode);
        // This number already has an account, so the server refuses it and the button resets for
        // another try.
        assertEquals("This phone number is already registered", ShadowToast.getTextOfLatestToast());
        assertEquals(register.getString(R.string.get_again), text(register, R.id.getCode));

        String phone = newPhone();
        type(register, R.id.phone, phone);
        click(register, R.id.getCode);
        assertEquals(register.getString(R.string.message_dend_sucsse), ShadowToast.getTextOfLatestToast());
        // After 2 seconds the countdown shows 50s to 59s, counting down from a minute.
        AppRunner.wait(Duration.ofSeconds(2));
        assertTrue(text(register, R.id.getCode).matches("5\\ds"));
        String code = find("(\\d{6})", lastMessage(phone));
        // Picks a code that can't be the real one, the same way as on the bind screen.
        type(register, R.id.code, code.equals("123456") ? "654321" : "123456");
        type(register, R.id.psd, "secret77");
        click(register, R.id.register);
        assertEquals("The verification code is wrong or expired", ShadowToast.getTextOfLatestToast());
        type(register, R.id.code, code);
        click(register, R.id.register);
        // The register screen's result puts the new phone into the login screen.
        returnResult(register, login, started);
        assertEquals(phone, text(login, R.id.phone));

        type(login, R.id.psd, "secret77");
        click(login, R.id.login);
        assertTrue(login.isFinishing());
        assertEquals(phone, SPUtil.getString(Constants.USERID));
    }

    @Test
    public void registerByEmailAfterTheAgreementThenLogIn() throws Exception {
        LoginActivityEN login = AppRunner.start(LoginActivityEN.class, new Intent());
        click(login, R.id.register);
        Intent started = AppRunner.nextStarted();
        RegisterActivityEN register = AppRunner.start(RegisterActivityEN.class, started);
        String email = newEmail();
        type(register, R.id.email, email);
        type(register, R.id.psd, "mail1234");
        // The repeated password differs by one character, so the screen refuses it locally.
        type(register, R.id.repeat_psd, "mail12345");
        click(register, R.id.register);
        assertTrue(dialogTexts().contains(register.getString(R.string.psd_differ)));
        type(register, R.id.repeat_psd, "mail1234");

        // the agreement: declining unticks the box and registration waits for it
        click(register, R.id.xieyi);
        // Tapping the agreement link starts ProtocolActivity, which is given that intent.
        Intent toAgreement = AppRunner.nextStarted();
        ProtocolActivity agreement = AppRunner.start(ProtocolActivity.class, toAgreement);
        WebView page = agreement.findViewById(R.id.protocol);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("User agreement"));
        click(agreement, R.id.ungress);
        returnResult(agreement, register, toAgreement);
        // Declining unticks the box, and registering then shows the no-agreement dialog.
        assertFalse(register.findViewById(R.id.xieyiselect).isSelected());
        click(register, R.id.register);
        assertTrue(dialogTexts().contains(register.getString(R.string.no_agree_registration)));

        click(register, R.id.xieyi);
        toAgreement = AppRunner.nextStarted();
        agreement = AppRunner.start(ProtocolActivity.class, toAgreement);
        click(agreement, R.id.gress);
        returnResult(agreement, register, toAgreement);
        assertTrue(register.findViewById(R.id.xieyiselect).isSelected());

        click(register, R.id.register);
        returnResult(register, login, started);
        assertEquals(email, text(login, R.id.email));
        type(login, R.id.psd, "mail1234");
        click(login, R.id.login);
        assertEquals(email, SPUtil.getString(Constants.USERID));

        // the same address can't be registered twice
        RegisterActivityEN twice = AppRunner.start(RegisterActivityEN.class, new Intent());
        // This screen is started without the login screen, and the server refuses the address that
        // is already registered.
        type(twice, R.id.email, email);
        type(twice, R.id.psd, "mail1234");
        type(twice, R.id.repeat_psd, "mail1234");
        click(twice, R.id.register);
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(twice.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void resetThePasswordBySmsAndLogInWithTheNewOne() throws Exception {
        String phone = newPhoneUser("old12345");
        LoginActivity login = AppRunner.start(LoginActivity.class, new Intent());
        click(login, R.id.forgetpsd);
        Intent started = AppRunner.nextStarted();
        ForgetPasswordActivity reset = AppRunner.start(ForgetPasswordActivity.class, started);

        type(reset, R.id.phone, newPhone());
        click(reset, R.id.getCode);
        assertEquals("This phone number is not registered", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.phone, phone);
        click(reset, R.id.getCode);
        assertEquals(reset.getString(R.string.message_dend_sucsse), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.code, find("(\\d{6})", lastMessage(phone)));
        type(reset, R.id.psd, "new12345");
        type(reset, R.id.psd_agin, "new12346");
        click(reset, R.id.submit);
        assertTrue(dialogTexts().contains(reset.getString(R.string.password_is_inconsistent)));
        type(reset, R.id.psd_agin, "new12345");
        click(reset, R.id.submit);
        returnResult(reset, login, started);
        assertEquals(phone, text(login, R.id.phone));

        type(login, R.id.psd, "old12345");
        click(login, R.id.login);
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.psd, "new12345");
        click(login, R.id.login);
        assertTrue(login.isFinishing());
        assertEquals(phone, SPUtil.getString(Constants.USERID));
    }

    @Test
    public void resetThePasswordByMailAndLogInWithTheNewOne() throws Exception {
        String email = newEmail();
        // The email account is registered on the server directly.
        http("https://api.vendor.example/api/auth/emailregister", "email=" + email + "&password=old12345");
        LoginActivityEN login = AppRunner.start(LoginActivityEN.class, new Intent());
        click(login, R.id.forgetpsd);
        ForgetPasswordActivityEn reset = AppRunner.follow();

        // A "nobody" prefix makes an address that has no account.
        type(reset, R.id.email, "nobody" + email);
        type(reset, R.id.psd, "new12345");
        type(reset, R.id.repeat_psd, "new12345");
        click(reset, R.id.sendmail);
        assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.email, email);
        click(reset, R.id.sendmail);
        // A known address gets a dialog asking the user to open the mailbox.
        assertTrue(dialogTexts().contains(reset.getString(R.string.please_open_mailbox)));

        // the old password holds until the link in the mail is opened
        type(login, R.id.email, email);
        // Before the link in the mail is opened, the old password still logs in, which counts one
        // login.
        type(login, R.id.psd, "old12345");
        click(login, R.id.login);
        assertEquals(1, logins.count);
        // Clearing the uid lets the next login screen start logged out.
        SPUtil.saveString("uid", "");
        // Opening the link from the mail with a GET is what applies the new password.
        http(find("(http\\S+)", lastMessage(email)), null);
        LoginActivityEN next = AppRunner.start(LoginActivityEN.class, new Intent());
        type(next, R.id.email, email);
        type(next, R.id.psd, "old12345");
        click(next, R.id.login);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        type(next, R.id.psd, "new12345");
        click(next, R.id.login);
        assertTrue(next.isFinishing());
        assertEquals(email, SPUtil.getString(Constants.USERID));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aSentCodeKeepsTheNextCodeScreenWaitingForAMinute() throws Exception {
        // A code is sent from the reset screen before the register screen opens.
        String phone = newPhoneUser("wait1234");
        ForgetPasswordActivity reset = AppRunner.start(ForgetPasswordActivity.class, new Intent());
        type(reset, R.id.phone, phone);
        click(reset, R.id.getCode);
        assertEquals(reset.getString(R.string.message_dend_sucsse), ShadowToast.getTextOfLatestToast());

        RegisterActivity register = AppRunner.start(RegisterActivity.class, new Intent());
        // The register screen starts in the middle of the countdown that the reset screen began.
        assertTrue(text(register, R.id.getCode).matches("5\\ds"));
        String other = newPhone();
        type(register, R.id.phone, other);
        // A tap during the countdown sends nothing and leaves the countdown running.
        register.findViewById(R.id.getCode).performClick();
        AppRunner.settle();
        assertTrue(text(register, R.id.getCode).matches("5\\ds"));
        // 61 seconds outlasts the minute, after which the button reads "get again".
        AppRunner.wait(Duration.ofSeconds(61));
        assertEquals(register.getString(R.string.get_again), text(register, R.id.getCode));
        click(register, R.id.getCode);
        // After the wait a tap does send a code, to the other number.
        assertTrue(lastMessage(other).startsWith("Your verification code is"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void doubleTapOnTheCopyrightOpensTheAboutScreen() {
        LoginActivity login = AppRunner.start(LoginActivity.class, new Intent());
        drain();
        // A single press on the en view starts nothing.
        login.findViewById(R.id.en).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNull(AppRunner.nextStarted());
        // A double tap on the company name opens the about screen.
        doubleTap(login.findViewById(R.id.llcompanyname));
        AboutActivity about = AppRunner.follow();
        assertTrue(text(about, R.id.copyright).matches("Copyright@20\\d\\d All Rights Reserved"));

        // The register screen opens the about screen on a double tap of its company name as well.
        click(login, R.id.register);
        RegisterActivity register = AppRunner.follow();
        doubleTap(register.findViewById(R.id.companyname));
        assertTrue(AppRunner.follow() instanceof AboutActivity);
    }
}
