/*
 * Lets the user gather up to three friends and send them a board-game invite, using a two-page
 * pager. invitedUsers is the shared selection. addInvitedUser rejects duplicates and a fourth
 * entry, removeInvitedUser drops a match, and both push the updated list to the
 * InviteBoardFragment on page 0. The friendly and ranked buttons send the selection through
 * BoardInviteSender, and back navigation asks for confirmation while any invite is pending.
 * findFragment finds pager pages by the tag the adapter records in instantiateItem, then by a
 * default tag, then by scanning for any fragment of the wanted class.
 */
package com.dratafen.android.leagueofquiz.ui.friends;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.k.a.m;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.google.android.material.tabs.TabLayout;

import quiz.shared.text.util.StringBuilders;
import quiz.league.app.core.data.net.ServerResponse;
import quiz.league.app.core.logic.invite.board.BoardInviteSender;
import quiz.league.app.core.ui.common.base.BaseQuizActivity;
import quiz.league.app.core.ui.friends.FriendsFragment;
import quiz.league.app.core.ui.friends.InviteBoardFragment;
import quiz.league.app.core.util.LeagueDialogs;

import java.util.ArrayList;
import java.util.Map;

public class FriendsInviteBoardActivity extends BaseQuizActivity  {
    
    /*******************************************
     * Member variables
     ******************************************/

    public ViewPager viewPager;
    /**
     * Null until the first successful addInvitedUser; readers must handle null.
     */
    public ArrayList<UserInfo> invitedUsers;
    public long mLastClickTime = 0;
    
