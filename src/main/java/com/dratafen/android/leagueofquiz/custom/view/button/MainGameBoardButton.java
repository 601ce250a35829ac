/*
 * Builds an expandable card for the board game mode. It inflates a layout, measures the expandable
 * container once after the first layout and hides it, and toggleExpand later animates it open or
 * shut. Four child buttons start a random board game, open the friend invite screen, start a quick
 * game after confirmation, or show instructions. The handlers cast getContext to NavigationHost,
 * Activity or MainActivity, so the view needs a context of that type.
 */
package com.dratafen.android.leagueofquiz.custom.view.button;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.ui.friends.FriendsInviteBoardActivity;
import com.dratafen.android.leagueofquiz.ui.main.MainActivity;

import compat.graphics.drawable.util.DrawableCompatHelper;
import quiz.app.core.common.ui.base.NavigationHost;
import quiz.app.core.common.ui.game.launcher.BoardGameLauncher;
import quiz.app.core.common.util.LeagueDialogs;
import quiz.app.core.common.view.ExpandAnimation;

public class MainGameBoardButton extends RelativeLayout {

    /**
     * Height of the expandable container in pixels, captured before it is hidden; 0 until the
     * first layout pass.
     */
    public int expandedHeight;

    /**
     * Time of the last accepted tap, shared by all four handlers, so a tap on any button within
     * 300 ms of an accepted tap on another is also ignored.
     */
    public long lastClickTime = 0;

    public MainGameBoardButton(Context context) {
        super(context);
        initView(context);
    }

    public MainGameBoardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainGameBoardButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("NewApi")
    public final void initView(final Context context){
        inflate(context, R.layout.custom_main_gameboard_button, this);

        // Get size of the expanded part of RelativeLayout
        getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The guard keeps a height already captured from being replaced.
                if (expandedHeight == 0) {
                    expandedHeight = (findViewById(R.id.main_gamebutton_expandcontainer_linearlayout)).getHeight();
                    // The container is hidden only after measuring, so the layout must leave it
                    // visible for the first pass.
                    findViewById(R.id.main_gamebutton_expandcontainer_linearlayout).setVisibility(GONE);
                }
                final int sdk = android.os.Build.VERSION.SDK_INT;
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself so the measure-and-hide runs once; this older
                    // method name is the one available before API 16.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {

                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Set the board icon
        final Drawable icon = DrawableCompatHelper.wrap(ContextCompat.getDrawable(context, R.drawable.ic_board)).mutate();
        // mutate lets the white tint apply to this instance only, not to other users of the same
        // drawable resource.
        DrawableCompatHelper.setTint(icon, Color.WHITE);
        ImageView iv = findViewById(R.id.layout_gamebutton_board_imageview);
        iv.setImageDrawable(icon);

        // Set the Random Play button
        View random_button = findViewById(R.id.custom_gameoneplayer_board_random_button);
        random_button.setOnClickListener(v -> {

            // Debounce: a tap at 1000 ms is accepted, one at 1250 ms returns early, and one at
            // 1300 ms is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            NavigationHost host = (NavigationHost) getContext();
            BoardGameLauncher gamefragment = new BoardGameLauncher();
            // Random play passes false; the quick path passes true.
            gamefragment.start(host, false);

        });

        // Set the Friend Play button
        View friend_button = findViewById(R.id.custom_gameoneplayer_board_friend_button);
        friend_button.setOnClickListener(v -> {

            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            Activity activity = (Activity) getContext();
            Intent intent = new Intent(activity, FriendsInviteBoardActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        });

        // Set the Quickly Play button
        View quick_button = findViewById(R.id.custom_gameoneplayer_board_quick_button);
        quick_button.setOnClickListener(v -> {

            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // The game starts only from the confirm callback. lastClickTime is already updated, so
            // a dismissed dialog still counts as the accepted tap.
            LeagueDialogs.showConfirmDialog( context,
                    context.getString(R.string.quickGame),
                    context.getString(R.string.warning_quick_game_info),
                    context.getString(R.string.continuar),dialogView -> {
                NavigationHost host = (NavigationHost) getContext();
                BoardGameLauncher gamefragment = new BoardGameLauncher();
                gamefragment.start(host, true);

                });

        });

        // Set the Instructions button
        View instructions_button = findViewById(R.id.custom_gameoneplayer_board_instrucciones_button);
        instructions_button.setOnClickListener(v -> {

            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            ((MainActivity) getContext()).showInstructions();

        });

    }

    /**
     * The view tag serves as the open flag. A null tag means collapsed, so the first call animates
     * toward expandedHeight over 550 ms and sets the tag, and the next call reverses and clears
     * it. Any other use of setTag on this view would flip that state.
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

        // Invalidates the root view so surrounding views redraw around the changing container.
        getRootView().invalidate();
    }


}
