package com.app.hm_play_online;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.hm_play_online.Retrofit.AppConstant;
import com.app.hm_play_online.Retrofit.RetrofitInitialization;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the tests: starts the backend stand-in once per JVM (clock fixed at 12:00) and points the
 * app's addresses at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreDeviceTime() {
        TimeZone.setDefault(deviceZone);
    }

    /** Sets the device's time of day (through its time zone), which the StarLine slot lists read. */
    static void setDeviceTime(int hour, int minute) {
        long now = new Date().getTime() % (24 * 3600000L);
        long offset = Math.floorMod(hour * 3600000L + minute * 60000L - now + 12 * 3600000L, 24 * 3600000L) - 12 * 3600000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "device"));
    }

    @Before
    public void pointAppAtBackend() throws Exception {
        // Retrofit calls back on the main looper only on "Dalvik", as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        String url = backendUrl();
        AppConstant.BASE_URL = url;
        AppConstant.NOTICE_URL = url + "api/newsupdates/news_updates";
        // A store address that lists no version, so the update dialog only shows where a test asks for it.
        AppConstant.STORE_URL = url + "store/unlisted?id=";
        newClient(url);
    }

    /**
     * Builds the app's Retrofit client anew on this address: "down/" under the stand-in answers every call
     * with HTTP 404 and no body, and a closed port fails every call.
     */
    static void newClient(String url) throws Exception {
        AppConstant.BASE_URL = url;
        Field client = RetrofitInitialization.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** The stand-in's address; the System property outlives Robolectric's per-config class loaders. */
    static synchronized String backendUrl() throws Exception {
        String url = System.getProperty("backend.url");
        if (url == null) {
            final Process process = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0", "--clock", "12:00")
                    .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            url = "http://127.0.0.1:" + line.split(" ")[1] + "/";
            System.setProperty("backend.url", url);
        }
        return url;
    }

    /** Runs the main looper until the condition holds, while the app's calls go out and come back. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for an activity that the given one starts, and creates it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    static boolean dialogShowing() {
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }

    /** Waits for an AlertDialog and returns its message, closing it. */
    static String dialogMessage() throws Exception {
        waitFor(AppTest::dialogShowing);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    /** Logs in through LoginActivity as the user would and returns the MainActivity that it opens. */
    static MainActivity login(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_email_edit_txt, user);
        type(login, R.id.input_password_edit_txt, password);
        click(login, R.id.login_btn);
        return next(login, MainActivity.class);
    }

    static SignUpActivity openSignUp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register_btn);
        return next(login, SignUpActivity.class);
    }

    static String newMobile() {
        return String.valueOf(7000000000L + System.nanoTime() % 1000000000L);
    }

    /** Registers through the sign-up form and returns the MainActivity that it opens. */
    static MainActivity register(String name, String mobile) throws Exception {
        SignUpActivity signUp = openSignUp();
        type(signUp, R.id.input_user_name_txt, name);
        type(signUp, R.id.input_password_edit_txt, "secret1");
        type(signUp, R.id.input_confirm_password_edit_txt, "secret1");
        type(signUp, R.id.input_mobile_edit_txt, mobile);
        click(signUp, R.id.signup_btn);
        return next(signUp, MainActivity.class);
    }

    /** Opens the drawer with its menu button and taps the item of that name. */
    static void drawer(MainActivity main, String item) {
        click(main, R.id.nav_menu_btn);
        RecyclerView list = main.findViewById(R.id.nav_list);
        int position = 0;
        while (!main.drawerItem[position].name.equals(item)) {
            position++;
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
