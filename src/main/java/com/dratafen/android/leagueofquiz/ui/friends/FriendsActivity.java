/*
 * Hosts a friends list and the invite shortcuts. action and actionValue come from the launch
 * intent on a fresh start and from saved state after recreation, are saved again in
 * onSaveInstanceState, and are passed as arguments to a FriendsFragment placed under the tag
 * "friends". When action is 3, finish hands invitedPlayers, collected through addInvitedPlayer,
 * back to the caller as "invList" with RESULT_OK. setupFacebook creates callbackManager, which
 * onActivityResult forwards to, and registers a game-request callback that toasts success or
 * error. onClickView, throttled to one click per 300 ms, shares an invite to WhatsApp or a link
 * post to Facebook.
 */
package com.dratafen.android.leagueofquiz.ui.friends;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import b.k.a.n;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.TournamentPlayerInfo;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import quiz.league.app.core.data.net.ServerResponse;
import quiz.league.app.core.session.UserSession;
import quiz.league.app.core.ui.common.base.BaseQuizActivity;
import quiz.league.app.core.ui.friends.FriendsFragment;
import d.c.e_2;
import d.c.g_2;
import d.c.h0.h_2;
import d.c.j;

import java.util.ArrayList;
import java.util.Map;

public class FriendsActivity extends BaseQuizActivity {
	
	/**
	 * Created in setupFacebook during onCreate; onActivityResult casts and uses it, so it must
	 * exist before any result arrives.
	 */
	public e_2 callbackManager;

	/**
	 * Stays null until the first addInvitedPlayer; hasPlayer treats null as no players.
	 */
	public ArrayList<TournamentPlayerInfo> invitedPlayers;
    public int action;
	public int actionValue;
	public long mLastClickTime = 0;

