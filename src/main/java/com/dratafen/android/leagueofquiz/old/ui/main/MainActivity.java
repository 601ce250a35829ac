/*
 * Builds the app's main hub: a navigation drawer, a four-tab ViewPager, a toolbar menu with an
 * unread-chat badge, exit and rate dialogs, and a consent-info request. onCreate loads ads and
 * calls init. It then branches on the launch intent: a notification action, the intro screen, or
 * the version write and a one-time rate prompt. init wires the views, prunes stored CI rows older
 * than five days and prefetches board and dice images. While the activity is resumed, a local
 * broadcast receiver for "cm" invalidates the menu so onCreateOptionsMenu recounts unread
 * messages. The returnedFromIntro flag skips one such invalidation after the intro.
 */
package com.dratafen.android.leagueofquiz.old.ui.main;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.IntroTour;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.HallOfFameActivity;
import com.dratafen.android.leagueofquiz.old.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.old.custom.view.button.FButton;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameBoardButton;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameButton;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.manager.ObjectStore;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatMenuActivity;
import com.dratafen.android.leagueofquiz.old.ui.chat.DataProvider;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsActivity;
import com.dratafen.android.leagueofquiz.old.ui.history.HistoryGamesActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionMenuActivity;
import com.dratafen.android.leagueofquiz.old.ui.profile.PlayerProfileActivity;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;
import com.dratafen.android.leagueofquiz.old.ui.splash.IntroActivity;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import app.click2.AppUtils;
import app.click2.DismissOnlyClickListener;
import app.click2.FlagResolver;
import app.click2.SetTimerClickListener;
import app.data.payload.PayloadReader;
import app.settings.listeners.ShareClickListener;
import app.settings.listeners.SocialClickListener;
import app.tournament.TournamentFragment;
import app.ui.base.CallbackAdapter;
import app.ui.base.RewardedAdActivity;
import app.ui.dialog.ActionClickListener;

import badge.BadgeDrawable;

import database.ChatDatabase;

import app.ui.challenge.ChallengeFragment;

import listeners.MainPageChangeListener;
import listeners.TopicSubscribeSuccessListener;

import play.PlayFragment;

import ranking.MovesStatsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import shape.ShowcaseShape;
import showcase.FancyShowCaseView;
import showcase.ShowcaseProperties;

