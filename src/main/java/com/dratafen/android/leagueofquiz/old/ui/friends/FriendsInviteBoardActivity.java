/*
 * Hosts a two-tab pager for choosing opponents for a board game: tab 0 holds a
 * FriendsInviteBoardFragment and tab 1 a FriendsFragment. The chosen players are kept in
 * invitedPlayers. The friendly and ranked buttons start the game with them, and back asks for
 * confirmation while that list is not empty. Server replies with action 0 or 2 show a connection
 * error, and action 60 closes the screen. The adapter records each page's fragment tag so
 * findFragment can get a page back later.
 */
package com.dratafen.android.leagueofquiz.old.ui.friends;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Map;

import app.settings.listeners.SettingsClickListener;

import app.ui.base.RewardedAdActivity;

import app.ui.friends.FriendsFragment;
import app.ui.friends.FriendsInviteBoardFragment;

import app.data.payload.PayloadReader;

import app.click2.DialogHelper;

import navigation.ActivityNavigator;

public class FriendsInviteBoardActivity extends RewardedAdActivity {

    /**
     * Time of the last accepted click, on the elapsedRealtime clock, used to drop repeated taps.
     */
    public long lastClickTime = 0;

    public ViewPager viewPager;

    /**
     * Null and empty both count as no invited players, for back handling and for sending invites
     * alike.
     */
    public ArrayList<UserInfo> invitedPlayers;

    // Lets the cancel dialog's listener leave the screen without asking again
    public static void callSuperOnBackPressed(FriendsInviteBoardActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public void onServerResponse(PayloadReader result, Map<String, Object> inParams, final int status) {
        // Any exception while handling the reply, including one from the superclass, ends in the
        // same connection error toast and a logged stack trace.
        try {
            super.onServerResponse(result, inParams, status);

            switch (result.getAction()) {
                case 0:
                case 2:
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();

                    break;
                case 60:
                    // Goes through the overridden finish, so the slide-out animation plays.
                    finish();

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            Log.e("FriendsInvBoardActivity", Log.getStackTraceString(e));
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish so this exit animation takes effect for the closing screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void init() {
        // Load the activity toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Load and setup the fragments
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        InviteBoardPagerAdapter pagerAdapter = new InviteBoardPagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count (2) keeps both fragments alive, so findFragment can
        // reach either page at any time.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Tab 1 gets the favorite icon; every other index gets the board icon.
            @DrawableRes final int iconDrawable = i != 1 ? R.drawable.ic_board : R.drawable.ic_favorite_black_24dp;
            tabAt.setIcon(iconDrawable);
            // mutate gives this tab its own drawable state, so tinting it does not change other
            // users of the same drawable resource.
            Drawable icon = DrawableCompat.wrap(tabLayout.getTabAt(i).getIcon()).mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Same effect as callSuperOnBackPressed: leaves through the default back handling without the
     * confirm check.
     */
    public static void invokeSuperBackPressed(FriendsInviteBoardActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With one or more invited players, back opens a confirm dialog instead of leaving; its
        // listener gets this activity and code 3.
        if (invitedPlayers != null && invitedPlayers.size() > 0) {
            DialogHelper.showConfirmDialog(this, getString(R.string.cancel_inv_board_game),
                    getString(R.string.cancel_inv_board_game_info), getString(R.string.volver), new SettingsClickListener(this, 3));

        } else {
            super.onBackPressed();
        }
    }

    public void onClickView(View v) {
        // Taps less than 300 ms after the last accepted one are dropped, e.g. accepted at 1000 ms,
        // then 1200 ms is ignored and 1300 ms goes through; ignored taps do not move
        // lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.friends_friendly_game_button:
                // The friendly button passes true and the ranked button passes false as the game
                // type flag.
                this.sendInvites(true);
                break;
            case R.id.friends_ranked_game_button:
                this.sendInvites(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friends_select);
        // The rewarded ad load starts before the views are set up in init.
        loadRewardedAd(false);

        init();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow goes through onBackPressed, so the same confirmation
                // applies there.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds a page first by the tag recorded in instantiateItem, or else by FragmentPagerAdapter's
     * default "android:switcher:<pager id>:<item id>" tag. If that result is not of the asked
     * type, it takes the first added fragment that is. It returns null when nothing matches, and
     * the cast is unchecked.
     */
    public <T extends Fragment> T findFragment(int position, Class<T> type) {
        final FragmentManager fm = getSupportFragmentManager();
        final InviteBoardPagerAdapter adapter = (InviteBoardPagerAdapter) viewPager.getAdapter();
        Fragment page = fm.findFragmentByTag(adapter.fragmentTags.get(position, "android:switcher:" + R.id.viewpager + ":" + adapter.getItemId(position)));
        if (!type.isInstance(page)) {
            for (Fragment fragment : fm.getFragments()) {
                if (type.isInstance(fragment)) {
                    page = fragment;
                    break;
                }
            }
        }
        return (T) page;
    }

    public void sendInvites(final boolean type) {
        // With no invited players a toast asks the user to invite someone, and no game starts.
        if (invitedPlayers == null || invitedPlayers.size() == 0) {
            Toast.makeText(this, getString(R.string.needInvitePlayer), Toast.LENGTH_SHORT).show();
        } else {
            // Starts the game with the invited players, a fixed false flag and the
            // friendly-or-ranked flag.
            ActivityNavigator.startGame(this, invitedPlayers, false, type);
        }
    }

    // Adapter auxiliar (guarda el tag de cada fragment creado)
    public static final class InviteBoardPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps each page position to the tag of the fragment that instantiateItem returned for it.
         */
        public final SparseArray<String> fragmentTags = new SparseArray<>();

        public InviteBoardPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Exactly two pages; init sets the offscreen limit from this.
            return 2;
        }

        @Override
        public Fragment getItem(final int position) {
            Fragment fragment;
            Bundle args;

            // Position 0 builds the invite board page; any other position builds the friends page.
            // Both get the same arguments, action 2 and actionValue 0.
            if (position == 0) {
                fragment = new FriendsInviteBoardFragment();

                args = new Bundle();
                args.putInt("action", 2);
                args.putInt("actionValue", 0);
                fragment.setArguments(args);

                return fragment;
            }

            fragment = new FriendsFragment();

            args = new Bundle();
            args.putInt("action", 2);
            args.putInt("actionValue", 0);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles, so the tabs show only the icons set in init.
            return "";
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Records the tag on every call, so a fragment the manager restored and reused is
            // recorded as well as a newly created one.
            fragmentTags.put(position, fragment.getTag());
            return fragment;
        }

    }

    /**
     * Runs the superclass back handling directly, skipping this class's confirm check; the static
     * helpers use it.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
