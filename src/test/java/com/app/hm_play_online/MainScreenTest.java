/*
 * Checks MainActivity and the screens its drawer opens. Tests log in, move between screens by
 * drawer label, and then inspect views, started intents, toasts and dialogs. content reads the
 * fragment currently held in content_frame, and list finds RecyclerViews on the activity. Several
 * tests point the HTTP client at a failing path, at a closed port, or at the local delaying server
 * from slowBackend, to check how screens handle error replies and late replies. Some tests also
 * overwrite the static URLs in AppConstant.
 */
package com.app.hm_play_online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.app.hm_play_online.Retrofit.AppConstant;
import com.app.hm_play_online.fragment.DepositFragment;
import com.app.hm_play_online.fragment.GameWinLedgerFragment;
import com.app.hm_play_online.fragment.HomeFragment;
import com.app.hm_play_online.fragment.NoticeFragment;
import com.app.hm_play_online.fragment.PlayedGame;
import com.app.hm_play_online.fragment.UpdateProfile;
import com.app.hm_play_online.fragment.WithdrawalNdDepositFragment;
import com.app.hm_play_online.helper.PreferencesManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity and the screens of its drawer, against the backend stand-in.
 */
public class MainScreenTest extends AppTest {

    private static Fragment content(MainActivity main) {
        // Returns null while no fragment is placed in content_frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static RecyclerView list(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /**
     * The call button must start ACTION_DIAL with a fixed number. For the chat button, an activity
     * and an https VIEW filter are registered with the shadow package manager, so that the chat
     * intent resolves to that package and carries the expected URL.
     */
    @Test
    public void mainScreenShowsBalanceAndUserAndCallsAndChats() throws Exception {
        MainActivity main = login("demo", "demo123");
        String credit = PreferencesManager.getPreferenceByKey(main, "NETBALANCE");
        waitFor(() -> text(main, R.id.balance_txt).equals(credit));
        click(main, R.id.nav_menu_btn);
        assertEquals("demo", text(main, R.id.user_name));
        assertEquals("Rs " + credit, text(main, R.id.balance_txt_nav_header));

        click(main, R.id.call_fab_btn);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000000000", dial.getDataString());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        click(main, R.id.whatsapp_fab_btn);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=910000000000&text=HELLO+ADMIN", chat.getDataString());
    }