	/*******************************************
	 * Lifecycle
	 ******************************************/
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_friends);

        // A null bundle means a fresh launch, so the values come from the intent, with missing
        // extras read as 0.
        if (savedInstanceState == null) {
            action = getIntent().getIntExtra("action",0);
			actionValue = getIntent().getIntExtra("actionValue",0);
        }else{
        	action = savedInstanceState.getInt("action",0);
			actionValue = savedInstanceState.getInt("actionValue",0);
		}

        //Friends list
		n tr = getSupportFragmentManager().a();

		Fragment friendsFragment = new FriendsFragment();
		Bundle fragmentArgs = new Bundle();
		fragmentArgs.putInt("action", action);
		fragmentArgs.putInt("actionValue", actionValue);
		friendsFragment.setArguments(fragmentArgs);

		b.k.a.a_2 trA = (b.k.a.a_2) tr;
		trA.a(R.id.activity_friends_framelayout, friendsFragment, "friends", 2);
		trA.a();

		setupBaseViews();
		setupFacebook();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
    	// These keys match the ones read back in onCreate's saved-state branch.
    	outState.putInt("action", action);
		outState.putInt("actionValue", actionValue);
    	super.onSaveInstanceState(outState);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    ((d.c.h0.e_2) callbackManager).a(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()) {
			case android.R.id.home:
				finish();
			return true;
			default:
				return super.onOptionsItemSelected(item);
		}
    }

    @Override
    public void finish() {
		// Home, status 60 and normal back all pass through here. The list is attached only for
		// action 3 and only once something was added, since the list is created together with its
		// first element.
		if (action==3 && invitedPlayers!=null){
			Intent returnIntent = new Intent();
			returnIntent.putParcelableArrayListExtra("invList", invitedPlayers);
			setResult(RESULT_OK, returnIntent);
		}
		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	public void onServerResponse(ServerResponse response, Map<String, Object> args, int requestCode) {
		try {
			super.handleServerResponse(response, args, requestCode);
			int status = response.getStatus();
			// Status 0 or 2 shows a connection error and status 60 closes the screen. Other
			// statuses get only the base handling, and an exception from that handling also shows
			// the connection toast.
			if (status == 0 || status == 2) {
				Toast.makeText(this,getString(R.string.error_connection),Toast.LENGTH_SHORT).show();
			} else if (status == 60) {
				finish();
			}
		} catch (Exception e) {
			Toast.makeText(this,getString(R.string.error_connection),Toast.LENGTH_SHORT).show();
			Log.e("FriendsActivity", Log.getStackTraceString(e));
		}
	}

	public void setupFacebook(){
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		ActionBar ab = getSupportActionBar();
		ab.c(true);
		
		callbackManager = new d.c.h0.e_2();

		h_2<GameRequestContent, d.c.j0.d.a_2.c_2> gameRequestDialog = new d.c.j0.d.a_2(this);
		g_2 callback = new g_2() {
		@Override
			public void a(Object result) {
					Toast.makeText(FriendsActivity.this,getString(R.string.successFb),Toast.LENGTH_SHORT).show();
			}
	
			@Override
			public void a() {
			}
	
			@Override
			public void a(j error) {
					Toast.makeText(FriendsActivity.this,getString(R.string.error_connection),Toast.LENGTH_SHORT).show();
			}
		};
		if (!(callbackManager instanceof d.c.h0.e_2)) {
			throw new j("Unexpected CallbackManager, please use the provided Factory.");
		}
		gameRequestDialog.a((d.c.h0.e_2) callbackManager, callback);
	}
	
	/*******************************************
	 * Listeners
	 ******************************************/

	public boolean hasPlayer(int userId) {
		// Linear scan comparing user ids; it returns on the first match.
		if (invitedPlayers==null) return false;
		for (TournamentPlayerInfo info : invitedPlayers){
			if (info.getUser().getUserId()==userId){
				return true;
			}
		}
		return false;
	}

    public void addInvitedPlayer(TournamentPlayerInfo playerInfo){
		// Duplicates are not rejected here; hasPlayer is the separate membership check.
		if (invitedPlayers==null) invitedPlayers = new ArrayList<>();
		invitedPlayers.add(playerInfo);
	}

	/*******************************************
	 * Click events
	 ******************************************/

	public void onClickView(View view) {
		// Prevent rapid multiple click
		if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
			return;
		}
		// Same 300 ms debounce as the row clicks: taps closer together than that are dropped.
		mLastClickTime = SystemClock.elapsedRealtime();

		switch (view.getId()) {
			case R.id.invite_whatsapp_button:
				PackageManager manager = getPackageManager();
				try {
					int userId = UserSession.getInstance().getUserId();
					// The invite string is formatted with the session user's name, the user id and
					// a store link.
					String inviteText = getString(R.string.inviteWhatsapp, UserSession.getInstance().getUserName(),
							userId, "https://play.google.com/store/apps/details?id=com.example.quizapp");

					Intent i = new Intent(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_TEXT, inviteText);
					i.setType("text/plain");
					// Throws NameNotFoundException when WhatsApp is not installed, which jumps to
					// the toast before any chooser opens.
					manager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
					i.setPackage("com.whatsapp");
					startActivity(Intent.createChooser(i, getString(R.string.shareWith)));
				} catch (PackageManager.NameNotFoundException e) {
					Toast.makeText(this,getString(R.string.whatsappNotInstalled),Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.invite_fb_button:
				if (d.c.j0.d.b_2.a(ShareLinkContent.class)) {
					// The link post carries a quote string, a page URL and a hashtag built from
					// the hashtag1 resource.
					ShareLinkContent.b_2 contentBuilder = new ShareLinkContent.b_2();
					contentBuilder.j = getString(R.string.invitarAmigo_fb_quote);
					contentBuilder.a = Uri.parse("https://www.facebook.com/example.page/");
					ShareHashtag.b_2 hashtagBuilder = new ShareHashtag.b_2();
					hashtagBuilder.a = getString(R.string.hashtag1);
					contentBuilder.f = hashtagBuilder.a();

					d.c.j0.d.b_2.a(this, contentBuilder.a());
				}
				break;
		}
	}

}
