/*
 * Drives the game screens under Robolectric. Each test opens a screen from the drawer, or builds
 * it directly with a GAMENAME extra. It then waits for the screen's lists to get adapters, types
 * point amounts into rows, submits, and reads back the rows that ConfirmationGameActivity shows.
 * The row helpers measure and lay out the whole window, so the RecyclerView binds the requested
 * position before its holder is read. yes and refused end a bet by tapping Yes: yes checks the
 * lowered balance on the MainActivity that follows, and refused checks the refusal dialog. The
 * StarLine tests set the device time and the static market31 and market32 fields, so the state of
 * each slot depends on what ran earlier in the same test.
 */
package com.app.hm_play_online;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hm_play_online.helper.PreferencesManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game screens (single games, sangams, StarLine) from the drawer through the confirmation to
 * the backend stand-in, and their rules.
 */
public class GamesTest extends AppTest {

    /**
     * Plays all five single games in turn with the same two amounts, 10 on row 0 and 15 on row 1.
     * Each round must lower the credit by 25, for example from 1000 to 975.
     */
    @Test
    public void singleGamesConfirmTwoNumbersAndLowerTheCredit() throws Exception {
        MainActivity main = login("demo", "demo123");
        // Each entry holds the game name, then the number expected on row 0, then the number on
        // row 1. For Jodi the expected confirmation lines are "Jodi 00 10" and "Jodi 01 15".
        String[][] games = {{"Single", "0", "1"}, {"Jodi", "00", "01"}, {"Single Patti", "123", "124"},
                {"Double Patti", "112", "113"}, {"Triple Patti", "000", "111"}};
        for (String[] game : games) {
            // The credit is read again in every round, because the previous round has already
            // lowered it.
            int credit = credit(main);
            drawer(main, game[0]);
            SingleGameActivity screen = next(main, SingleGameActivity.class);
            chooseMarket(screen);
            amount(row(screen, R.id.recycler_view_half_game, 0), "10");
            amount(row(screen, R.id.recycler_view_half_game, 1), "15");
            click(screen, R.id.submit_btn);
            ConfirmationGameActivity confirm = next(screen, ConfirmationGameActivity.class);
            assertEquals(Arrays.asList(game[0] + " " + game[1] + " 10", game[0] + " " + game[2] + " 15"), rows(confirm));
            // main is replaced by the MainActivity that opens after Yes, so the next drawer call
            // works on the live screen and not the one that was left.
            main = yes(confirm, credit - 25);
        }
    }