public class MainActivity extends RewardedAdActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Used as the lower bound in the unread-count query, so only rows with a positive count are
     * summed.
     */
    public static final int ZERO = 0;
    // Views
    public ViewPager viewPager;
    /**
     * Created in init. onPostCreate, onConfigurationChanged and onOptionsItemSelected all use it,
     * so init must run in onCreate before them.
     */
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Created in init, registered in onResume and unregistered in onPause.
     */
    public BroadcastReceiver chatReceiver;
    // Variables
    public boolean returnedFromIntro;
    // External Click Control
    public long lastClickTime = 0L;
    // Broadcast
    public boolean receiverRegistered;

    @Override
    public final void onServerResponse(PayloadReader mPayloadReader, Map<String, Object> parsedPayload, int resultCode) {
        try {
            // As in the other screens, the base handler runs first. Actions 0 and 2 then show a
            // connection error, and any exception shows the same toast and is logged.
            super.onServerResponse(mPayloadReader, parsedPayload, resultCode);

            switch (mPayloadReader.getAction()) {
                case 0:
                case 2:
                    Toast.makeText(MainActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }

        } catch (Exception e) {
            Toast.makeText(MainActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();

            Log.e("MainActivity", "Exception: ", e);
        }
    }

    // External Click Control
    public void expandView(View parent) {
        try {
            // Clicks less than 550 ms after the last accepted one are dropped. For example, a
            // click at 1000 ms is accepted, and a second at 1300 ms returns early without moving
            // lastClickTime.
            if (SystemClock.elapsedRealtime() - lastClickTime < 550) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Expand on Click or Collapse others
            View parentButton = (View) parent.getParent().getParent();
            LinearLayout parentCardLayout = (LinearLayout) parent.getParent().getParent().getParent();

            for (int i = 0; i < parentCardLayout.getChildCount(); i++) {
                View cardButton = parentCardLayout.getChildAt(i);

                if (cardButton == parentButton) {
                    if (parentButton instanceof MainGameButton) {
                        ((MainGameButton) cardButton).toggleExpansion();
                    } else {
                        ((MainGameBoardButton) cardButton).toggleExpansion();
                    }
                } else if (cardButton.getTag() != null) {
                    if (cardButton instanceof MainGameButton) {
                        ((MainGameButton) cardButton).toggleExpansion();
                    } else {
                        ((MainGameBoardButton) cardButton).toggleExpansion();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast when the view hierarchy differs from what is
            // expected, is printed and the click has no further effect.
            e.printStackTrace();
        }
    }

    public final void init() {
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Drawer Layout
        DrawerLayout drawerLayout = findViewById(R.id.activity_main_drawerlayout);
        // Binds the drawer to the toolbar's home button. The listener keeps the toggle's state in
        // step with drawer slides.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // Tab View
        viewPager = findViewById(R.id.pager);
        TabLayout tabLayout = findViewById(R.id.tablayout);

        MainPagerAdapter mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        // With four pages and a limit of 4, every tab fragment stays alive off screen instead of
        // being destroyed when its tab is left.
        viewPager.setOffscreenPageLimit(4);

        viewPager.addOnPageChangeListener(new MainPageChangeListener(MainActivity.this));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.gray_light));
        // Each tab gets a custom icon-and-text view chosen by index 0 to 3. An index past 3 would
        // get null text and image resource 0, but the adapter only reports four pages.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_tablayout_icon_text, null);
            ((TextView) view.findViewById(R.id.custom_tablayout_textview)).setText(
                    i == 0 ? getString(R.string.play).toUpperCase() : i == 1 ?
                            getString(R.string.games).toUpperCase() : i == 2 ?
                            getString(R.string.ligaELO).toUpperCase() : i == 3 ?
                            getString(R.string.tournaments).toUpperCase() : null
            );

            ((ImageView) view.findViewById(R.id.custom_tablayout_imageview)).setImageResource(
                    i == 0 ? R.drawable.ic_play_arrow_black_36dp : i == 1 ?
                            R.drawable.ic_challenge_black_36dp : i == 2 ?
                            R.drawable.ic_ranking_black_48dp : i == 3 ?
                            R.drawable.ic_cup_black_36dp : 0
            );

            tab.setCustomView(view);
        }

        // NavigationView
        NavigationView navigationView = findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(this);

        // Broadcast
        chatReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Only the "cm" action triggers a menu rebuild, which refreshes the unread-chat
                // badge.
                if (intent.getAction() != null && intent.getAction().equals("cm")) {
                    MainActivity.this.invalidateOptionsMenu();
                }
            }
        };

        // Delete entries older than five days
        ChatDatabase database = ChatDatabase.getInstance(this);
        // Stored CD values are parsed as yyyyMMddHHmmss, and the age in whole days comes from
        // integer division of the millisecond difference by 86,400,000.
        SimpleDateFormat originalFormatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        long currentTime = new Date().getTime();

        try {
            database.open();

            Cursor cursor = database.database.query("CI", new String[]{"ID", "CD"}, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    // Starts at 6 so that a CD value that fails to parse counts as older than five
                    // days and its row is deleted.
                    long cd = 6;

                    try {
                        cd = (currentTime - originalFormatter.parse(cursor.getString(cursor.getColumnIndex("CD"))).getTime()) / (1000 * 60 * 60 * 24);
                    } catch (ParseException ignored) {
                    }

                    // Ages are truncated days. A row 6 days and 1 hour old gives 6 and is deleted,
                    // while one 5 days and 23 hours old gives 5 and is kept.
                    if (cd > 5) {
                        String id = cursor.getString(cursor.getColumnIndex("ID"));
                        String[] args = {id};
                        database.database.delete("CI", "ID=?", args);
                    }
                } while (cursor.moveToNext());
            }

            // The cursor is closed after the loop, and the database is closed in finally, so an
            // exception still closes it.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        // Pre Load board
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Resources res = getResources();
        String pck = getPackageName();

        // Warms Picasso's cache with the board background at a square of screen width by screen
        // width. The tag ties the request to this activity.
        RequestCreator builder = Picasso.with(this).load(R.drawable.background_board_game);
        builder.tag(this);
        builder.resize(dm.widthPixels, dm.widthPixels);
        builder.centerInside();
        builder.fetch();

        // Tile Size
        int tileSize = (int) (dm.widthPixels * 0.25f);

        // The six dado_p and ten dado_r drawables are looked up by name at runtime. getIdentifier
        // returns 0 when a name is missing.
        for (int i = 1; i <= 6; i++) {
            int resID = res.getIdentifier("dado_p" + i, "drawable", pck);

            RequestCreator b = Picasso.with(this).load(resID);
            b.tag(this);
            b.resize(tileSize, tileSize);
            b.centerInside();
            b.fetch();
        }

        for (int i = 1; i <= 10; i++) {
            int resID = res.getIdentifier("dado_r" + i, "drawable", pck);

            RequestCreator b = Picasso.with(this).load(resID);
            b.resize(tileSize, tileSize);
            b.tag(this);
            b.centerInside();
            b.fetch();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 300:
                // Request 300 is the intro started from onCreate. Setting the flag makes the
                // following onResume skip its menu invalidation, and posting the tour to the
                // toolbar defers it until the view is processed.
                returnedFromIntro = true;

                // Post to the toolbar once the intro has finished
                findViewById(R.id.toolbar).post(new IntroTour(MainActivity.this, 4));
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.activity_main_drawerlayout);
        // Back first closes an open drawer. Only when the drawer is closed does it ask for
        // confirmation before leaving.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // Exit Dialog
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_msg_twobuttons, null);
            AlertDialog.Builder dialogText = new AlertDialog.Builder(MainActivity.this);
            dialogText.setView(view);
            final AlertDialog dialog = dialogText.create();
            ((FButton) view.findViewById(R.id.dialog_ok_button)).setText(getString(R.string.salir).toUpperCase());
            ((TextView) view.findViewById(R.id.dialog_msg_title_text)).setText(getString(R.string.dialogSalir));
            ((TextView) view.findViewById(R.id.dialog_msg_msg_text)).setText(getString(R.string.dialogSalirInfo));
            view.findViewById(R.id.dialog_ok_button).setOnClickListener(new ActionClickListener(2, dialog, MainActivity.this));
            view.findViewById(R.id.dialog_cancel_button).setOnClickListener(new DismissOnlyClickListener(dialog, 0));
            // The exit dialog can be dismissed with back or an outside touch, unlike the rate
            // dialog.
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ActionBarDrawerToggle toggle = this.drawerToggle;
        // Forwarded so the drawer toggle's indicator stays correct after rotation or other
        // configuration changes.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ADS
        loadRewardedAd(false);
        loadInterstitial(getString(R.string.banner_main_one_interstitial));

        // Init
        init();

        // Action from Notification
        String action = getIntent().getStringExtra("action_notif");
        if (action != null) {
            switch (action) {
                case "g":
                    // "g" jumps straight to the second tab without a page animation, and "c" opens
                    // the chat menu. Any other value does nothing here.
                    viewPager.setCurrentItem(1, false);
                    break;
                case "c":
                    startActivity(new Intent(MainActivity.this, ChatMenuActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
            }
        } else if (getIntent().getBooleanExtra("new", false) || AppPreferences.getInstance().isFlagEnabled("showInit")) {
            Intent intro = new Intent(MainActivity.this, IntroActivity.class);
            intro.putExtra("new", getIntent().getBooleanExtra("new", false));
            startActivityForResult(intro, 300);
            overridePendingTransition(0, 0);
            // Set here too, so the first onResume after this launch skips its menu invalidation.
            returnedFromIntro = true;
        } else {
            AppPreferences preferences = AppPreferences.getInstance();
            try {
                SharedPreferences.Editor editor = preferences.prefs.edit();
                // A fixed value is committed under "v" on each normal start, and any failure here
                // is ignored.
                editor.putInt("v", 1090900);
                editor.commit();
            } catch (Exception e) {
            }

            // The rate prompt shows only when "ti" is exactly 10. The inner check is then always
            // true, so "ti" goes from 10 to 11 and this branch does not match on later starts
            // unless "ti" is set back to 10.
            if (AppPreferences.getInstance().prefs.getInt("ti", 0) == 10) {
                SharedPreferences prefs = AppPreferences.getInstance().prefs;
                int ti = prefs.getInt("ti", 0);
                if (ti <= 10) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("ti", ti + 1);
                    editor.commit();
                }

                // Rate
                View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_rate, null);
                AlertDialog.Builder dialogText = new AlertDialog.Builder(MainActivity.this);
                dialogText.setView(view);
                final AlertDialog dialog = dialogText.create();
                view.findViewById(R.id.dialog_rate_rate_button).setOnClickListener(new ActionClickListener(3, MainActivity.this, dialog));
                view.findViewById(R.id.dialog_rate_cancel_button).setOnClickListener(new DismissOnlyClickListener(dialog, 1));
                view.findViewById(R.id.dialog_rate_later_button).setOnClickListener(new SetTimerClickListener(dialog, 1));
                // Not cancelable, so the user must choose rate, cancel or later to close it.
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new androidx.lifecycle.PushTokenListener());

        // Consent information update
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = builder.build();

        // In the UMP API the first listener receives success and the second receives failure of
        // the consent-info update. The request is made with the under-age tag set to false.
        UserMessagingPlatform.getConsentInformation(MainActivity.this).requestConsentInfoUpdate(MainActivity.this, params, new CallbackAdapter(this), new TopicSubscribeSuccessListener(MainActivity.this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        final MenuItem itemChat = menu.findItem(R.id.action_main_chat);
        // The chat icon is expected to be a LayerDrawable with an ic_chat_badge layer that holds
        // the count.
        LayerDrawable iconChat = (LayerDrawable) itemChat.getIcon();
        BadgeDrawable chatIcon;
        int unreadChatList = 0;
        // Sums the count column across rows whose count is above zero. Two rows with 2 and 3 give
        // a badge of 5, and a null cursor leaves it at 0.
        Cursor cursor = getContentResolver().query(DataProvider.MESSAGES_UNREAD_URI,
                new String[]{"count"},
                "count>?", new String[]{String.valueOf(ZERO)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    unreadChatList = unreadChatList + cursor.getInt(cursor.getColumnIndex("count"));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        Drawable chatReuse = iconChat.findDrawableByLayerId(R.id.ic_chat_badge);
        // The existing badge layer is reused when it already is a BadgeDrawable, so repeated menu
        // rebuilds do not create a new one each time.
        if (chatReuse instanceof BadgeDrawable) {
            chatIcon = (BadgeDrawable) chatReuse;
        } else {
            chatIcon = new BadgeDrawable(MainActivity.this);
        }

        chatIcon.count = String.valueOf(unreadChatList);
        // The badge is hidden only when the total is 0.
        chatIcon.visible = !chatIcon.count.equalsIgnoreCase("0");
        chatIcon.invalidateSelf();

        // mutate stops the badge change from affecting other drawables that share this icon's
        // constant state.
        iconChat.mutate();
        iconChat.setDrawableByLayerId(R.id.ic_chat_badge, chatIcon);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        ActionBarDrawerToggle toggle = this.drawerToggle;
        boolean handledByToggle;
        // The home/Up item goes to the drawer toggle and is reported as handled. Other items fall
        // through to the switch.
        if (item != null && item.getItemId() == android.R.id.home) {
            toggle.onOptionsItemSelected(item);
            handledByToggle = true;
        } else {
            handledByToggle = false;
        }
        if (handledByToggle) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_main_chat:
                // Chat
                startActivity(new Intent(MainActivity.this, ChatMenuActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Broadcast
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(chatReceiver);
        receiverRegistered = false;
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Broadcast
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("cm");
            LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(chatReceiver,
                    new IntentFilter(filter));
            receiverRegistered = true;
        }

        // Header
        final View headerView = ((NavigationView) findViewById(R.id.navigation)).getHeaderView(0);
        ((TextView) headerView.findViewById(R.id.drawer_header_name_textview)).setText(AppPreferences.getInstance().getAlias());
        // The drawer header is refreshed on every resume, so alias, avatar, flag, country and
        // colour changes made on other screens show up on return.
        AppUtils.loadCurrentUserAvatar(MainActivity.this, (ImageView) headerView.findViewById(R.id.drawer_header_avatar_imageview), this);

        ((ImageView) headerView.findViewById(R.id.drawer_header_flag_imageview)).setImageResource(FlagResolver.getFlagResource(MainActivity.this, AppPreferences.getInstance().getCountryCode()));
        ((TextView) headerView.findViewById(R.id.drawer_header_flag_textview)).setText(FlagResolver.getCountryName(MainActivity.this, AppPreferences.getInstance().getCountryCode()));

        // Header background
        ((BackgroundView) headerView.findViewById(R.id.drawer_header_backgroundview)).setImagesWithSize(AppPreferences.getInstance().getColorId(), R.dimen.navigation_width, R.dimen.navheader_height);

        // App Resume
        if (!returnedFromIntro) {
            invalidateOptionsMenu();
        } else {
            returnedFromIntro = false;
        }

        // Reset Game Config
        GameConfig mGameConfig = GameConfig.getInstance();
        // Clearing these two GameConfig fields on each resume means no payload from an earlier
        // game carries over when a new one starts from here.
        mGameConfig.payloadKey = null;
        mGameConfig.payloadMap = null;

        // Delete incoming notifications
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification with id 0 whenever the main screen comes to the foreground.
        mNotificationManager.cancel(0);

        // Clear the "t" preference
        SharedPreferences.Editor editor = AppPreferences.getInstance().prefs.edit();
        editor.remove("t");
        editor.commit();

        // Clear cached objects
        ((HashMap) ObjectStore.getInstance().store).clear();
    }

    /**
     * Builds a circular spotlight centred on the view, with a radius 10% larger than half its
     * width. A view at (100, 200) that is 80 by 40 gives centre (140, 220) and radius (int)(40 ×
     * 1.10) = 44.
     */
    public final FancyShowCaseView createTooltip(View view, int layout) {
        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates);
        int centerX = coordinates[0] + view.getWidth() / 2;
        int centerY = coordinates[1] + view.getHeight() / 2;
        int radius = (int) (view.getWidth() / 2 * 1.10);

        ShowcaseProperties showcaseProperties = new ShowcaseProperties();
        showcaseProperties.setCustomViewRes(layout);
        showcaseProperties.setFocusShape(ShowcaseShape.CIRCLE);
        showcaseProperties.setFocusPositionX(centerX);
        showcaseProperties.setFocusPositionY(centerY);
        showcaseProperties.setFocusCircleRadius(radius);
        return new FancyShowCaseView(MainActivity.this, showcaseProperties);
    }

    public final void openInstructions() {
        startActivity(new Intent(MainActivity.this, InstruccionesActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        ((DrawerLayout) findViewById(R.id.activity_main_drawerlayout)).closeDrawers();
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true marks the drawer item as selected. History, rate, contact and unknown
        // items set it to false, so they are not highlighted.
        boolean actionPerformed = true;
        DrawerLayout drawerLayout = findViewById(R.id.activity_main_drawerlayout);
        switch (menuItem.getItemId()) {
            case R.id.navigation_item_friends:
                Intent friends = new Intent(MainActivity.this, FriendsActivity.class);
                friends.putExtra("action", 0);
                friends.putExtra("actionValue", -3);
                startActivity(friends);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                drawerLayout.closeDrawers();
                break;
            case R.id.navigation_item_myprofile:
                PlayerProfileActivity.startProfile(MainActivity.this, null);
                drawerLayout.closeDrawers();
                break;
            case R.id.navigation_item_gamehistory:
                actionPerformed = false;
                startActivity(new Intent(MainActivity.this, HistoryGamesActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                drawerLayout.closeDrawers();
                break;
            case R.id.navigation_item_managequestions:
                startActivity(new Intent(MainActivity.this, ManageQuestionMenuActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                drawerLayout.closeDrawers();
                break;
            case R.id.navigation_item_hof:
                startActivity(new Intent(MainActivity.this, HallOfFameActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                drawerLayout.closeDrawers();
                break;
            case R.id.navigation_item_instrucciones:
                openInstructions();
                break;
            case R.id.navigation_item_settings:
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                drawerLayout.closeDrawers();
                break;
            case R.id.navigation_item_rate:
                actionPerformed = false;
                AppUtils.openStoreListing(MainActivity.this);
                drawerLayout.closeDrawers();
                break;
            case R.id.navigation_item_contacto: {
                actionPerformed = false;
                // OK opens the Facebook page, cancel writes an e-mail.
                View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_msg_twobuttons, null);
                ((TextView) view.findViewById(R.id.dialog_msg_title_text)).setText(getString(R.string.contacto));
                ((TextView) view.findViewById(R.id.dialog_msg_msg_text)).setText(getString(R.string.contactoInfo));
                AlertDialog.Builder dialogText = new AlertDialog.Builder(MainActivity.this);
                dialogText.setView(view);
                final AlertDialog dialog = dialogText.create();
                FButton ok = view.findViewById(R.id.dialog_ok_button);
                ok.setText(getString(R.string.facebook));
                // buttonColor is assigned directly, so updateLayers must follow for the new colour
                // to be drawn. The same pattern repeats for the cancel button.
                ok.buttonColor = ContextCompat.getColor(this, R.color.blue_fb);
                ok.updateLayers();
                ok.setOnClickListener(new SocialClickListener(MainActivity.this, 5));
                FButton cancel = view.findViewById(R.id.dialog_cancel_button);
                cancel.setText(getString(R.string.enviarEmail));
                cancel.buttonColor = ContextCompat.getColor(this, R.color.button_red);
                cancel.updateLayers();
                cancel.setOnClickListener(new ShareClickListener(MainActivity.this, 6));
                // Set cancelable before show, so back or an outside touch can dismiss the contact
                // dialog.
                dialog.setCancelable(true);
                dialog.show();
                drawerLayout.closeDrawers();
                break;
            }
            default:
                actionPerformed = false;
                break;
        }
        return actionPerformed;
    }

    // ADAPTER
    public static final class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * Records each page fragment's tag by position as the pager instantiates it.
         */
        public final SparseArray<String> titles = new SparseArray<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Must stay in step with getItem's cases and with the tab labels built in init.
            return 4;
        }

        @Override
        public final Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PlayFragment();
                case 1:
                    return new ChallengeFragment();
                case 2:
                    return new MovesStatsView();
                case 3:
                    return new TournamentFragment();
                default:
                    // No fragment exists past position 3. getCount keeps the pager from asking for
                    // one.
                    return null;
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base method either returns the fragment already attached for this position or
            // creates it through getItem. Either way, its tag is recorded before the fragment is
            // returned.
            Fragment created = (Fragment) super.instantiateItem(container, position);
            titles.put(position, created.getTag());
            return created;
        }
    }
}
