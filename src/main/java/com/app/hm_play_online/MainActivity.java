/*
 * Runs the signed-in main screen: a toolbar, a side drawer with eighteen entries, a content frame
 * and two floating buttons. Drawer taps reach selectItem through the adapter's callback, and
 * selectItem either swaps a fragment into content_frame, starts a game activity named by the
 * entry, or logs out. onCreate shows home and fetches the balance into two static text views. Each
 * onResume refreshes the user name and compares the installed version with one scraped from the
 * store page, forcing an update dialog when the installed one is older. Back presses use
 * fragmentstack, which holds the home fragment, to choose between restoring home and closing.
 */
package com.app.hm_play_online;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hm_play_online.Retrofit.AppConstant;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalancePayload;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.BalanceResponse;
import com.app.hm_play_online.Retrofit.MyPojos.ForBalance.Pram;
import com.app.hm_play_online.Retrofit.RetrofitInitialization;
import com.app.hm_play_online.adapter.NavigationViewAdapter;
import com.app.hm_play_online.datamodel.DataModel;
import com.app.hm_play_online.datamodel.UserDetail;
import com.app.hm_play_online.fragment.DepositFragment;
import com.app.hm_play_online.fragment.GameWinLedgerFragment;
import com.app.hm_play_online.fragment.HomeFragment;
import com.app.hm_play_online.fragment.NoticeFragment;
import com.app.hm_play_online.fragment.PlayedGame;
import com.app.hm_play_online.fragment.UpdateProfile;
import com.app.hm_play_online.fragment.WithdrawalNdDepositFragment;
import com.app.hm_play_online.helper.PreferencesManager;
import com.app.hm_play_online.interfaces.OnClickNavigation;