    /**
     * A freshly registered user submits twice: once with no market chosen, then with a market but
     * no points. Each attempt must be refused by a dialog, and no activity may start.
     */
    @Test
    public void singleGameAsksForAMarketThenForPointsAndRefreshesTheBalance() throws Exception {
        // The nanoTime suffix gives each run a user name not registered before.
        MainActivity main = register("sg" + System.nanoTime(), newMobile());
        drawer(main, "Single");
        SingleGameActivity screen = next(main, SingleGameActivity.class);
        RecyclerView markets = screen.findViewById(R.id.recycler_view_market);
        // Waits for the market list so that the first submit checks the missing selection and not
        // a list that has not loaded yet.
        waitFor(() -> markets.getAdapter() != null);
        click(screen, R.id.submit_btn);
        assertThat(dialogs(), hasItem("Please select market"));

        chooseMarket(screen);
        View market = row(screen, R.id.recycler_view_market, 0);
        assertEquals("Day Bazar", text(market, R.id.market_name_txt));
        // A chosen market row is marked by the colorPrimary background.
        assertEquals(color(screen, R.color.colorPrimary), color(market));
        click(screen, R.id.submit_btn);
        assertThat(dialogs(), hasItem("Please select game points"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The stored balance is set to 5, but after a refresh the screen must show "Rs 0". The
        // shown balance therefore comes from the refresh reply and not from the stored preference.
        PreferencesManager.setPreferenceByKey(screen, "NETBALANCE", "5");
        screen.onRefresh();
        waitFor(() -> text(screen, R.id.balance_txt).equals("Rs 0"));
    }

    /**
     * Half Sangam takes row 0 of the first list and row 1 of the second list. The confirmation
     * shows the close column and lists them as "HS 1 100 10" and "HS 100 1 20", so the second list
     * swaps the open and close numbers. The credit falls by 10 + 20 = 30.
     */
    @Test
    public void sangamGamesConfirmWithTheCloseColumnAndLowerTheCredit() throws Exception {
        MainActivity main = login("demo", "demo123");
        int credit = credit(main);
        drawer(main, "Half Sangam");
        HalfFullSangumActivity half = next(main, HalfFullSangumActivity.class);
        chooseMarket(half);
        amount(row(half, R.id.recycler_view_half_game, 0), "10");
        amount(row(half, R.id.recycler_view_half_game_sec, 1), "20");
        click(half, R.id.submit_btn);
        ConfirmationGameActivity confirm = next(half, ConfirmationGameActivity.class);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.cd_txt).getVisibility());
        assertEquals(Arrays.asList("HS 1 100 10", "HS 100 1 20"), rows(confirm));
        main = yes(confirm, credit - 30);

        credit = credit(main);
        // Full Sangam hides the second list. Rows 0 and 2 both confirm as "FS 1 100", so the lines
        // are sorted before they are compared. The credit falls by 5 + 7 = 12.
        drawer(main, "Full Sangam");
        HalfFullSangumActivity full = next(main, HalfFullSangumActivity.class);
        assertEquals(View.GONE, full.findViewById(R.id.linear_layout_half_game_sec).getVisibility());
        chooseMarket(full);
        amount(row(full, R.id.recycler_view_half_game, 0), "5");
        amount(row(full, R.id.recycler_view_half_game, 2), "7");
        click(full, R.id.submit_btn);
        confirm = next(full, ConfirmationGameActivity.class);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.cd_txt).getVisibility());
        // Sorting makes the check independent of the order in which the confirmation lists rows of
        // equal numbers.
        assertEquals(Arrays.asList("FS 1 100 5", "FS 1 100 7"), sorted(rows(confirm)));
        yes(confirm, credit - 12);
    }

    /**
     * Row 0 is typed twice, 10 and then 15. It must appear once, with its latest amount, and keep
     * the place of its first entry. The result is 15, 20, 30 from the first list, then 40 from the
     * second list.
     */
    @Test
    public void halfSangamSendsEachNumberOnceInTheOrderTyped() throws Exception {
        MainActivity main = login("demo", "demo123");
        drawer(main, "Half Sangam");
        HalfFullSangumActivity half = next(main, HalfFullSangumActivity.class);
        chooseMarket(half);
        amount(row(half, R.id.recycler_view_half_game, 0), "10");
        amount(row(half, R.id.recycler_view_half_game, 1), "20");
        amount(row(half, R.id.recycler_view_half_game, 2), "30");
        amount(row(half, R.id.recycler_view_half_game_sec, 0), "40");
        amount(row(half, R.id.recycler_view_half_game, 0), "15");
        click(half, R.id.submit_btn);
        ConfirmationGameActivity confirm = next(half, ConfirmationGameActivity.class);
        assertEquals(Arrays.asList("HS 1 100 15", "HS 1 100 20", "HS 1 100 30", "HS 100 1 40"), rows(confirm));
    }

    /**
     * At 06:00 the first Kalyan slot, 10:00 AM, is still ahead, so tapping it selects it.
     */
    @Test
    public void kalyanStarLineBetsInTwoCategoriesAndShowsItsChart() throws Exception {
        setDeviceTime(6, 0);
        MainActivity main = login("demo", "demo123");
        int credit = credit(main);
        drawer(main, "Kalyan StarLine");
        Mumbai_And_KalyanActivity screen = next(main, Mumbai_And_KalyanActivity.class);
        RecyclerView slots = screen.findViewById(R.id.list1);
        waitFor(() -> slots.getAdapter() != null);
        row(screen, R.id.list1, 0).performClick();
        // Row 3 of category 0 is the single number 3, and row 0 of category 1 is the patti 123.
        // Together they give a total of 10 + 15 = 25.
        amount(number(screen, 0, 3), "10");
        amount(number(screen, 1, 0), "15");
        assertEquals("25", text(screen, R.id.total_amt_text));
        click(screen, R.id.submit_btn);
        ConfirmationGameActivity confirm = next(screen, ConfirmationGameActivity.class);
        assertEquals(Arrays.asList("single 3 10", "single patti 123 15"), sorted(rows(confirm)));
        yes(confirm, credit - 25);

        // The chart from the result button has 12 hourly rows, from 10:00 AM to 09:00 PM. Only the
        // first row shows the header view a.
        click(screen, R.id.result);
        ResultActivity result = next(screen, ResultActivity.class);
        RecyclerView chart = result.findViewById(R.id.recyclerview);
        waitFor(() -> chart.getAdapter() != null);
        assertEquals(12, chart.getAdapter().getItemCount());
        View first = row(result, R.id.recyclerview, 0);
        assertEquals("10:00 AM 1-128", text(first, R.id.timeData) + " " + text(first, R.id.numberData));
        assertEquals(View.VISIBLE, first.findViewById(R.id.a).getVisibility());
        View last = row(result, R.id.recyclerview, 11);
        assertEquals("09:00 PM 8-567", text(last, R.id.timeData) + " " + text(last, R.id.numberData));
    }

    /**
     * At 12:00 the Kalyan slot at 12:00 PM is past: it is grey and labelled "Closed". The 01:00 PM
     * slot is green, and selecting it stores "1300,1250" in timeforPlay_Game and marks the row
     * with colorPrimary.
     */
    @Test
    public void starLineSlotsCloseByTheDeviceClockOrTheMarket() throws Exception {
        setDeviceTime(12, 0);
        Mumbai_And_KalyanActivity kalyan = starLine("Kalyan StarLine");
        int grey = color(kalyan, R.color.grey_clr);
        int green = color(kalyan, R.color.green_color);
        int chosen = color(kalyan, R.color.colorPrimary);
        assertEquals("12:00 PMClosed", text(row(kalyan, R.id.list1, 2), R.id.name));
        assertEquals(grey, color(row(kalyan, R.id.list1, 2)));
        assertEquals("01:00 PM", text(row(kalyan, R.id.list1, 3), R.id.name));
        assertEquals(green, color(row(kalyan, R.id.list1, 3)));
        row(kalyan, R.id.list1, 3).performClick();
        assertEquals("1300,1250", kalyan.timeforPlay_Game);
        assertEquals(chosen, color(row(kalyan, R.id.list1, 3)));
        // Tapping a past slot clears the selection instead of keeping the earlier one.
        row(kalyan, R.id.list1, 0).performClick();
        assertNull(kalyan.timeforPlay_Game);
        row(kalyan, R.id.list1, 4).performClick();
        // When market31 is "close", a rebind greys every slot and drops the "Closed" suffix, so
        // the 10:00 AM slot shows only its time. Tapping a grey slot clears the selection.
        Mumbai_And_KalyanActivity.market31 = "close";
        ((RecyclerView) kalyan.findViewById(R.id.list1)).getAdapter().notifyDataSetChanged();
        assertEquals("10:00 AM", text(row(kalyan, R.id.list1, 0), R.id.name));
        assertEquals(grey, color(row(kalyan, R.id.list1, 4)));
        row(kalyan, R.id.list1, 4).performClick();
        assertNull(kalyan.timeforPlay_Game);

        // At 22:00 Mumbai loads with market31 "open" and market32 "close", so its 10:00 PM slot is
        // grey without a suffix. Once market32 is "open", the rebind labels the same slot
        // "Closed".
        setDeviceTime(22, 0);
        Mumbai_And_KalyanActivity mumbai = starLine("Mumbai StarLine");
        assertEquals("open close", Mumbai_And_KalyanActivity.market31 + " " + Mumbai_And_KalyanActivity.market32);
        assertEquals("10:00 PM", text(row(mumbai, R.id.list1, 0), R.id.name));
        assertEquals(grey, color(row(mumbai, R.id.list1, 0)));
        Mumbai_And_KalyanActivity.market32 = "open";
        ((RecyclerView) mumbai.findViewById(R.id.list1)).getAdapter().notifyDataSetChanged();
        assertEquals("10:00 PMClosed", text(row(mumbai, R.id.list1, 0), R.id.name));
        row(mumbai, R.id.list1, 0).performClick();
        assertNull(mumbai.timeforPlay_Game);
        // Slots after midnight are still to come in the evening.
        assertEquals("02:00 AM", text(row(mumbai, R.id.list1, 4), R.id.name));
        // The 02:00 AM slot at position 4 counts as later than 22:00, so it stays green like 11:00
        // PM at position 1.
        assertEquals(green, color(row(mumbai, R.id.list1, 4)));
        assertEquals(green, color(row(mumbai, R.id.list1, 1)));
        row(mumbai, R.id.list1, 1).performClick();
        assertEquals("2300,2250", mumbai.timeforPlay_Game);
        assertEquals(chosen, color(row(mumbai, R.id.list1, 1)));
        // A Mumbai slot can be selected only while market32 is "open". market31 does not matter,
        // which the last two taps check.
        Mumbai_And_KalyanActivity.market32 = "close";
        row(mumbai, R.id.list1, 1).performClick();
        assertNull(mumbai.timeforPlay_Game);
        Mumbai_And_KalyanActivity.market31 = "close";
        Mumbai_And_KalyanActivity.market32 = "open";
        row(mumbai, R.id.list1, 1).performClick();
        assertEquals("2300,2250", mumbai.timeforPlay_Game);
    }

    /**
     * 99999999 points is more than the demo balance, so the reply after Yes is a refusal.
     */
    @Test
    public void confirmationStaysWithTheRefusalOfTooManyPoints() throws Exception {
        MainActivity main = login("demo", "demo123");
        drawer(main, "Single");
        SingleGameActivity single = next(main, SingleGameActivity.class);
        chooseMarket(single);
        amount(row(single, R.id.recycler_view_half_game, 0), "99999999");
        click(single, R.id.submit_btn);
        refused(next(single, ConfirmationGameActivity.class), "Insufficient balance");
    }

    /**
     * Builds the StarLine screen directly. setup() runs the activity through create, start and
     * resume, and the method returns once the slot list has an adapter.
     */
    private static Mumbai_And_KalyanActivity starLine(String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mumbai_And_KalyanActivity.class).putExtra("GAMENAME", name);
        Mumbai_And_KalyanActivity screen = Robolectric.buildActivity(Mumbai_And_KalyanActivity.class, intent).setup().get();
        RecyclerView slots = screen.findViewById(R.id.list1);
        waitFor(() -> slots.getAdapter() != null);
        return screen;
    }

    private static int credit(MainActivity main) {
        // Integer.parseInt throws NumberFormatException if the stored balance is missing or is not
        // a whole number.
        return Integer.parseInt(PreferencesManager.getPreferenceByKey(main, "NETBALANCE"));
    }

    /** Taps the first market row once the markets have come. */
    private static void chooseMarket(Activity screen) throws Exception {
        RecyclerView markets = screen.findViewById(R.id.recycler_view_market);
        // The adapter can be set before any market has arrived, so the count is checked as well;
        // otherwise row 0 would have no holder.
        waitFor(() -> markets.getAdapter() != null && markets.getAdapter().getItemCount() > 0);
        row(screen, R.id.recycler_view_market, 0).performClick();
    }

    /** Opens the StarLine category and returns the row of its number at that position. */
    private static View number(Mumbai_And_KalyanActivity screen, int category, int position) {
        // Tapping the category name expands it. The category row is then fetched again through
        // row(), so that the layout pass binds the nested number list before it is read.
        row(screen, R.id.list2, category).findViewById(R.id.name).performClick();
        RecyclerView numbers = row(screen, R.id.list2, category).findViewById(R.id.numbers_list);
        return row(screen, numbers, position);
    }

    /**
     * Sets the text directly, with no key events. In these tests the screens' totals and collected
     * amounts react to this change.
     */
    private static void amount(View row, String points) {
        ((TextView) row.findViewById(R.id.amount_txt_Data)).setText(points);
    }

    private static View row(Activity screen, int list, int position) {
        // Resolves the RecyclerView by its id and goes through the same layout path as the
        // overload below.
        return row(screen, (RecyclerView) screen.findViewById(list), position);
    }

    /** Lays the screen out, as its next frame would, and returns the row at that position. */
    private static View row(Activity screen, RecyclerView list, int position) {
        // Scrolling alone only requests a layout. Measuring and laying out the decor view at its
        // current size runs that layout now, so the position gets a bound holder.
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, and
        // this line then throws NullPointerException.
        list.scrollToPosition(position);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps Yes and returns the MainActivity that opens, once it shows the credit. */
    private static MainActivity yes(ConfirmationGameActivity confirm, int credit) throws Exception {
        click(confirm, R.id.yes_btn);
        MainActivity main = next(confirm, MainActivity.class);
        try {
            // waitFor signals a timeout with AssertionError. The catch repeats the check with
            // assertEquals, so a failure reports the expected balance next to the shown one.
            waitFor(() -> text(main, R.id.balance_txt).equals(String.valueOf(credit)));
        } catch (AssertionError e) {
            assertEquals(String.valueOf(credit), text(main, R.id.balance_txt));
        }
        return main;
    }

    /** Taps Yes and checks that the refusal is shown on the confirmation, which stays. */
    private static void refused(ConfirmationGameActivity confirm, String message) throws Exception {
        click(confirm, R.id.yes_btn);
        // The progress dialog closes once the reply has been handled, so the dialog check runs
        // after the refusal.
        waitFor(() -> !confirm.progressDialog.isShowing());
        assertThat(dialogs(), hasItem(message));
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** The messages of the alert dialogs on screen, which it closes (MainActivity's update prompt may be among them). */
    private static List<String> dialogs() {
        List<String> messages = new ArrayList<>();
        // getShownDialogs also returns dialogs that are already dismissed, so only the ones still
        // showing are read. Dismissing them keeps a later call from reporting the same message
        // again, and a null message becomes the text "null".
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
                dialog.dismiss();
            }
        }
        return messages;
    }

    /** The confirmation rows as "game number [close] points". */
    private static List<String> rows(ConfirmationGameActivity confirm) {
        LinearLayout table = confirm.findViewById(R.id.linear_layout_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // close_txt is included only when it is visible. Sangam rows read "HS 1 100 10", while
            // a single game reads "single 3 10".
            String close = row.findViewById(R.id.close_txt).getVisibility() == View.VISIBLE ? " " + text(row, R.id.close_txt) : "";
            rows.add(text(row, R.id.game_name_txt) + " " + text(row, R.id.open_txt) + close + " " + text(row, R.id.points_txt));
        }
        return rows;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(list);
        return list;
    }

    private static int color(View view) {
        // Throws ClassCastException when the background is not a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int color(Activity activity, int id) {
        return activity.getResources().getColor(id);
    }

    /**
     * clocks() counts threads that are running a CountDownRunner. Opening Half Sangam and Mumbai
     * StarLine must add two, and destroying both must bring the count back to the starting value.
     */
    @Test
    public void gameScreensStopTheirClocksWhenLeft() throws Exception {
        int before = clocks();
        Intent sangam = new Intent(RuntimeEnvironment.getApplication(), HalfFullSangumActivity.class).putExtra("GAMENAME", "Half Sangam");
        ActivityController<HalfFullSangumActivity> half = Robolectric.buildActivity(HalfFullSangumActivity.class, sangam).setup();
        waitFor(() -> !half.get().progressDialog.isShowing());
        Intent mumbai = new Intent(RuntimeEnvironment.getApplication(), Mumbai_And_KalyanActivity.class).putExtra("GAMENAME", "Mumbai StarLine");
        ActivityController<Mumbai_And_KalyanActivity> star = Robolectric.buildActivity(Mumbai_And_KalyanActivity.class, mumbai).setup();
        waitFor(() -> ((RecyclerView) star.get().findViewById(R.id.list1)).getAdapter() != null);
        waitFor(() -> clocks() == before + 2);
        half.pause().stop().destroy();
        star.pause().stop().destroy();
        waitFor(() -> clocks() == before);

        Intent single = new Intent(RuntimeEnvironment.getApplication(), SingleGameActivity.class).putExtra("GAMENAME", "Jodi");
        ActivityController<SingleGameActivity> jodi = Robolectric.buildActivity(SingleGameActivity.class, single).setup();
        TextView timer = jodi.get().findViewById(R.id.timer_txt);
        // After Jodi is destroyed, its timer view keeps "left" through two seconds of main-looper
        // time, so no tick reaches the view after destruction.
        jodi.pause().stop().destroy();
        timer.setText("left");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("left", timer.getText().toString());
    }

    @Test
    public void gameScreensShowAFailedCallAndStay() throws Exception {
        login("demo", "demo123");
        // Calls under the "down/" path fail, and each screen must report the failure and stay
        // open.
        String notFoundUrl = backendUrl() + "down/";
        newClient(notFoundUrl);
        Intent kalyan = new Intent(RuntimeEnvironment.getApplication(), Mumbai_And_KalyanActivity.class).putExtra("GAMENAME", "Kalyan StarLine");
        Mumbai_And_KalyanActivity star = Robolectric.buildActivity(Mumbai_And_KalyanActivity.class, kalyan).setup().get();
        waitFor(() -> ShadowToast.showedToast("Api Fail"));
        assertNull(((RecyclerView) star.findViewById(R.id.list1)).getAdapter());

        Intent sangam = new Intent(RuntimeEnvironment.getApplication(), HalfFullSangumActivity.class).putExtra("GAMENAME", "Half Sangam");
        HalfFullSangumActivity half = Robolectric.buildActivity(HalfFullSangumActivity.class, sangam).setup().get();
        waitFor(() -> !half.progressDialog.isShowing());
        // Half Sangam shows the connectivity toast on its first load. A manual refresh with the
        // same client then shows "Api Fail" and closes the progress dialog.
        assertEquals("Please check your internet connectivity", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        half.onRefresh();
        waitFor(() -> ShadowToast.showedToast("Api Fail") && !half.progressDialog.isShowing());
        assertFalse(half.isFinishing());

        // This screen loads with the working client first, and then only its refresh fails.
        newClient(backendUrl());
        Mumbai_And_KalyanActivity open = starLine("Kalyan StarLine");
        newClient(notFoundUrl);
        ShadowToast.reset();
        open.onRefresh();
        waitFor(() -> ShadowToast.showedToast("Api Fail"));
        assertFalse(open.isFinishing());
    }

    /**
     * Under the Korean default locale the slot labels must still read "AM", "PM" and "Closed". A
     * row last bound for a closed slot, once bound for an open slot, must show that slot's plain
     * label and select it when tapped.
     */
    @Test
    public void starLineSlotsKeepTheirOwnLabelInAnyLocaleAndOnAReusedRow() throws Exception {
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.KOREA);
            setDeviceTime(12, 0);
            Mumbai_And_KalyanActivity kalyan = starLine("Kalyan StarLine");
            assertEquals("12:00 PMClosed", text(row(kalyan, R.id.list1, 2), R.id.name));
            assertEquals("01:00 PM", text(row(kalyan, R.id.list1, 3), R.id.name));
            // A row that showed the last closed slot, bound again for an open one, as on scrolling.
            View reused = reuse(kalyan, 2, 3);
            assertEquals("01:00 PM", text(reused, R.id.name));
            reused.performClick();
            assertEquals("1300,1250", kalyan.timeforPlay_Game);

            // At 02:30 with market32 "open", the 02:00 AM slot is past and the 03:00 AM slot is
            // open. Selecting 03:00 AM stores "0300,0250".
            setDeviceTime(2, 30);
            Mumbai_And_KalyanActivity mumbai = starLine("Mumbai StarLine");
            Mumbai_And_KalyanActivity.market32 = "open";
            ((RecyclerView) mumbai.findViewById(R.id.list1)).getAdapter().notifyDataSetChanged();
            assertEquals("02:00 AMClosed", text(row(mumbai, R.id.list1, 4), R.id.name));
            assertEquals("03:00 AM", text(row(mumbai, R.id.list1, 5), R.id.name));
            reused = reuse(mumbai, 4, 5);
            assertEquals("03:00 AM", text(reused, R.id.name));
            reused.performClick();
            assertEquals("0300,0250", mumbai.timeforPlay_Game);
        } finally {
            // The default locale is restored even when an assertion fails, so the following tests
            // run under the original locale.
            Locale.setDefault(device);
        }
    }

    /**
     * Clearing the patti amount lowers the total from 25 to 10. The patti row's holder, rebound
     * for position 2 (the patti 125) and given 20, must raise the total to 30. The 15 typed for
     * 123 must not come back, and only 125 reaches the confirmation.
     */
    @Test
    public void starLineAmountsCountEachRowOnceAndLeaveTheTotalWhenCleared() throws Exception {
        setDeviceTime(6, 0);
        login("demo", "demo123");
        Mumbai_And_KalyanActivity screen = starLine("Kalyan StarLine");
        row(screen, R.id.list1, 0).performClick();
        amount(number(screen, 0, 3), "10");
        View patti = number(screen, 1, 0);
        amount(patti, "15");
        assertEquals("25", text(screen, R.id.total_amt_text));
        amount(patti, "");
        assertEquals("10", text(screen, R.id.total_amt_text));
        // The row of 123, bound again for 125 as on scrolling, then given an amount.
        RecyclerView numbers = row(screen, R.id.list2, 1).findViewById(R.id.numbers_list);
        RecyclerView.ViewHolder holder = numbers.getChildViewHolder(row(screen, numbers, 0));
        numbers.getAdapter().bindViewHolder(holder, 2);
        amount(holder.itemView, "20");
        assertEquals("30", text(screen, R.id.total_amt_text));
        click(screen, R.id.submit_btn);
        ConfirmationGameActivity confirm = next(screen, ConfirmationGameActivity.class);
        assertEquals(Arrays.asList("single 3 10", "single patti 125 20"), sorted(rows(confirm)));
    }

    /**
     * The holder of the first chart row, rebound for position 5, must show that row's own data,
     * 03:00 PM and 5-690. Both header views a and b must be hidden.
     */
    @Test
    public void resultChartShowsItsHeaderOnTheFirstRowOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("nameData", "Kalyan StarLine");
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        RecyclerView chart = result.findViewById(R.id.recyclerview);
        waitFor(() -> chart.getAdapter() != null);
        // The first row's view, bound again for a later result as on scrolling.
        RecyclerView.ViewHolder holder = chart.getChildViewHolder(row(result, chart, 0));
        chart.getAdapter().bindViewHolder(holder, 5);
        assertEquals("03:00 PM 5-690", text(holder.itemView, R.id.timeData) + " " + text(holder.itemView, R.id.numberData));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.a).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.b).getVisibility());
    }

    /**
     * Binds the holder of the slot row at one position (bound last, as when the list has just shown it) for
     * another, as the list does when it reuses a row.
     */
    private static View reuse(Mumbai_And_KalyanActivity screen, int from, int to) {
        RecyclerView slots = screen.findViewById(R.id.list1);
        // Binding for from first makes that slot the holder's last binding, whatever the layout
        // pass left in it.
        RecyclerView.ViewHolder holder = slots.getChildViewHolder(row(screen, slots, from));
        slots.getAdapter().bindViewHolder(holder, from);
        slots.getAdapter().bindViewHolder(holder, to);
        return holder.itemView;
    }

    /** The live clock threads of the game screens. */
    private static int clocks() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // The loop stops at the first matching frame, so each thread counts at most once.
                if (frame.getClassName().endsWith("$CountDownRunner")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