    /*******************************************
     * Lifecycle
     ******************************************/
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_friends_select);

        setupBaseViews();
        
        setupViews();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Home is routed through onBackPressed, so the pending-invite confirmation also
                // applies to the toolbar arrow.
                onBackPressed();
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onServerResponse(ServerResponse response, Map<String, Object> args, int requestCode) {
        try {
            super.handleServerResponse(response, args, requestCode);
            int status = response.getStatus();
            if (status == 0 || status == 2) {
                // Status 0 or 2 and any exception show the same connection toast, and status 60
                // closes the screen.
                showConnectionError(requestCode);
            } else if (status == 60) {
                finish();
            }
        } catch (Exception e) {
            showConnectionError(requestCode);
            Log.e("FriendsInvBoardActivity", Log.getStackTraceString(e));
        }
    }
    
    /*******************************************
     * Listeners
     ******************************************/
    
    public ArrayList<UserInfo> getInvitedUsers(){
    	return invitedUsers;
    }
    
    public void removeInvitedUser(UserInfo userInfo){
    	// Matches by user id and requires a non-null list. It breaks right after remove, so the
    	// for-each iterator never advances over the modified list.
    	for (UserInfo info : invitedUsers){
    		if (info.getUserId()==userInfo.getUserId()){
    			invitedUsers.remove(info);
    			InviteBoardFragment.class.cast(findFragment(0, InviteBoardFragment.class)).setInvitedUsers(invitedUsers);
    			break;
    		}
    	}
    }

    public boolean hasInvitedUser(int userId){
        if (invitedUsers==null) return false;
        for (UserInfo userInfo : invitedUsers){
            if (userInfo.getUserId()==userId){
                return true;
            }
        }
        return false;
    }

    public void addInvitedUser(UserInfo userInfo){
        if (hasInvitedUser(userInfo.getUserId())){
            Toast.makeText(this, getString(R.string.invBoardHasInv), Toast.LENGTH_LONG).show();
            return;
        }

        if (invitedUsers == null) invitedUsers = new ArrayList<>();
        // With three users already chosen, a fourth call shows the limit toast and leaves the list
        // unchanged.
        if (invitedUsers.size() < 3) {
            invitedUsers.add(userInfo);

            InviteBoardFragment.class.cast(findFragment(0, InviteBoardFragment.class)).setInvitedUsers(invitedUsers);
            Toast.makeText(FriendsInviteBoardActivity.this,getString(R.string.addedFriendBoard),Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, getString(R.string.inviteBoardLimit), Toast.LENGTH_SHORT).show();
        }
    }
    
    public void refreshBoardFragment(){
        // Page 1 holds the FriendsFragment; the null check covers a page that was never created.
        FriendsFragment fragment = findFragment(1, FriendsFragment.class);
        if (fragment!=null){
            fragment.refresh();
        }
    }

    public void showConnectionError(int requestCode){
        Toast.makeText(this,getString(R.string.error_connection),Toast.LENGTH_SHORT).show();
    }

	public void showBoardTab() {
		ViewPager viewPager = findViewById(R.id.viewpager);
		// Switches to page 1, which getItem fills with a FriendsFragment, with a smooth scroll.
		viewPager.setCurrentItem(1, true);
	}
    
    /*******************************************
     * Click events
     ******************************************/
    
    @Override
    public void onBackPressed() {
        // The confirmation appears only when at least one user is selected; its action then runs
        // the normal back behavior.
        if (invitedUsers != null && invitedUsers.size()>0) {
            LeagueDialogs.showConfirmDialog(this,
                    getString(R.string.cancel_inv_board_game),
                    getString(R.string.cancel_inv_board_game_info),
                    getString(R.string.volver), (v) -> super.onBackPressed());
        }else {
            super.onBackPressed();
        }
    }

	public void onClickView(View view) {
		// Prevent rapid multiple click
		if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		switch (view.getId()) {
            case R.id.friends_friendly_game_button:
                sendInvites(true);
                break;
			case R.id.friends_ranked_game_button:
                sendInvites(false);
			break;
		}
	}

    public void sendInvites(boolean friendly) {
        // An empty or null selection only shows a toast, so at least one invitee is required
        // before anything is sent.
        if (invitedUsers == null || invitedUsers.size() == 0){
            Toast.makeText(this, getString(R.string.needInvitePlayer),Toast.LENGTH_SHORT).show();
        } else {
            new BoardInviteSender().send(this, invitedUsers, false, friendly);
        }
    }

    /*******************************************
     * Internal methods
     ******************************************/

    public void setupViews(){
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		ActionBar ab = getSupportActionBar();
		ab.c(true);

        viewPager = findViewById(R.id.viewpager);
		TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        InviteBoardPagerAdapter pagerAdapter = new InviteBoardPagerAdapter(getSupportFragmentManager());
        // A limit of 2 covers both pages, so neither fragment is torn down when switching tabs and
        // findFragment can still reach it.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

		// Tab 1 gets the favorite icon and every other tab gets the board icon.
		int selectedTab = 1;
        for(int i=0; i < tabLayout.getTabCount(); i++ ) {
            int icon = R.drawable.ic_board;

            if(i==selectedTab){
                icon = R.drawable.ic_favorite_black_24dp;
            }


			TabLayout.g_2 tab = tabLayout.c(i);
			HorizontalScrollView parent = tab.f;
			if (parent == null) {
				throw new IllegalArgumentException("Tab not attached to a TabLayout");
			}
            tab.a(b.a.l.a.a_2.c(parent.getContext(), icon));
			a.a.a.a.a_2.b(a.a.a.a.a_2.d(tabLayout.c(i)
					.a).mutate(), b.h.f.a_2.a(this, R.color.white));
        }
    }

    public final <T extends Fragment> T findFragment(int position, Class<T> clazz){
        b.k.a.g_2 fragmentManager = getSupportFragmentManager();
        InviteBoardPagerAdapter pagerAdapter = (InviteBoardPagerAdapter)viewPager.getAdapter();

        // Falls back to the default tag the pager gives its fragments
        String tag = pagerAdapter.fragmentTags.get(position,
                StringBuilders.newBuilder("android:switcher:2131362378:").
                append(pagerAdapter.getItemId(position)).toString());
        Fragment fragment = fragmentManager.a(tag);
        
        // If the tag gives nothing or the wrong type, the first fragment of the wanted class in
        // the manager is returned. If the tag gave null and none matches, null is returned.
        if(!clazz.isInstance(fragment)) {
            for(Fragment f2 : fragmentManager.b()) {
                if(clazz.isInstance(f2)) {
                    return clazz.cast(f2);
                }
            }
        }
        
        return clazz.cast(fragment);
    }

	public static class InviteBoardPagerAdapter extends m {

		/**
		 * Maps page position to the tag of the fragment instantiated there, which findFragment
		 * reads.
		 */
		public SparseArray<String> fragmentTags = new SparseArray<>();
		public InviteBoardPagerAdapter(b.k.a.g_2 fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;

			// Position 0 gets an InviteBoardFragment and any other position a FriendsFragment,
			// both with action 2 and actionValue 0.
			if (position != 0){
				int action = 2;
				int actionValue = 0;
				fragment = new FriendsFragment();
				Bundle args = new Bundle();
				args.putInt("action", action);
				args.putInt("actionValue", actionValue);
				fragment.setArguments(args);
			}else{
				int action = 2;
				int actionValue = 0;
				fragment = new InviteBoardFragment();
				Bundle args = new Bundle();
				args.putInt("action", action);
				args.putInt("actionValue", actionValue);
				fragment.setArguments(args);
			}

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment)super.instantiateItem(container, position);
			// Records the tag of whatever fragment the base class returns for this position.
			fragmentTags.put(position, fragment.getTag());
			return fragment;
		}

		@Override
		public int getCount() {
			// Two pages: the invite board and the friends list.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
	}
}
