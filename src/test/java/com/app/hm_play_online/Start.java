/*
 * Starts the app's launcher activity under Robolectric, prints the visible text of its screen, and
 * can then log in and launch a second time. The launcher class is looked up at run time from the
 * package manager's launch intent. print walks the view tree depth first and writes one line per
 * visible TextView, labelled either field or text. The login branch runs only when the start.user
 * property is non-empty, and it relies on the helpers inherited from AppTest.
 */
package com.app.hm_play_online;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hm_play_online.Retrofit.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the launcher activity of the manifest under Robolectric, the app's host
 * here, against the backend stand-in, and prints what its screen holds. With -Dstart.user and
 * -Dstart.password it then logs in as a user would and starts the launcher a second time.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        // This is set before any activity is built, so code that reads STORE_URL while the
        // launcher sets up already gets the backendUrl() address.
        AppConstant.STORE_URL = backendUrl() + "store/apps/details?id=";
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name from the intent's component, so the test follows whatever
        // activity the manifest marks as launcher. setup() takes it through create, start and
        // resume before get() returns it.
        Activity login = show(Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get());
        // The property defaults to an empty string, in which case the method ends after printing
        // the first screen.
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            type(login, R.id.input_email_edit_txt, user);
            type(login, R.id.input_password_edit_txt, System.getProperty("start.password", ""));
            click(login, R.id.login_btn);
            // A finishing activity counts as a successful login and a shown dialog as a refusal,
            // and the check below tells the two apart.
            waitFor(() -> login.isFinishing() || dialogShowing());
            if (!login.isFinishing()) {
                System.out.println("Login refused: " + dialogMessage());
                return;
            }
            System.out.println("Logged in. Second start of the launcher:");
            // The second launch builds LoginActivity directly with the same intent, and next()
            // yields the MainActivity it moves on to.
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
            MainActivity main = next(again, MainActivity.class);
            // The text "Rs 0" or "Rs 0.00" keeps the wait going, while "Rs 150" ends it.
            waitFor(() -> !text(main, R.id.balance_txt).startsWith("Rs 0"));
            show(main);
            System.out.println("  dialog: " + dialogMessage());
        }
    }

    private Activity show(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private void print(View view) {
        // A view that is not visible is skipped together with its whole subtree, because its
        // children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            // An empty view with a hint prints the hint in brackets, so a hint of "Email" prints
            // as "[Email]".
            if (text.isEmpty() && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.isEmpty()) {
                // Newlines are replaced with spaces so that each view prints on a single line.
                System.out.println((view instanceof EditText ? "  field:  " : "  text:   ") + text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the output follows the order of the layout.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
