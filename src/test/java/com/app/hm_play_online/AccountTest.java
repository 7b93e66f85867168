/*
 * Each test builds the app's activities with Robolectric and fills and taps views through the
 * AppTest helpers. It then checks the dialogs and texts on screen, the ActiveAndroid tables and
 * two preference files: "MyPrefs" and the one PreferencesManager uses. Replies arrive
 * asynchronously, so every check that depends on one goes through waitFor or dialogMessage.
 * Failure cases point the client at "down/" or a closed port with newClient, and the per-test
 * setup points it back at the backend.
 */
package com.app.hm_play_online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.app.hm_play_online.Retrofit.RetrofitInitialization;
import com.app.hm_play_online.datamodel.BazarNewsData;
import com.app.hm_play_online.datamodel.GameBazar;
import com.app.hm_play_online.datamodel.GameBox;
import com.app.hm_play_online.datamodel.PlayedGame;
import com.app.hm_play_online.datamodel.UserDetail;
import com.app.hm_play_online.fragment.UpdateProfile;
import com.app.hm_play_online.helper.PreferencesManager;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, registration, forgotten password, profile and logout, driven through the screens against the
 * backend stand-in.
 */
public class AccountTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsLoginFormThenMainOnceLoggedIn() throws Exception {
        // The manifest's launcher must be LoginActivity, so the session check below starts from
        // the same intent a device would use.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertFalse(first.isFinishing());
        assertTrue(first.findViewById(R.id.login_btn).isShown());
        assertEquals("", text(first, R.id.input_email_edit_txt));

        // Logging in stores the session, so a second LoginActivity built from the launcher intent
        // must forward to MainActivity and finish itself instead of showing the form.
        login("demo", "demo123");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginOpensMainWithTheUserStored() throws Exception {
        MainActivity main = login("demo", "demo123");
        assertEquals("demo", UserDetail.getUser().first_name);
        // The user id is stored as a string in "MyPrefs", a separate file from the one
        // PreferencesManager writes.
        assertEquals(String.valueOf(UserDetail.getUser().user_id), myPrefs().getString("UserId", null));
        assertTrue(PreferencesManager.getPreferenceBooleanByKey(app, "ISCHECKFORLOGIN"));
        String credit = PreferencesManager.getPreferenceByKey(app, "NETBALANCE");
        // NETBALANCE holds digits only, and the balance view must show exactly that text once the
        // balance reply is handled, hence the wait.
        assertTrue(credit.matches("\\d+"));
        waitFor(() -> text(main, R.id.balance_txt).equals(credit));
    }

