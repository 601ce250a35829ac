/*
 * Lets the user pick a profile avatar from a two-column grid and returns the choice to the calling
 * activity. launch opens it in mode 100, with PROFILE_IMAGES plus Facebook and Google buttons, and
 * launchForSelection opens it in mode 101 with only ALT_PROFILE_IMAGES. requestCode,
 * selectedImageId and avatarUrl come from the intent on first creation and from the saved bundle
 * afterwards. Choosing a grid image through selectImage clears avatarUrl, while a Facebook or
 * Google sign-in sets avatarUrl and closes the screen. finish always returns both values with
 * RESULT_OK.
 */
package com.dratafen.android.leagueofquiz.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import d.c.i0.j;
import d.e.b.b.b.a.d.c_2;
import d.e.b.b.b.a.d.d.h_2;
import d.e.b.b.b.a.d.d.i;
import d.e.b.b.b.a.d.d.p;
import d.e.b.b.d.k.o.n;
import d.e.b.b.d.l.c0;
import d.e.b.b.d.l.q;
import d.e.b.b.d.l.r;
import d.e.b.b.k.g_2;

import quiz.client.app.core.model.Avatars;
import quiz.client.app.core.model.item.GameRecord;
import quiz.client.app.core.ui.common.adapter.image.HistoryAdapter;
import quiz.client.app.core.ui.common.base.LeagueBaseActivity;
import quiz.client.app.core.ui.login.FacebookLoginCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class SelectImageProfileActivity extends LeagueBaseActivity {

    public long lastClickTime = 0;
    public HistoryAdapter adapter;

    /**
     * Last chosen grid image; 0 when the caller passed none.
     */
    public int selectedImageId; // value selected
    /**
     * Non-null only when the caller supplied one or a social sign-in set it; selectImage resets it
     * to null.
     */
    public String avatarUrl;
    public int requestCode; // 100 regular avatars - 101 no socialset

    // Facebook
    public d.c.e_2 callbackManager;

    // Google
    private static final int RC_SIGN_IN = 9001;
    /**
     * Likewise assigned only in mode 100, and read by signIn.
     */
    public d.e.b.b.b.a.d.b_2 signInClient;

    /**
     * Launch activity
     */
    public static void launch(Activity parentActivity, int selectedImageId, String avatarUrl) {
        // The same code 100 goes into the extra and into startActivityForResult, so the caller's
        // onActivityResult sees the mode the screen ran in.
        Intent intent = new Intent(parentActivity, SelectImageProfileActivity.class);
        // init parameters
        intent.putExtra("requestCode", 100); /* request code */
        intent.putExtra("imageSelectedId", selectedImageId);
        intent.putExtra("avatarUrl", avatarUrl);
        // launch
        parentActivity.startActivityForResult(intent, 100);
        // custom anim start
        parentActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * No avatarUrl extra is put, so getStringExtra in onCreate yields null in this mode.
     */
    public static void launchForSelection(Activity parentActivity, int selectedImageId) {
        Intent intent = new Intent(parentActivity, SelectImageProfileActivity.class);
        // init parameters
        intent.putExtra("requestCode", 101); /* request code */
        intent.putExtra("imageSelectedId", selectedImageId);
        // launch
        parentActivity.startActivityForResult(intent, 101);
        // custom anim start
        parentActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Records the new id and drops any social URL, so the grid image becomes the result. It then
     * hides the selection marker on the view for the previous id; when the layout manager or that
     * view is null, only the fields change.
     */
    public void selectImage(int id) {
        int prevId = this.selectedImageId;
        this.selectedImageId = id;
        this.avatarUrl = null;
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.selectimage_recycleview);
        RecyclerView.n layoutManager = mRecyclerView.getLayoutManager();
        // check if layout manager is available
        if (layoutManager == null) return;
        // ok get view
        View view = layoutManager.c(prevId);
        if (view == null) return;
        // if not null, deselect it
        view.findViewById(R.id.row_selectimage_select_circularimageview).setVisibility(View.GONE);
    }

    public int getSelectedImageId() {
        return selectedImageId;
    }

    /**
     * True after any selectImage call, or when neither the intent nor a sign-in supplied a URL.
     */
    public boolean isAvatarUrlNull() {
        return this.avatarUrl == null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectimage);

        // check for savedInstance for saving state
        if(savedInstanceState == null) {
            // get out parameters
            this.requestCode = getIntent().getIntExtra("requestCode", 100); /* default 100 */
            // Defaults are 100 for the mode and 0 for the image, matching the fallbacks used in
            // the restore branch below.
            this.selectedImageId = getIntent().getIntExtra("imageSelectedId", 0);
            this.avatarUrl = getIntent().getStringExtra("avatarUrl");
        }
        else {
            // savedInstance state
            this.requestCode = savedInstanceState.getInt("requestCode", 100); /* default 100 */
            // After recreation the bundle wins over the intent, so a choice made before recreation
            // is not reset to the launch values.
            this.selectedImageId = savedInstanceState.getInt("imageSelectedId", 0);
            this.avatarUrl = savedInstanceState.getString("avatarUrl");
        }

        /* construct toolbar */
        Toolbar t = (Toolbar)findViewById(R.id.toolbar);
        t.setTitle("");
        setSupportActionBar(t);
        // Enable the Up button
        getSupportActionBar().c(true);

        /* RecycleView */
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.selectimage_recycleview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new b.t.c.g_2());

        /* social avatar layout */
        View socialLinearLayout = findViewById(R.id.selectimage_socialavatar_linearlayout);
        /* layout manager */
        LinearLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManager.k(LinearLayoutManager.VERTICAL);
        /* set layoutManager */
        mRecyclerView.setLayoutManager(mLayoutManager);

        /* content array */
        ArrayList<GameRecord> items = new ArrayList<>();

        /* if we have a profile with socials */
        if(this.requestCode == 100) {
            /* numeric avatars */
            for(int i=0; i<Avatars.PROFILE_IMAGES.length; i++) {
                items.add(new GameRecord(25, Avatars.PROFILE_IMAGES[i]));
            }
            /* show social linear layout */
            socialLinearLayout.setVisibility(View.VISIBLE);
            /* init callback for Facebook login */
            this.callbackManager = new d.c.h0.e_2();
            // Wires FacebookLoginCallback, built with this activity, to callbackManager, which
            // onActivityResult forwards results into.
            j.b().a(this.callbackManager, new FacebookLoginCallback(this));
            // Google sign in
            GoogleSignInOptions.a_2 gsoBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.p);
            // Adds the default_web_client_id string to the options builder before the client is
            // built from them.
            gsoBuilder.a(getString(R.string.default_web_client_id));
            // Build a GoogleSignInClient with the options specified by gso.
            this.signInClient = z.a(this, gsoBuilder.a());
            // find button and link
            findViewById(R.id.selectimage_fb_button).setOnClickListener(this::onClickView);
            findViewById(R.id.selectimage_google_button).setOnClickListener(this::onClickView);

        }
        // just numeric alt-avatars
        else {
            for(int i=0; i<Avatars.ALT_PROFILE_IMAGES.length; i++) {
                items.add(new GameRecord(25, Avatars.ALT_PROFILE_IMAGES[i]));
            }
            // hide social linear layout
            socialLinearLayout.setVisibility(View.GONE);
        }

        /* adapter */
        this.adapter = new HistoryAdapter(items);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * On click view event
     */
    private void onClickView(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 300)
            return; /* debounce click event */
        lastClickTime = SystemClock.elapsedRealtime();

        /* switch control ID */
        switch(v.getId()) {
            // With no earlier session, login is started for "public_profile" and its outcome comes
            // back through onActivityResult. Otherwise the stored token's j field becomes
            // avatarUrl and the screen closes at once.
            case R.id.selectimage_fb_button:
                /* launch Fb button */
                AccessToken ac = AccessToken.g();
                /* check it a previous session exist */
                if(!AccessToken.h())
                    j.b().a(this, Arrays.asList("public_profile"));
                else {
                    avatarUrl = ac.j;
                    finish();
                }
                break;
            case R.id.selectimage_google_button:
                signIn();
                break;
        }
    }

    /**
     * Try a silent Google sign-in, else launch the sign-in intent
     */
    private void signIn() {
        // Reads the client's server, context and options before choosing one of three branches:
        // reuse a saved sign-in, produce a result with Status(4) without trying when s.e() returns
        // 3, or queue a silent attempt through server.
        d.e.b.b.b.a.d.b_2 s = this.signInClient;
        d.e.b.b.d.k.e_2 server = s.g;
        Context context = s.a;
        GoogleSignInOptions mOptions = s.c;
        boolean mFallbackSignInCheck = s.e() == 3;
        h_2.a.a("silentSignIn()");
        c_2 opr = null;
        h_2.a.a("getEligibleSavedSignInResult()");
        r.a(mOptions);
        GoogleSignInOptions lastSignedInGoogleSignInOptions = p.a(context).c();
        if (lastSignedInGoogleSignInOptions != null) {
            // saved options must match the account, flags and scopes of the current ones
            if ((lastSignedInGoogleSignInOptions.d_4 == null ? mOptions.d_4 == null : lastSignedInGoogleSignInOptions.d_4.equals(mOptions.d_4)) && !mOptions.f && (!mOptions.e || (lastSignedInGoogleSignInOptions.e && mOptions.h.equals(lastSignedInGoogleSignInOptions.h))) && new HashSet<>(lastSignedInGoogleSignInOptions.f()).containsAll(new HashSet<>(mOptions.f()))) {
                GoogleSignInAccount lastSignedInAccount = p.a(context).b();
                // saved account still valid for more than 300 seconds
                if (lastSignedInAccount != null && ((d.e.b.b.d.p.c_2) GoogleSignInAccount.o).a() / 1000L < lastSignedInAccount.i - 300L) {
                    opr = new c_2(lastSignedInAccount, Status.f);
                }
            }
        }
        d.e.b.b.d.k.h_2 opr2;
        if (opr != null) {
            h_2.a.a("Eligible saved sign in result found");
            opr2 = z.a(opr, server);
        } else if (mFallbackSignInCheck) {
            // This branch never attempts a silent sign-in and hands a failed result straight to
            // the listener below.
            opr2 = z.a(new c_2(null, new Status(4)), server);
        } else {
            h_2.a.a("trySilentSignIn()");
            opr2 = new n(server.a(new i(server, context, mOptions)));
        }
        d.e.b.b.k.h_2 taskSource = new d.e.b.b.k.h_2<>();
        // Links whichever result was chosen to taskSource, so the listener below runs for all
        // three branches.
        opr2.a(new c0(opr2, taskSource, d.e.b.b.b.a.d.b_2.j, q.a));
        // When d() is false, the interactive intent started below returns through onActivityResult
        // under RC_SIGN_IN.
        taskSource.a.a((d.e.b.b.k.c_2<GoogleSignInAccount>) google_account -> {
            if(google_account.d())
                this.handleSignInAccount(google_account.b()); /* success */
            else
                startActivityForResult(this.signInClient.c(), RC_SIGN_IN); /* fail, launch sign-in intent */
        });
    }

    /**
     * Every exit, including Up and Back, reports RESULT_OK with the current fields, so the caller
     * cannot tell a cancel from a choice. avatarUrl is null whenever a grid image was picked last.
     */
    @Override
    public void finish() {
        // build intent result
        Intent returnIntent = new Intent();
        returnIntent.putExtra("imageSelectedId", this.selectedImageId);
        returnIntent.putExtra("avatarUrl", this.avatarUrl);
        setResult(Activity.RESULT_OK, returnIntent);
        // call super finish
        super.finish();
        // custom anim back
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses the same keys as the intent extras, so both onCreate branches read identical names.
        savedInstanceState.putInt("requestCode", this.requestCode);
        savedInstanceState.putInt("imageSelectedId", this.selectedImageId);
        savedInstanceState.putString("avatarUrl", this.avatarUrl);
        // call superclass to save changes
        super.onSaveInstanceState(savedInstanceState);
    }

    /* **************************************************************************************************************************
     * ON FACEBOOK / GOOGLE FUNCTIONS
     ***************************************************************************************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass the activity result back to the Facebook SDK
        ((d.c.h0.e_2) callbackManager).a(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Google return
        if (requestCode == RC_SIGN_IN) {
            // A d.e.b.b.d.k.b_2 thrown while reading the result shows a toast and leaves the
            // screen open with avatarUrl unchanged.
            g_2<GoogleSignInAccount> task = z.a(data);
            try {
                handleSignInAccount(task.a(d.e.b.b.d.k.b_2.class));
            } catch (d.e.b.b.d.k.b_2 e) {
                Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handle Google GoogleSignInAccount sign-in event
     */
    public final void handleSignInAccount(GoogleSignInAccount acc) {
        // If acc or its g field is null, the NullPointerException is caught here, so the toast
        // appears and finish is skipped.
        try {
            avatarUrl = acc.g.toString();
            finish();
        } catch(Exception e) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
