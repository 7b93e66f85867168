package com.app.hm_play_online;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.hm_play_online.Retrofit.AppConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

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

    @Before
    public void pointAppAtBackend() throws Exception {
        // Retrofit calls back on the main looper only on "Dalvik", as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        String url = backendUrl();
        AppConstant.BASE_URL = url;
        AppConstant.NOTICE_URL = url + "api/newsupdates/news_updates";
        AppConstant.STORE_URL = url + "store/apps/details?id=";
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
}
