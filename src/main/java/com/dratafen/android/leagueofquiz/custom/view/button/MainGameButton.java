/*
 * Builds an expandable card for one question category. The category id from XML sets the title,
 * description, icon and card background, and it is passed to every action: a single game, the
 * ranking screen, a random challenge and a friend challenge. The container under the card is
 * measured once after the first layout, hidden, and later animated by toggleExpand, which uses the
 * view tag as its open flag. All four actions share lastClickTime, so taps within 300 ms of an
 * accepted one are dropped.
 */
package com.dratafen.android.leagueofquiz.custom.view.button;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import support.helper.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.activity.RankingActivity;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import compat.graphics.drawable.util.DrawableCompatHelper;
import quiz.app.core.common.ui.base.NavigationHost;
import quiz.app.core.common.ui.game.launcher.SingleGameLauncher;
import quiz.app.core.common.util.LeagueDialogs;
import quiz.app.core.common.view.ExpandAnimation;

public class MainGameButton extends RelativeLayout {

    /**
     * -1 when the XML attribute is absent; a view built in code without attributes keeps the int
     * default 0.
     */
    public int category;

    public int expandedHeight;

    public long lastClickTime = 0;


    public MainGameButton(Context context) {
        super(context);
        initView(context, null);
    }

    public MainGameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MainGameButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public final void initView(final Context context, AttributeSet attrs){
        // Inflation comes first because every findViewById below searches the inflated layout.
        inflate(getContext(), R.layout.custom_main_gameoneplayer_button, this);

        TextView tvcategory = findViewById(R.id.layout_gamebutton_board_textview);
        TextView tvsubcategory = findViewById(R.id.layout_gamebutton_category_sub_textview);
        ImageView iv = findViewById(R.id.layout_gamebutton_board_imageview);

        if (attrs != null) {
            // Index 1 in getInt is a position in R.styleable.MainGameButton, and -1 is the value
            // used when that attribute is missing.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainGameButton);

            // category id attribute
            category = a.getInt(1, -1);

            tvcategory.setText(ActivityHelper.getCategoryName(context, category));

            String sub = "";
            // Ids -1 through 6 each map to a description string; any other id falls back to the
            // category_todas string.
            switch (category) {
                case -1:
                    sub = context.getString(R.string.category_todas_description);
                    break;
                case 0:
                    sub = context.getString(R.string.category_general_description);
                    break;
                case 1:
                    sub = context.getString(R.string.category_geografia_description);
                    break;
                case 2:
                    sub = context.getString(R.string.category_espectaculos_description);
                    break;
                case 3:
                    sub = context.getString(R.string.category_historia_description);
                    break;
                case 4:
                    sub = context.getString(R.string.category_arteliteratura_description);
                    break;
                case 5:
                    sub = context.getString(R.string.category_ciencia_description);
                    break;
                case 6:
                    sub = context.getString(R.string.category_deportes_description);
                    break;
                default:
                    sub = context.getString(R.string.category_todas);
                    break;
            }
            tvsubcategory.setText(sub);

            // Wrapping and mutating keeps the white tint on this copy only, so other uses of the
            // category icon are unaffected.
            final Drawable icon = DrawableCompatHelper.wrap(ActivityHelper.getCategoryIcon(context, category)).mutate();
            DrawableCompatHelper.setTint(icon, Color.WHITE);
            iv.setImageDrawable(icon);

            final int sdk = android.os.Build.VERSION.SDK_INT;
            // setBackgroundDrawable is the only option before API 16.
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                findViewById(R.id.main_cardview).setBackgroundDrawable(ActivityHelper.getCategoryBackground(context, category));
            } else {
                findViewById(R.id.main_cardview).setBackground(ActivityHelper.getCategoryBackground(context, category));
            }

            // Recycled inside the branch, since the array exists only when attrs was given.
            a.recycle();
        }

        // Get size of the expanded part of RelativeLayout
        getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // There is no height-zero guard, but the listener removes itself on its first
                // call, so the height is taken only once.
                LinearLayout container = findViewById(R.id.main_gamebutton_expandcontainer_linearlayout);
                MainGameButton.this.expandedHeight = container.getHeight();
                container.setVisibility(GONE);
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // Set the Random Play button
        View random_button = findViewById(R.id.custom_gameoneplayer_play_button);
        random_button.setOnClickListener(v -> {

            // Debounce: a tap 250 ms after the last accepted one returns early, and one 300 ms
            // after is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            NavigationHost host = (NavigationHost) MainGameButton.this.getContext();
            SingleGameLauncher singlefragment = new SingleGameLauncher();
            // Starts a single game for this card's category with the flag true.
            singlefragment.start(host, category, true);

        });
        // Set the Tops Play button
        View top_button = findViewById(R.id.custom_gameoneplayer_ranking_button);
        top_button.setOnClickListener(v -> {

            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // This handler takes the Activity from NavigationHost.getActivity, while the friend
            // handler casts the context directly. The ranking screen receives the category under
            // the key "categoryID".
            Activity activity = ((NavigationHost) MainGameButton.this.getContext()).getActivity();
            Intent intent = new Intent(activity, RankingActivity.class);
            intent.putExtra("categoryID", category);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        });
        // Set the Challenge Play button
        View challenge_button = findViewById(R.id.custom_gameoneplayer_challenge_random_button);
        challenge_button.setOnClickListener(v -> {

            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            NavigationHost host = (NavigationHost) MainGameButton.this.getContext();
            UserInfo guest = new UserInfo();
            // The challenge starts with a new UserInfo whose id is set to -1, together with the
            // card's category.
            guest.setId(-1);

            LeagueDialogs.startChallenge(host,category,guest);
        });
        // Set the Challenge Friends button
        View zchallenge_button = findViewById(R.id.custom_gameoneplayer_challenge_friend_button);
        zchallenge_button.setOnClickListener(v -> {

            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            Activity activity = (Activity) getContext();

            // Passes the fixed value 1 and the category to the friends screen helper.
            ActivityHelper.startFriendsActivity(activity, 1,  category);

        });
    }


    /**
     * A null tag expands the container toward expandedHeight over 550 ms and sets "expand"; any
     * other tag collapses it and clears the tag.
     */
    public void toggleExpand(){

        View expand = findViewById(R.id.main_gamebutton_expandcontainer_linearlayout);


        if(getTag() == null) {
            ExpandAnimation a = new ExpandAnimation(expand, expandedHeight, true, 550);
            expand.startAnimation(a);
            setTag("expand");
        }else{
            ExpandAnimation a = new ExpandAnimation(expand, expandedHeight, false,550);
            expand.startAnimation(a);
            setTag(null);
        }

        getRootView().invalidate();
    }

}
