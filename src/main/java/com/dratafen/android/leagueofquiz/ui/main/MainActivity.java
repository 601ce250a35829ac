package com.dratafen.android.leagueofquiz.ui.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.a.k.c_2;
import b.a.k.m;
import b.k.a.g_2;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.activity.HallOfFameActivity;
import com.dratafen.android.leagueofquiz.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.core.Analytics;
import com.dratafen.android.leagueofquiz.core.CacheManager;
import com.dratafen.android.leagueofquiz.core.UserSession;
import com.dratafen.android.leagueofquiz.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.custom.view.button.FButton;
import com.dratafen.android.leagueofquiz.custom.view.button.MainGameBoardButton;
import com.dratafen.android.leagueofquiz.custom.view.button.MainGameButton;
import com.dratafen.android.leagueofquiz.data.GameRepository;
import com.dratafen.android.leagueofquiz.dialog.DismissAndClickListener;
import com.dratafen.android.leagueofquiz.dialog.DismissClickListener;
import com.dratafen.android.leagueofquiz.dialog.ExitClickListener;
import com.dratafen.android.leagueofquiz.dialog.FacebookClickListener;
import com.dratafen.android.leagueofquiz.dialog.FacebookHelper;
import com.dratafen.android.leagueofquiz.dialog.LeagueDialogs;
import com.dratafen.android.leagueofquiz.dialog.RateCancelClickListener;
import com.dratafen.android.leagueofquiz.dialog.RateClickListener;
import com.dratafen.android.leagueofquiz.graphics.drawable.BadgeDrawable;
import com.dratafen.android.leagueofquiz.network.api.ApiResponse;
import com.dratafen.android.leagueofquiz.ui.base.activity.BaseQuizActivity;
import com.dratafen.android.leagueofquiz.ui.chat.ChatMenuActivity;
import com.dratafen.android.leagueofquiz.ui.chat.DataProvider;
import com.dratafen.android.leagueofquiz.ui.history.HistoryGamesActivity;
import com.dratafen.android.leagueofquiz.ui.home.ChatMessageReceiver;
import com.dratafen.android.leagueofquiz.ui.home.MainPageChangeListener;
import com.dratafen.android.leagueofquiz.ui.home.elo.EloLeagueFragment;
import com.dratafen.android.leagueofquiz.ui.home.games.GamesFragment;
import com.dratafen.android.leagueofquiz.ui.home.play.PlayFragment;
import com.dratafen.android.leagueofquiz.ui.home.tournament.RoundResultsHelper;
import com.dratafen.android.leagueofquiz.ui.managequestions.ManageQuestionMenuActivity;
import com.dratafen.android.leagueofquiz.ui.profile.PlayerProfileActivity;
import com.dratafen.android.leagueofquiz.ui.settings.SettingsActivity;
import com.dratafen.android.leagueofquiz.ui.splash.IntroActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import common.util.ActivityHelper;

import d.i.b.u;
import d.i.b.y;

import f.a.a.j;

import java.util.Map;

public class MainActivity extends BaseQuizActivity implements NavigationView.OnNavigationItemSelectedListener {

    public long lastClickTime = 0;
    public c_2 drawerToggle;
    public BroadcastReceiver chatReceiver;
    public ViewPager pager;
    public boolean fromIntro;
    public boolean receiverRegistered;

    public static void start(Activity activity, boolean newUser, String action) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("new", newUser);
        intent.putExtra("action_notif", action);