    @Test
    public void loginRefusesEmptyFieldThenBadPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With only the user name filled, the form is refused with the fill_all_fields message.
        type(login, R.id.input_email_edit_txt, "demo");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.fill_all_fields), dialogMessage());

        // With both fields filled, the server's refusal is shown verbatim and no session is
        // stored; the login flag reads false because it was never set.
        type(login, R.id.input_password_edit_txt, "wrong1");
        click(login, R.id.login_btn);
        assertEquals("Invalid username or password", dialogMessage());
        assertFalse(login.isFinishing());
        assertNull(UserDetail.getUser());
        assertFalse(PreferencesManager.getPreferenceBooleanByKey(app, "ISCHECKFORLOGIN"));
    }

    @Test
    public void registerOpensMainWithTheNewUserStored() throws Exception {
        // The nanoTime suffix keeps the name unique across runs, so the server does not refuse it
        // as taken; newMobile gives a ten-digit number from 7000000000 to 7999999999.
        String name = "user" + System.nanoTime();
        register(name, newMobile());
        assertEquals(name, UserDetail.getUser().first_name);
        assertEquals(String.valueOf(UserDetail.getUser().user_id), myPrefs().getString("UserId", null));
        assertTrue(PreferencesManager.getPreferenceBooleanByKey(app, "ISCHECKFORLOGIN"));
    }

    @Test
    public void signUpChecksFieldsInOrderThenServerRefusesTakenName() throws Exception {
        SignUpActivity signUp = openSignUp();
        // Checks run in a fixed order: empty fields, then password length ("abc12" is one short of
        // six), then the confirmation ("abc123" against "abc12"), and only then the server.
        click(signUp, R.id.signup_btn);
        assertEquals(signUp.getString(R.string.fill_all_fields), dialogMessage());

        type(signUp, R.id.input_user_name_txt, "demo");
        type(signUp, R.id.input_mobile_edit_txt, newMobile());
        type(signUp, R.id.input_password_edit_txt, "abc12");
        type(signUp, R.id.input_confirm_password_edit_txt, "abc12");
        click(signUp, R.id.signup_btn);
        assertEquals("Password must be at least 6 characters.", dialogMessage());

        type(signUp, R.id.input_password_edit_txt, "abc123");
        click(signUp, R.id.signup_btn);
        assertEquals(signUp.getString(R.string.password_not_match), dialogMessage());

        // With all local checks passed, the server refuses "demo" because that name already
        // exists, and its message is compared exactly as sent.
        type(signUp, R.id.input_confirm_password_edit_txt, "abc123");
        click(signUp, R.id.signup_btn);
        assertEquals("Username already taken, chooose different username", dialogMessage());
        assertFalse(signUp.isFinishing());
        assertNull(UserDetail.getUser());
    }

    @Test
    public void forgotPasswordAsksForMobileThenAnswersFromServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_password_txt);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        click(forgot, R.id.submit_btn);
        assertEquals("Please filled mobile number", dialogMessage());

        // A well-formed but unregistered number gets the server's refusal, and the screen stays
        // open.
        type(forgot, R.id.input_mobilenum_edit_txt, "1111111111");
        click(forgot, R.id.submit_btn);
        assertEquals("Mobile number is not registered", dialogMessage());
        assertFalse(forgot.isFinishing());

        // This screen is created while the client points at "down/", and the client is reset
        // before the submit; the test then expects the loading dialog to close and the screen to
        // stay open.
        newClient(backendUrl() + "down/");
        ForgotPasswordActivity failing = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        newClient(backendUrl());
        type(failing, R.id.input_mobilenum_edit_txt, "9876543210");
        click(failing, R.id.submit_btn);
        waitFor(() -> !failing.progressDialog.isShowing());
        assertFalse(failing.isFinishing());

        type(forgot, R.id.input_mobilenum_edit_txt, "9876543210");
        click(forgot, R.id.submit_btn);
        assertEquals("Your password has been sent to your registered mobile number", dialogMessage());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void myProfileShowsServerValuesAndReloadsAfterEdit() throws Exception {
        String mobile = newMobile();
        MainActivity main = ready(register("user" + System.nanoTime(), mobile));
        // The profile fragment goes into content_frame; its mobile line fills only after the
        // profile reply, so the wait covers both the text and the loading dialog.
        drawer(main, "My Profile");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UpdateProfile);
        waitFor(() -> text(main, R.id.mobile_num_txt).equals("Mobile No: " + mobile)
                && !main.progressDialog.isShowing());

        click(main, R.id.edit_profile_txt);
        // Robolectric records the started-for-result intent without opening it, so the edit screen
        // is built from that intent by hand and comes prefilled with the stored mobile.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("UPDATEPROFILE", started.intent.getStringExtra("TYPE"));
        SignUpActivity edit = Robolectric.buildActivity(SignUpActivity.class, started.intent).setup().get();
        assertEquals(mobile, text(edit, R.id.input_mobile_edit_txt));
        String changed = newMobile();
        String renamed = "renamed" + System.nanoTime();
        type(edit, R.id.input_mobile_edit_txt, changed);
        type(edit, R.id.input_user_name_txt, renamed);
        click(edit, R.id.signup_btn);
        waitFor(edit::isFinishing);
        // A successful update finishes the form with RESULT_OK and the server's message under the
        // "result" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals("Profile updated successfully", result.getStringExtra("result"));

        // Handing that result back to MainActivity shows the message and reloads the profile, so
        // the new mobile appears and the gmail_txt view shows the new user name.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("Profile updated successfully", dialogMessage());
        waitFor(() -> text(main, R.id.mobile_num_txt).equals("Mobile No: " + changed));
        assertEquals(renamed, text(main, R.id.gmail_txt));
    }

    @Test
    public void resultDialogClosedByBackAlsoClosesTheLoadingDialog() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A loading dialog and a result dialog are shown together; closing the result dialog with
        // back must also close the loading one.
        screen.setProgressforSignup("Loading", screen);
        screen.messageAlertDialogBoxSubmit(screen, "Game submitted", "success", null);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(result.isShowing());
        result.onBackPressed();
        waitFor(() -> !result.isShowing());
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void netBalanceLeavesTheShownValueWhenTheCallAnswersAnError() throws Exception {
        MainActivity main = ready(login("demo", "demo123"));
        String credit = PreferencesManager.getPreferenceByKey(app, "NETBALANCE");
        // The view starts out with the stored credit; after the client is pointed at "down/",
        // which answers 404 with no body, both the view and NETBALANCE must keep their values.
        TextView balance = new TextView(main);
        balance.setText("Rs " + credit);
        newClient(backendUrl() + "down/");
        main.callNetBalanceApi(main, balance);
        // The expected outcome is no change, which a waitFor on the text could not detect, so
        // settle waits for the call itself to finish.
        settle();
        assertEquals("Rs " + credit, balance.getText().toString());
        assertEquals(credit, PreferencesManager.getPreferenceByKey(app, "NETBALANCE"));
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        MainActivity main = ready(login("demo", "demo123"));
        // Points Table fills PlayedGame, and with the market news already stored this ensures the
        // tables that logout must clear are not empty beforehand.
        drawer(main, "Points Table");
        waitFor(() -> !PlayedGame.getAllPlayedGame().isEmpty() && !main.progressDialog.isShowing());
        assertFalse(BazarNewsData.getAllBazarNews().isEmpty());

        drawer(main, "Logout");
        waitFor(AppTest::dialogShowing);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.logout_app), shadowOf(confirm).getMessage().toString());
        // Confirming the logout dialog opens LoginActivity and empties every table checked below
        // and the whole "MyPrefs" file, while the login flag in the other file reads false.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(main, LoginActivity.class);
        assertNull(UserDetail.getUser());
        assertTrue(GameBox.getAllGameBox().isEmpty());
        assertTrue(GameBazar.getBazarByStatus("OPEN").isEmpty() && GameBazar.getBazarByStatus("CLOSE").isEmpty());
        assertTrue(PlayedGame.getAllPlayedGame().isEmpty());
        assertTrue(BazarNewsData.getAllBazarNews().isEmpty());
        assertTrue(myPrefs().getAll().isEmpty());
        assertFalse(PreferencesManager.getPreferenceBooleanByKey(app, "ISCHECKFORLOGIN"));
    }

    /** Waits until the app's client has no call in flight, then runs what the calls posted back. */
    private static void settle() throws Exception {
        // The app's call factory is an OkHttpClient; both running and queued calls must reach zero
        // before the main looper is idled to deliver the replies.
        Dispatcher calls = ((OkHttpClient) RetrofitInitialization.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences myPrefs() {
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Waits until the home screen has loaded, as the loading dialog keeps the user from the drawer until then. */
    private static MainActivity ready(MainActivity main) throws Exception {
        waitFor(() -> !main.progressDialog.isShowing());
        return main;
    }

    @Test
    public void myProfileKeepsTheStoredUserWhenTheServerFails() throws Exception {
        String mobile = newMobile();
        MainActivity main = ready(register("user" + System.nanoTime(), mobile));
        drawer(main, "My Profile");
        waitFor(() -> text(main, R.id.mobile_num_txt).equals("Mobile No: " + mobile)
                && !main.progressDialog.isShowing());
        // One round uses the "down/" address, which answers 404, and one uses port 1, where
        // nothing listens, so the connection itself fails.
        for (String address : new String[]{backendUrl() + "down/", "http://127.0.0.1:1/"}) {
            newClient(address);
            ShadowToast.reset();
            drawer(main, "My Profile");
            waitFor(() -> !main.progressDialog.isShowing());
            // The address is the assertion message, naming the round that failed; the toast is
            // reset each round, and the shown and stored mobile must both be unchanged.
            assertEquals(address, main.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
            assertEquals("Mobile No: " + mobile, text(main, R.id.mobile_num_txt));
            assertEquals(mobile, UserDetail.getUser().mobile_no);
        }
    }
}