import java.io.IOException;
import java.util.Stack;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener, OnClickNavigation {
    private NavigationView nav_view;
    private RecyclerView nav_list;
    private ImageButton nav_menu_btn;
    /**
     * These fields are static, so each holds the views of whichever MainActivity last ran
     * viewById; balanceApi's callback writes the fetched balance into both.
     */
    public static TextView balance_txt, balance_txt_nav_header;
    DataModel[] drawerItem;
    public FloatingActionButton call_fab_btn, whatsapp_fab_btn;
    public TextView appname_txt;
    private DrawerLayout mDrawerLayout;
    /**
     * Only selectItem(0) pushes here, and back() rebuilds the stack with one entry; onBackPressed
     * reads the top to decide between leaving and restoring home.
     */
    Stack<Fragment> fragmentstack;
    /**
     * Set only by back(); selectItem declares its own local of the same name.
     */
    Fragment fragment;
    private Toolbar toolbar;
    private TextView user_name;
    /**
     * Filled in onResume and read by GetVersionCode.onPostExecute once the scrape finishes.
     */
    private String currentVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewById();
        // Has to exist before selectItem(0) below, which pushes the home fragment into it.
        fragmentstack = new Stack<>();
        onClickListner();
        // Each index is also a case in selectItem, so reordering this array changes which screen
        // an entry opens.
        drawerItem = new DataModel[18];
        drawerItem[0] = new DataModel(R.drawable.outline_home_black_24, "Home");
        drawerItem[1] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Bank Details");
        drawerItem[2] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single");
        drawerItem[3] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Jodi");
        drawerItem[4] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single Patti");
        drawerItem[5] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Double Patti");
        drawerItem[6] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Triple Patti");
        drawerItem[7] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Half Sangam");
        drawerItem[8] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Full Sangam");
        drawerItem[9] = new DataModel(R.drawable.outline_help_outline_black_24, "How To play");
        drawerItem[10] = new DataModel(R.drawable.baseline_account_circle_white_24, "My Profile");
        drawerItem[11] = new DataModel(R.drawable.baseline_view_module_white_24, "Points Table");
        drawerItem[12] = new DataModel(R.drawable.baseline_compare_arrows_white_24, "Withdraw & Deposit");
        drawerItem[13] = new DataModel(R.drawable.baseline_compare_arrows_white_24, "Transactions status");
        drawerItem[14] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Kalyan StarLine");
        drawerItem[15] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Mumbai StarLine");
        drawerItem[16] = new DataModel(R.drawable.baseline_view_module_white_24, "Notice Board");
        drawerItem[17] = new DataModel(R.drawable.baseline_exit_to_app_black_24, "Logout");
        nav_list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        nav_list.setLayoutManager(mLayoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            nav_list.setNestedScrollingEnabled(false);
        // The adapter receives this activity as its OnClickNavigation, so a tapped row reaches
        // onClickNavigationItem and then selectItem with that row's index.
        NavigationViewAdapter adapter = new NavigationViewAdapter(this, drawerItem, this);
        nav_list.setAdapter(adapter);
        // Shows home first, then starts the balance request, whose reply fills balance_txt and the
        // drawer header asynchronously.
        selectItem(0);
        balanceApi();

    }

    private void viewById() {
        // Toolbar view
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar gets no navigation icon; nav_menu_btn opens the drawer instead.
        toolbar.setNavigationIcon(null);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        nav_view = findViewById(R.id.nav_view);
        nav_list = nav_view.findViewById(R.id.nav_list);
        nav_menu_btn = findViewById(R.id.nav_menu_btn);
        call_fab_btn = findViewById(R.id.call_fab_btn);
        appname_txt = findViewById(R.id.appname_txt);
        balance_txt = findViewById(R.id.balance_txt);
        balance_txt_nav_header = nav_view.findViewById(R.id.balance_txt_nav_header);
        user_name = nav_view.findViewById(R.id.user_name);
        whatsapp_fab_btn = findViewById(R.id.whatsapp_fab_btn);
    }

    private void onClickListner() {
        nav_menu_btn.setOnClickListener(this);
        call_fab_btn.setOnClickListener(this);
        whatsapp_fab_btn.setOnClickListener(this);
    }

    @Override
    public void onClickNavigationItem(Context mContex, int Position) {
        selectItem(Position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_fab_btn:
                callPhoneIntent();
                break;
            case R.id.nav_menu_btn:
                // Each opening refreshes the header name from the local UserDetail row and the
                // balance from the NETBALANCE preference saved at login, not from balanceApi. Any
                // exception is only printed, and the drawer is already open by then.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                try {
                    user_name.setText(UserDetail.getUser().first_name);
                    setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt_nav_header);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.whatsapp_fab_btn:
                openWhatsapp("HELLO ADMIN");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Home is the only fragment on the stack. If it is still added, home is showing and
            // the app closes; if another fragment replaced it, back() restores it. For example,
            // open Profile and press back to get home, then press back again to finish. An empty
            // stack throws EmptyStackException, which is caught below, so the activity also
            // finishes.
            if (fragmentstack.peek().isAdded()) {
                finish();
            } else {
                back();
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Maps a drawer index to an action: fragment cases replace content_frame, game entries start
     * an activity that carries the entry's label as GAMENAME, and 17 logs out.
     */
    private void selectItem(final int position) {
        Log.e("testing", "POS===" + position);
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                // Every visit to Home pushes a new HomeFragment, so repeated visits grow the stack
                // until back() cuts it to one. The title text is not reset here.
                fragmentstack.push(fragment);
                break;
            case 1:
                appname_txt.setText("Bank Details");
                fragment = new DepositFragment();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                // The entry's label becomes the GAMENAME extra; for example, index 3 sends "Jodi".
                DataModel dataModel = drawerItem[position];
                Intent intent2 = new Intent(MainActivity.this, SingleGameActivity.class);
                intent2.putExtra("GAMENAME", dataModel.name);
                startActivity(intent2);
                break;
            case 7:
            case 8:
                DataModel dataModel1 = drawerItem[position];
                Intent intent = new Intent(MainActivity.this, HalfFullSangumActivity.class);
                intent.putExtra("GAMENAME", dataModel1.name);
                startActivity(intent);
                break;
            case 9:
                appname_txt.setText("How To Play");
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                startActivity(new Intent(MainActivity.this, how.class));
                break;
            case 10:
                appname_txt.setText("Profile");
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new UpdateProfile();
                break;
            case 11:
                appname_txt.setText("Point Table");
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new PlayedGame();
                break;
            case 12:
                appname_txt.setText("Withdraw & Deposit");
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new WithdrawalNdDepositFragment();
                break;
            case 13:
                appname_txt.setText("Deposit & Withdraw Request");
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new GameWinLedgerFragment();
                break;
            case 14:
            case 15:
                Intent intent3 = new Intent(MainActivity.this, Mumbai_And_KalyanActivity.class);
                intent3.putExtra("GAMENAME", drawerItem[position].name);
                startActivity(intent3);
                break;
            case 16:
                appname_txt.setText("Notice Board");
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new NoticeFragment();
                break;
            case 17:
                logoutApp(this);
                break;
            default:
                break;
        }


        // The replace is not added to the fragment back stack, so the system back key goes through
        // onBackPressed and fragmentstack.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else if (position < 2 || position > 8) {
            // game items open their own activity and are not reported here
            Log.e("testing", "ELSE PART Excuted====");
        }
        try {
            // Runs for every index, including those that start another activity, so the drawer is
            // closed on return.
            mDrawerLayout.closeDrawers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pops the top, starts a fresh stack holding only that fragment, and shows it.
     * commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
     * activity's state is saved, at the cost that the change can be lost on restore.
     */
    public void back() {
        fragment = fragmentstack.pop();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragmentstack = new Stack<>();
        fragmentstack.push(fragment);
        transaction.replace(R.id.content_frame, fragment);
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshed on every resume; any exception is only printed.
            user_name.setText(UserDetail.getUser().first_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version check repeats on every resume, needs a connection, and runs off the UI
        // thread through GetVersionCode.
        if (checkInternetConnection(this)) {
            new GetVersionCode().execute();
        } else {
            Toast.makeText(MainActivity.this, "Check internet connection first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * doInBackground scrapes the published version, and onPostExecute compares it with
     * currentVersion on the UI thread. A null result means no version could be read.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // The page address is STORE_URL plus the package name and a language parameter,
                // and the fetch waits up to 30 seconds.
                Document document = Jsoup.connect(AppConstant.STORE_URL + getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                // Takes the own text of the eighth node that matches the selector (index 7). Fewer
                // matches throw IndexOutOfBoundsException, and the catch turns that into a null
                // result.
                Element versionElement = document.select(".hAyfc .htlgb").get(7);
                newVersion = versionElement.ownText();
                return newVersion;
            } catch (Exception e) {
                return newVersion;
            }
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Nothing is shown for a missing or empty version, or when the activity is finishing,
            // so no dialog is opened on a closing activity.
            if (onlineVersion != null && !onlineVersion.isEmpty() && !isFinishing()) {
                if (isOlderVersion(currentVersion, onlineVersion)) {
                    getDialogForVersion();
                }
            }
        }
    }

    /**
     * Compares dotted versions part by part, so "2.1.3" is below "2.2" and "2.10" above "2.9". Text
     * that is not such a version, such as "Varies with device", never counts as older.
     */
    private static boolean isOlderVersion(String current, String online) {
        // Missing trailing parts count as 0. For example, "1.2" against "1.2.0" compares 1=1, 2=2
        // and 0=0, then returns false. A part such as "3-beta" throws NumberFormatException and
        // also yields false.
        try {
            String[] mine = current.split("\\."), theirs = online.split("\\.");
            for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
                int a = i < mine.length ? Integer.parseInt(mine[i]) : 0;
                int b = i < theirs.length ? Integer.parseInt(theirs[i]) : 0;
                if (a != b) {
                    return a < b;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Back and outside taps cannot dismiss the dialog, and OK is its only button, which opens the
     * store entry. On return, onResume checks again and shows the dialog again while the installed
     * version is still older.
     */
    private void getDialogForVersion() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(getResources().getString(R.string.please_update_your_app));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                String appPackageName = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(intent);
                }
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    public void balanceApi() {
        // Reads the user id that LoginActivity saved under UserId; without one, the literal
        // "defaultValue" is sent as the id. The id is also kept in the static AppConstant.UserId.
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        AppConstant.UserId = prefs.getString("UserId", "defaultValue");
        BalancePayload balancePayload = new BalancePayload();
        // The request carries authCode, dataFor "get_user_credit", and a pram object holding the
        // user id.
        balancePayload.setAuthCode(AUTH_CODE);
        balancePayload.setDataFor("get_user_credit");
        Pram pram = new Pram();
        pram.setUserId(AppConstant.UserId);
        balancePayload.setPram(pram);
        Call<BalanceResponse> call = RetrofitInitialization.getAAService().getBalance(balancePayload);
        call.enqueue(new Callback<BalanceResponse>() {
            @Override
            public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
                // A reply without a body, such as an HTTP 500, is passed to onFailure as
                // IOException("HTTP 500"), so it shows the same toast as a network failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String balance = response.body().getMsg();
                // A null msg is shown as "RS 0" and stored in AppConstant.balance_data, just as a
                // real balance would be.
                if (balance == null) {
                    AppConstant.balance_data = "RS 0";
                    balance_txt.setText("RS 0");
                    balance_txt_nav_header.setText("RS 0");
                } else {
                    AppConstant.balance_data = balance;
                    balance_txt.setText(AppConstant.balance_data);
                    balance_txt_nav_header.setText(AppConstant.balance_data);
                }
            }

            @Override
            public void onFailure(Call<BalanceResponse> call, Throwable t) {
                // Only shows a toast; both balance views keep whatever text they already had.
                Toast.makeText(MainActivity.this, "Api Fail", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