        activity.startActivity(intent);
    }

    public void expandView(View view) {
        try {
            // Debounce: a tap within 550 ms of the last accepted one is ignored. For example, taps
            // at 1000 ms and 1400 ms give a 400 ms gap, so the second is dropped; a tap at 1560 ms
            // is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 550)
                return;
            // The timestamp is taken before any cast can fail, so the debounce still applies when
            // the catch block handles an exception.
            lastClickTime = SystemClock.elapsedRealtime();

            // The tapped view must sit two levels below a game row, and the row's parent must be a
            // LinearLayout. Any other shape throws and ends up in the catch block.
            View viewExpand = (View) view.getParent().getParent();
            LinearLayout parentLayout = (LinearLayout) view.getParent().getParent().getParent();
            View childView;
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                childView = parentLayout.getChildAt(i);
                // The tapped row always toggles. Every other row toggles only if it carries a
                // non-null tag.
                if (childView == viewExpand) {
                    if (viewExpand instanceof MainGameButton) {
                        ((MainGameButton) childView).toggleExpand();
                    } else {
                        ((MainGameBoardButton) childView).toggleExpand();
                    }
                } else if (childView.getTag() != null) {
                    // Any child that is not a MainGameButton is cast to MainGameBoardButton. A
                    // child of another type throws here, and rows after it are left untouched.
                    if (childView instanceof MainGameButton) {
                        ((MainGameButton) childView).toggleExpand();
                    } else {
                        ((MainGameBoardButton) childView).toggleExpand();
                    }
                }
            }
        } catch (Exception e) {
            // Failures only print a stack trace; the tap has no other effect.
            e.printStackTrace();
        }
    }

    public void openChat() {
        ChatMenuActivity.start(MainActivity.this);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public void openFriends() {
        ActivityHelper.openFriends(MainActivity.this, 0, -3);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawerlayout);
        drawerLayout.b();
    }

    public void openHallOfFame() {
        startActivity(new Intent(MainActivity.this, HallOfFameActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawerlayout);
        drawerLayout.b();
    }

    public void openInstructions() {
        startActivity(new Intent(MainActivity.this, InstruccionesActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawerlayout);
        drawerLayout.b();
    }

    public void openManageQuestions() {
        startActivity(new Intent(MainActivity.this, ManageQuestionMenuActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawerlayout);
        drawerLayout.b();
    }

    public void openProfile() {
        PlayerProfileActivity.start(MainActivity.this, null);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawerlayout);
        drawerLayout.b();
    }

    public void openSettings() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawerlayout);
        drawerLayout.b();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the request code used when IntroActivity is started from onCreate. The result
        // code and data are not checked, so the tour runs however the intro ends.
        if (requestCode == 300) {
            // Keeps onResume from invalidating the options menu while the tour is queued.
            fromIntro = true;

            // Posting defers this work until the toolbar has been laid out, so the views the tour
            // points at have real positions and sizes.
            findViewById(R.id.toolbar).post(() -> {
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

                // Get the target using your favourite method
                ActionMenuView actionView = (ActionMenuView) toolbar.getChildAt(2);
                // This relies on the toolbar's third child being its ActionMenuView. Its first
                // item is the target for the chat step.
                View target = actionView.getChildAt(0);

                // A second post waits for the menu item itself to be laid out, because
                // buildShowcase reads its screen location.
                target.post(() -> {
                    f.a.a.c_2 showcaseBuilder = new f.a.a.c_2();
                    showcaseBuilder.a(buildShowcase(R.layout.showcase_settings, ((Toolbar) findViewById(R.id.toolbar)).getChildAt(1)));
                    // The tab strip is child 0 of the TabLayout. Its children 0 to 3 follow the
                    // page order of MainPagerAdapter.
                    showcaseBuilder.a(buildShowcase(R.layout.showcase_play, ((ViewGroup) ((TabLayout) findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(0)));
                    showcaseBuilder.a(buildShowcase(R.layout.showcase_games, ((ViewGroup) ((TabLayout) findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(1)));
                    showcaseBuilder.a(buildShowcase(R.layout.showcase_elo, ((ViewGroup) ((TabLayout) findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(2)));
                    showcaseBuilder.a(buildShowcase(R.layout.showcase_tournament, ((ViewGroup) ((TabLayout) findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(3)));
                    showcaseBuilder.a(buildShowcase(R.layout.showcase_chat, target));
                    // Steps appear in the order they were added: settings, the four tabs, then
                    // chat.
                    showcaseBuilder.a();
                });
            });
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawerlayout);
        // 8388611 is the value of Gravity.START.
        if (drawerLayout.e(8388611))
            drawerLayout.b();
        else {
            // When the check above fails, back asks for confirmation before exiting instead of
            // finishing straight away.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_msg_twobuttons, null);
            m.a_2 builder = new m.a_2(this);
            builder.a(dialogView);
            final m dialog = builder.a();
            FButton ok = (FButton) dialogView.findViewById(R.id.dialog_ok_button);
            ok.setText(getString(R.string.salir).toUpperCase());
            TextView title = (TextView) dialogView.findViewById(R.id.dialog_msg_title_text);
            title.setText(getString(R.string.dialogSalir));
            TextView msg = (TextView) dialogView.findViewById(R.id.dialog_msg_msg_text);
            msg.setText(getString(R.string.dialogSalirInfo));
            dialogView.findViewById(R.id.dialog_ok_button).setOnClickListener(new ExitClickListener(dialog, this));
            dialogView.findViewById(R.id.dialog_cancel_button).setOnClickListener(new DismissClickListener(dialog));
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        c_2 drawer = drawerToggle;
        if (!drawer.f)
            drawer.a();
        drawer.b();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initAds();

        // The interstitial is requested early, after initAds, so it can load while the user is on
        // this screen.
        loadInterstitial(getString(R.string.banner_main_one_interstitial));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(true);

        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawerlayout);
        // Both description strings use app_name.
        drawerToggle = new c_2(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.a(drawerToggle);

        pager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // A limit of 4 is more than the 3 neighbours any page can have, so all four fragments stay
        // alive. findFragment depends on this to reach pages that are not on screen.
        pager.setOffscreenPageLimit(4);

        pager.addOnPageChangeListener(new MainPageChangeListener(this));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(pager);
        tabLayout.a(R.color.gray_light, R.color.dark_grey);

        // Tab indices 0 to 3 must match the page order in MainPagerAdapter.getItem. An index
        // outside that range would give a null title and image resource 0.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.c(i);
            View view = LayoutInflater.from(this).inflate(R.layout.custom_tablayout_icon_text, null);
            TextView textView = (TextView) view.findViewById(R.id.custom_tablayout_textview);
            String title = null;
            switch (i) {
                case 0:
                    title = getString(R.string.play).toUpperCase();
                    break;
                case 1:
                    title = getString(R.string.games).toUpperCase();
                    break;
                case 2:
                    title = getString(R.string.ligaELO).toUpperCase();
                    break;
                case 3:
                    title = getString(R.string.tournaments).toUpperCase();
                    break;
            }
            textView.setText(title);
            ImageView imageView = (ImageView) view.findViewById(R.id.custom_tablayout_imageview);
            int imageViewDescription = 0;
            switch (i) {
                case 0:
                    imageViewDescription = R.drawable.ic_play_arrow_black_36dp;
                    break;
                case 1:
                    imageViewDescription = R.drawable.ic_challenge_black_36dp;
                    break;
                case 2:
                    imageViewDescription = R.drawable.ic_ranking_black_48dp;
                    break;
                case 3:
                    imageViewDescription = R.drawable.ic_cup_black_36dp;
                    break;
            }
            imageView.setImageResource(imageViewDescription);
            tab.e = view;
            tab.a();
        }

        ((NavigationView) findViewById(R.id.navigation)).setNavigationItemSelectedListener(this);

        // Created here and registered in onResume, so it exists before the first registration.
        chatReceiver = new ChatMessageReceiver(this);

        GameRepository.getInstance(this).load();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resources = getResources();
        String packageName = getPackageName();
        // Images are requested at their display sizes before any screen needs them. The board
        // background is square at full screen width.
        y requestBuilder = u.a(this).a(R.drawable.background_board_game);
        requestBuilder.a(this);
        requestBuilder.b.a(metrics.widthPixels, metrics.widthPixels);
        requestBuilder.d();
        requestBuilder.b();

        // Dice images are a quarter of the screen width. For example, a 1080 px wide screen gives
        // 270 px.
        int size = (int)(metrics.widthPixels * 0.25f);
        int drawableId;
        // Covers dado_p1 to dado_p6 and, below, dado_r1 to dado_r10. getIdentifier returns 0 for a
        // name that does not exist.
        for (int i = 1; i <= 6; i++) {
            drawableId = resources.getIdentifier("dado_p" + i, "drawable", packageName);
            requestBuilder = u.a(this).a(drawableId);
            requestBuilder.a(this);
            requestBuilder.b.a(size, size);
            requestBuilder.d();
            requestBuilder.b();
        }
        for (int i = 1; i <= 10; i++) {
            drawableId = resources.getIdentifier("dado_r" + i, "drawable", packageName);
            requestBuilder = u.a(this).a(drawableId);
            requestBuilder.b.a(size, size);
            requestBuilder.a(this);
            requestBuilder.d();
            requestBuilder.b();
        }

        String action = getIntent().getStringExtra("action_notif");
        // A notification action skips both the intro and the launch count. "c" opens chat, "g"
        // jumps to the games page without animation, and any other value is ignored.
        if (action != null) {
            switch (action) {
                case "c":
                    openChat();
                    break;
                case "g":
                    pager.setCurrentItem(1, false);
                    break;
            }
        } else {
            // The intro shows for a new user, or while the showInit preference is unset or true.
            if (getIntent().getBooleanExtra("new", false) || UserSession.getInstance().preferences.getBoolean("showInit", true)) {
                Intent intent = new Intent(this, IntroActivity.class);
                intent.putExtra("new", getIntent().getBooleanExtra("new", false));
                startActivityForResult(intent, 300);
                overridePendingTransition(0, 0);
                fromIntro = true;
            } else {
                UserSession.getInstance().increaseLaunchCount();
                // The check is an exact match, so the rate dialog can appear only on the launch
                // where the count becomes exactly 10.
                if (UserSession.getInstance().getLaunchCount() == 10) {
                    UserSession.getInstance().markRateDialogShown();
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.dialog_rate, null);
                    m.a_2 builder = new m.a_2(this);
                    builder.a(dialogView);
                    final m dialog = builder.a();
                    dialogView.findViewById(R.id.dialog_rate_rate_button).setOnClickListener(new RateClickListener(this, dialog));
                    dialogView.findViewById(R.id.dialog_rate_cancel_button).setOnClickListener(new RateCancelClickListener(dialog));
                    dialogView.findViewById(R.id.dialog_rate_later_button).setOnClickListener(v -> LeagueDialogs.rateLater(dialog, v));

                    // The dialog cannot be dismissed by back or by an outside touch; one of its
                    // three buttons must be used.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

        // Get player token
        FirebaseInstanceId.l().b().a(ActivityHelper::saveToken);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_main_chat).getIcon();
        int unread = 0;
        // Unread counts are added up over all rows. A null or empty cursor leaves the badge at 0.
        Cursor c = getContentResolver().query(DataProvider.unreadMessagesUri, null, "count", null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    unread += c.getInt(c.getColumnIndex("count"));
                } while (c.moveToNext());
            }
            c.close();
        }
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_chat_badge);
        BadgeDrawable badge;
        // An existing BadgeDrawable is reused, so each menu rebuild updates one badge rather than
        // stacking new ones.
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(this);
        }
        badge.setCount(unread);
        // mutate keeps the badge change from being shared with other users of the same icon
        // drawable state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_chat_badge, badge);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.a(item))
            return true;
        if (item.getItemId() == R.id.action_main_chat) {
            openChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registration in onResume. Chat broadcasts are only handled while this screen
        // is in the foreground.
        b.p.a.a_2.a(this).a(chatReceiver);
        receiverRegistered = false;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag stops the receiver from being registered twice between pause and resume.
        if (!receiverRegistered) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cm");
            // Only broadcasts with the action "cm" reach the receiver.
            b.p.a.a_2.a(this).a(chatReceiver, new IntentFilter(intentFilter));
            receiverRegistered = true;
        }

        // The drawer header is refreshed on every resume, so changes made in profile or settings
        // screens appear when the user returns.
        View header = ((NavigationView) findViewById(R.id.navigation)).b(0);
        TextView name = (TextView) header.findViewById(R.id.drawer_header_name_textview);
        name.setText(UserSession.getInstance().getUserName());
        ImageView avatar = (ImageView) header.findViewById(R.id.drawer_header_avatar_imageview);
        ActivityHelper.loadAvatar(this, avatar, this);
        ImageView lang = (ImageView) header.findViewById(R.id.drawer_header_flag_imageview);
        lang.setImageResource(ActivityHelper.getFlagResource(this, UserSession.getInstance().getLanguage()));
        TextView langText = (TextView) header.findViewById(R.id.drawer_header_flag_textview);
        langText.setText(ActivityHelper.getLanguageName(this, UserSession.getInstance().getLanguage()));
        BackgroundView headerBackground = (BackgroundView) header.findViewById(R.id.drawer_header_backgroundview);
        headerBackground.loadBackground(UserSession.getInstance().getProfileBackground(), R.dimen.navigation_width, R.dimen.navheader_height);

        // Rebuilding the menu recounts unread messages for the chat badge.
        if (!fromIntro)
            invalidateOptionsMenu();
        else
            fromIntro = false;
        Analytics.getInstance().setCurrentScreen(null);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);

        UserSession.getInstance().refresh();

        // The cache is emptied every time this screen resumes.
        CacheManager.getInstance().entries.clear();
    }

    @Override
    public void showError(ApiResponse response, Map<String, Object> callParameters, int errorTag) {
        try {
            super.handleError(response, callParameters, errorTag);
            // Only statuses 0 and 2 add a connection toast here; other statuses get only the base
            // handling.
            switch (response.getStatus()) {
                case 0:
                case 2:
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            // Any exception, including from the base handler or a null response, is reported as a
            // connection error.
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            Log.e("MainActivity", "Exception: ", e);
        }
    }

    public f.a.a.d_2 buildShowcase(int layoutId, View view) {
        int[] coord = new int[2];
        view.getLocationOnScreen(coord);
        // The focus point is the centre of the view on screen. This requires the view to be laid
        // out already.
        int centerX = coord[0] + view.getWidth() / 2;
        int centerY = coord[1] + view.getHeight() / 2;
        double factor = 1.1;
        // The radius is half the width plus 10 percent. Integer division comes first, so a width
        // of 101 gives 50, and 50 × 1.1 gives 55.
        int maxWidth = (int) ((view.getWidth() / 2) * factor);
        // Before Lollipop the focus point is moved up by the status bar height. This lines it up
        // with the tour's drawing area.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Offset showcase focus
            final int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            // An identifier of 0 means the resource was not found, so the offset stays 0.
            if (statusBarHeightId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
            }
            centerY -= statusBarHeight;
        }
        return new f.a.a.d_2(this, null, null, null, null, null, -1, 0, -1, -1, 1.0, 0, 0, 0, layoutId, null, null, null, null, true, false, false, j.CIRCLE, null, 0, centerX, centerY, maxWidth, 0, 0, true, 20, 1, 0L, false, null);
    }

    public static class MainPagerAdapter extends b.k.a.m {
        /**
         * Records the tags the fragment manager actually assigned, keyed by page position, for use
         * by findFragment.
         */
        public SparseArray<String> fragmentTags = new SparseArray<>();

        public MainPagerAdapter(g_2 fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This must match the cases in getItem and the four tabs set up in onCreate.
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentTags.put(position, fragment.getTag());
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 3 yields null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new PlayFragment();
                    break;
                case 1:
                    fragment = new GamesFragment();
                    break;
                case 2:
                    fragment = new EloLeagueFragment();
                    break;
                case 3:
                    fragment = new RoundResultsHelper();
                    break;
            }
            return fragment;
        }
    }

    public static Fragment findFragment(MainActivity activity, int position, Class fragmentClass) {
        g_2 fm = activity.getSupportFragmentManager();
        MainPagerAdapter adapter = (MainPagerAdapter) activity.pager.getAdapter();
        // If no tag was recorded for this position, the adapter's default "android:switcher:<pager
        // id>:<item id>" form is used.
        String tag = adapter.fragmentTags.get(position, "android:switcher:" + R.id.pager + ":" + adapter.getItemId(position));
        Fragment fragment = fm.a(tag);
        // If the tag lookup does not give an instance of fragmentClass, including when it gives
        // null, the first fragment of that class in the list is used. The method returns null when
        // none matches.
        if (!fragmentClass.isInstance(fragment)) {
            for (Fragment frag : fm.b()) {
                if (fragmentClass.isInstance(frag)) {
                    fragment = frag;
                    break;
                }
            }
        }
        return fragment;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true marks the drawer item as selected. Entries that only open a dialog, hand
        // off to another app or screen, or are unknown return false.
        boolean actionPerformed = true;
        switch (menuItem.getItemId()) {

            case R.id.navigation_item_friends:
                openFriends();
                break;

            case R.id.navigation_item_myprofile:
                openProfile();
                break;

            case R.id.navigation_item_gamehistory:
                actionPerformed = false;
                HistoryGamesActivity.start(MainActivity.this);
                ((DrawerLayout) findViewById(R.id.activity_main_drawerlayout)).b();
                break;

            case R.id.navigation_item_managequestions:
                openManageQuestions();
                break;

            case R.id.navigation_item_hof:
                openHallOfFame();
                break;

            case R.id.navigation_item_instrucciones:
                openInstructions();
                break;

            case R.id.navigation_item_settings:
                openSettings();
                break;

            case R.id.navigation_item_rate:
                actionPerformed = false;
                ActivityHelper.rateApp(MainActivity.this);
                ((DrawerLayout) findViewById(R.id.activity_main_drawerlayout)).b();
                break;

            case R.id.navigation_item_contacto:
                actionPerformed = false;
                String title = getString(R.string.contacto);
                String msg = getString(R.string.contactoInfo);
                String authText = getString(R.string.facebook);
                final FacebookHelper auth = new FacebookHelper(this);
                final String contactText = getString(R.string.enviarEmail);
                // The contact dialog uses the cancel button for sending an email. It dismisses the
                // dialog and then runs this listener.
                final View.OnClickListener contactListener = view -> LeagueDialogs.sendContactEmail(MainActivity.this, view);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_msg_twobuttons, null);
                TextView title_tv = (TextView) dialogView.findViewById(R.id.dialog_msg_title_text);
                title_tv.setText(title);
                TextView msg_tv = (TextView) dialogView.findViewById(R.id.dialog_msg_msg_text);
                msg_tv.setText(msg);
                m.a_2 builder = new m.a_2(this);
                AlertController.AlertParams params = builder.a;
                params.z = dialogView;
                params.y = 0;
                params.E = false;
                final m dialog = builder.a();
                FButton ok = (FButton) dialogView.findViewById(R.id.dialog_ok_button);
                ok.setText(authText);
                ok.setButtonColor(b.h.f.a_2.a(this, R.color.blue_fb));
                ok.setOnClickListener(new FacebookClickListener(dialog, auth));
                FButton cancel = (FButton) dialogView.findViewById(R.id.dialog_cancel_button);
                cancel.setText(contactText);
                cancel.setButtonColor(b.h.f.a_2.a(this, R.color.button_red));
                cancel.setOnClickListener(new DismissAndClickListener(dialog, contactListener));

                dialog.setCancelable(true);
                dialog.show();
                ((DrawerLayout) findViewById(R.id.activity_main_drawerlayout)).b();
                break;

            default:
                actionPerformed = false;
                break;
        }

        return actionPerformed;
    }
}