    /**
     * The first back press, after the main looper is idled so the transaction has run, returns
     * from a drawer screen to HomeFragment. A second back press from Home finishes the activity.
     */
    @Test
    public void backReturnsHomeFromADrawerScreenThenClosesTheApp() throws Exception {
        MainActivity main = login("demo", "demo123");
        drawer(main, "Bank Details");
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * balanceApi, called with a failing client, shows "Api Fail" and leaves the balance text as it
     * was.
     */
    @Test
    public void balanceCallAnsweringAnErrorKeepsTheShownBalance() throws Exception {
        MainActivity main = login("demo", "demo123");
        String credit = PreferencesManager.getPreferenceByKey(main, "NETBALANCE");
        waitFor(() -> text(main, R.id.balance_txt).equals(credit));
        newClient(backendUrl() + "down/");
        main.balanceApi();
        waitFor(() -> "Api Fail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(credit, text(main, R.id.balance_txt));
    }

    @Test
    public void resultScreenListsTheChartOrSaysDataNotFound() throws Exception {
        Intent kalyan = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("nameData", "Kalyan StarLine");
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, kalyan).setup().get();
        assertEquals("Kalyan StarLine", text(result, R.id.name000));
        // The chart counts as loaded once the RecyclerView has laid out at least one child.
        waitFor(() -> ((RecyclerView) result.findViewById(R.id.recyclerview)).getChildCount() > 0);

        newClient(backendUrl() + "down/");
        // A second ResultActivity built from the same intent, with the failing client, must show
        // "Data not found" and stay open.
        ResultActivity failing = Robolectric.buildActivity(ResultActivity.class, kalyan).setup().get();
        waitFor(() -> "Data not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failing.isFinishing());
    }

    /**
     * A drawer label either starts an activity, in which case its component is compared, or
     * replaces the content fragment, in which case the fragment class is compared.
     */
    @Test
    public void everyDrawerItemOpensItsScreen() throws Exception {
        MainActivity main = login("demo", "demo123");
        Object[][] screens = {
                {"Home", HomeFragment.class}, {"Bank Details", DepositFragment.class},
                {"Single", SingleGameActivity.class}, {"Jodi", SingleGameActivity.class},
                {"Single Patti", SingleGameActivity.class}, {"Double Patti", SingleGameActivity.class},
                {"Triple Patti", SingleGameActivity.class}, {"Half Sangam", HalfFullSangumActivity.class},
                {"Full Sangam", HalfFullSangumActivity.class}, {"How To play", how.class},
                {"My Profile", UpdateProfile.class}, {"Points Table", PlayedGame.class},
                {"Withdraw & Deposit", WithdrawalNdDepositFragment.class},
                {"Transactions status", GameWinLedgerFragment.class},
                {"Kalyan StarLine", Mumbai_And_KalyanActivity.class}, {"Mumbai StarLine", Mumbai_And_KalyanActivity.class},
                {"Notice Board", NoticeFragment.class}};
        for (Object[] screen : screens) {
            drawer(main, (String) screen[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            // getNextStartedActivity consumes the intent, so each pass sees only the activity
            // started by its own label.
            String opened = started != null ? started.getComponent().getClassName() : content(main).getClass().getName();
            assertEquals(screen[0].toString(), ((Class<?>) screen[1]).getName(), opened);
            // When a game screen is started, its GAMENAME extra must equal the drawer label.
            if (started != null && started.hasExtra("GAMENAME")) {
                assertEquals(screen[0], started.getStringExtra("GAMENAME"));
            }
            // Waits for any progress dialog opened by the screen to close before the next label is
            // tapped.
            waitFor(() -> main.progressDialog == null || !main.progressDialog.isShowing());
        }
        assertEquals("Logout", main.drawerItem[main.drawerItem.length - 1].name);
    }

    @Test
    public void updatePromptWhenTheStoreListsANewerVersion() throws Exception {
        // The store lookup is pointed at a local path, and a newer listed version must bring up
        // the update prompt after login.
        AppConstant.STORE_URL = backendUrl() + "store/apps/details?id=";
        MainActivity main = login("demo", "demo123");
        waitFor(() -> dialogShowing() && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()
                .toString().equals(main.getString(R.string.please_update_your_app)));

        // A version name of several dots is compared part by part.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The installed version name is changed to "2.1.9", and a new MainActivity must still show
        // the prompt.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "2.1.9";
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialogShowing() && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()
                .toString().equals(again.getString(R.string.please_update_your_app)));
    }

    @Test
    public void homeListsResultsAndRateAndPlayOpensTheGames() throws Exception {
        MainActivity main = login("demo", "demo123");
        // The home list must show six markets. The game rate text must contain the single-game
        // rate.
        waitFor(() -> list(main, R.id.recycler_view_day_night).getChildCount() == 6);
        View first = list(main, R.id.recycler_view_day_night).getChildAt(0);
        assertEquals("Sunrise Bazar", text(first, R.id.market_name_txt));
        assertEquals("137-16-240", text(first, R.id.market_result_txt));
        assertTrue(text(main, R.id.game_rate_txt).contains("Single 1 : 9.5"));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        ((HomeFragment) content(main)).onRefresh();
        // The swipe indicator is started manually, and the refresh handler must stop it when done.
        waitFor(() -> !swipe.isRefreshing());

        first.findViewById(R.id.play_game_btn).performClick();
        // The play button of the first market opens a list of seven games. Entry 5 starts Half
        // Sangam, and entry 1 starts Jodi.
        waitFor(() -> list(main, R.id.recycler_view_game_name) != null
                && list(main, R.id.recycler_view_game_name).getChildCount() == 7);
        list(main, R.id.recycler_view_game_name).getChildAt(5).performClick();
        Intent sangam = shadowOf(main).getNextStartedActivity();
        assertEquals(HalfFullSangumActivity.class.getName(), sangam.getComponent().getClassName());
        assertEquals("Half Sangam", sangam.getStringExtra("GAMENAME"));
        list(main, R.id.recycler_view_game_name).getChildAt(1).performClick();
        Intent jodi = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleGameActivity.class.getName(), jodi.getComponent().getClassName());
        assertEquals("Jodi", jodi.getStringExtra("GAMENAME"));
    }

    @Test
    public void bankDetailsAndHowToPlayShowTheirText() throws Exception {
        MainActivity main = login("demo", "demo123");
        drawer(main, "Bank Details");
        assertEquals(main.getString(R.string.deposit_ac_no), text(main, R.id.ac_no_txt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ac_no_txt).getVisibility());
        drawer(main, "How To play");
        // The started intent is built into a real activity, because the drawer only records it.
        // The how-to-play text must appear exactly once in its window.
        how how = Robolectric.buildActivity(how.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        how.getWindow().getDecorView().findViewsWithText(shown, main.getString(R.string.how_to_play_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    /**
     * A new user has no played games, so the screen shows the not-found text and a retry button.
     * Tapping retry shows the progress dialog again until the reply arrives.
     */
    @Test
    public void pointsTableListsPlayedPointsOrNotFoundWithRetry() throws Exception {
        MainActivity newcomer = register("pt" + System.nanoTime(), newMobile());
        drawer(newcomer, "Points Table");
        waitFor(() -> newcomer.findViewById(R.id.played_game_not_found_txt).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, newcomer.findViewById(R.id.played_game_not_found_btn).getVisibility());
        click(newcomer, R.id.played_game_not_found_btn);
        assertTrue(newcomer.progressDialog.isShowing());
        waitFor(() -> !newcomer.progressDialog.isShowing());

        MainActivity main = login("demo", "demo123");
        drawer(main, "Points Table");
        waitFor(() -> list(main, R.id.recycler_view_played_game).getChildCount() > 0);
        // Reads the static list that PlayedGame filled from the demo user's reply. Its last entry
        // must be a deposit.
        List<com.app.hm_play_online.datamodel.PlayedGame> rows = com.app.hm_play_online.datamodel.PlayedGame.getAllPlayedGame();
        assertEquals("Deposit", rows.get(rows.size() - 1).title);
    }

    /**
     * A withdraw request goes through the two choice dialogs and the points field. It must then be
     * the first row of Transactions status, with status Pending.
     */
    @Test
    public void withdrawRequestIsSentAndListedInTransactionsStatus() throws Exception {
        MainActivity main = login("demo", "demo123");
        drawer(main, "Withdraw & Deposit");
        assertEquals("demo", text(main, R.id.input_usename));
        click(main, R.id.input_paymentmethod);
        choose("Paytm");
        click(main, R.id.input_transaction);
        choose("Withdraw");
        type(main, R.id.input_points, "150");
        click(main, R.id.submit_btn);
        assertEquals("Withdraw request submitted", dialogMessage());

        drawer(main, "Transactions status");
        waitFor(() -> list(main, R.id.recycler_view_played_game).getChildCount() > 0);
        View newest = list(main, R.id.recycler_view_played_game).getChildAt(0);
        assertEquals("Withdraw", text(newest, R.id.transaction_type_txt));
        assertEquals("Paytm", text(newest, R.id.method_txt));
        assertEquals("150", text(newest, R.id.request_point_txt));
        assertEquals("Pending", text(newest, R.id.status_txt));
    }

    /** Taps a row of the open choice dialog, then its OK. */
    private static void choose(String row) {
        // Works on the latest alert dialog, so it must be called right after the click that opens
        // the choice dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView listView = dialog.findViewById(R.id.listview);
        for (int i = 0; i < listView.getCount(); i++) {
            // performItemClick passes the child at the same index, which assumes the row is laid
            // out as child i.
            if (listView.getItemAtPosition(i).equals(row)) {
                listView.performItemClick(listView.getChildAt(i), i, i);
            }
        }
        dialog.findViewById(R.id.ok_btn_txt).performClick();
    }

    /**
     * The available balance is the balance minus 1000, never below 0. So 1500 gives 500, while
     * 1000 and 800 both give 0.
     */
    @Test
    public void availableBalanceKeepsOneThousandBack() throws Exception {
        MainActivity main = login("demo", "demo123");
        String[][] cases = {{"1500", "500"}, {"1000", "0"}, {"800", "0"}};
        for (String[] balance : cases) {
            PreferencesManager.setPreferenceByKey(main, "NETBALANCE", balance[0]);
            drawer(main, "Withdraw & Deposit");
            // The balance is passed as the assertion message, so a failure names the case.
            assertEquals(balance[0], balance[1], text(main, R.id.input_availablebalance));
        }
    }

    @Test
    public void noticeBoardShowsTheNotice() throws Exception {
        MainActivity main = login("demo", "demo123");
        drawer(main, "Notice Board");
        assertEquals("Notice Board", text(main, R.id.appname_txt));
        waitFor(() -> text(main, R.id.game_notice_txt).startsWith("Deposits and withdrawals"));
    }

    /**
     * Each call goes through slowBackend with a 400 ms delay, and the drawer moves on at once.
     * Replies for the left screens therefore arrive after the next screen has taken over.
     */
    @Test
    public void screensLeftBeforeTheirRepliesIgnoreThem() throws Exception {
        MainActivity main = login("demo", "demo123");
        waitFor(() -> !main.progressDialog.isShowing());
        HttpServer slow = slowBackend();
        try {
            String address = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
            newClient(address);
            AppConstant.NOTICE_URL = address + "api/newsupdates/news_updates";
            // Each screen is left at once, so its replies come back after the next one replaced it.
            for (String item : new String[]{"Home", "Notice Board", "My Profile", "Transactions status", "Points Table", "Home"}) {
                drawer(main, item);
            }
            // The late replies leave the shared dialog to the last screen: it closes when its results are listed.
            waitFor(() -> {
                RecyclerView.Adapter results = list(main, R.id.recycler_view_day_night).getAdapter();
                boolean loaded = results != null && results.getItemCount() == 6;
                // At every poll the shared dialog must be showing exactly while the final Home
                // list is not yet loaded. A late reply that closes it early, or leaves it open,
                // fails the wait.
                assertEquals(!loaded, main.progressDialog.isShowing());
                return loaded;
            });
            // Idles the looper for about half a second more, so the last late replies are handled
            // before the final check.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            // The server is stopped even when an assertion fails, so its port is freed.
            slow.stop(0);
        }
        assertTrue(content(main) instanceof HomeFragment);
    }

    /**
     * The "down/" path produces HTTP error replies, and port 1 on localhost refuses connections,
     * which produces a network failure. Each screen must close its dialog in both cases and show
     * its not-found or error state.
     */
    @Test
    public void screensCloseTheirDialogOnHttpErrorsAndNetworkFailures() throws Exception {
        MainActivity main = login("demo", "demo123");
        waitFor(() -> !main.progressDialog.isShowing());
        newClient(backendUrl() + "down/");
        ((HomeFragment) content(main)).onRefresh();
        waitFor(() -> "Api Fail".equals(ShadowToast.getTextOfLatestToast()));

        drawer(main, "Points Table");
        waitFor(() -> !main.progressDialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.played_game_not_found_btn).getVisibility());

        drawer(main, "Withdraw & Deposit");
        type(main, R.id.input_points, "150");
        click(main, R.id.submit_btn);
        // The withdraw form reports the failed call in a dialog and closes the progress dialog.
        assertEquals("Unable to establish connection with server", dialogMessage());
        assertFalse(main.progressDialog.isShowing());

        newClient("http://127.0.0.1:1/");
        drawer(main, "Points Table");
        waitFor(() -> !main.progressDialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.played_game_not_found_btn).getVisibility());
        drawer(main, "Transactions status");
        waitFor(() -> !main.progressDialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.played_game_not_found_txt).getVisibility());
    }

    /** Passes every call on to the stand-in one at a time, each after a pause, as a slow network would. */
    private static HttpServer slowBackend() throws Exception {
        String backend = backendUrl();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // With no executor set, HttpServer runs handlers on its own dispatcher thread, so requests
        // are served one at a time.
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // substring(1) drops the leading slash of the request path, because backendUrl()
            // already ends with one.
            HttpURLConnection call = (HttpURLConnection) new URL(backend + exchange.getRequestURI().toString().substring(1)).openConnection();
            call.setRequestMethod(exchange.getRequestMethod());
            // For POST, the content type and body are copied onto the forwarded call. Other
            // methods send no body.
            if (exchange.getRequestMethod().equals("POST")) {
                call.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
                call.setDoOutput(true);
                call.getOutputStream().write(exchange.getRequestBody().readAllBytes());
            }
            byte[] answer = call.getInputStream().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", call.getContentType());
            // The upstream status and content type are passed back unchanged, with the exact body
            // length.
            exchange.sendResponseHeaders(call.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }
}
