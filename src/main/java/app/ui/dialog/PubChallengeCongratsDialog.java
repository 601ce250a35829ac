/*
 * Presents a full-screen congratulation for a finishing place in a pub challenge. It shows the
 * winner's name, a cup image and subtitle picked by place, a close button, and a share button that
 * posts through the Facebook ShareDialog. Instances come from create, which stores the owner
 * activity, name and place and prepares a transparent window with no title. onCreate then reads
 * those fields, so the plain constructor alone leaves activity null. show adds a delayed star
 * particle animation over the layout.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.ResultPubChallengeFinishedActivity;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import particle.initializer.PolarPositionInitializer;
import particle.initializer.RotationInitializer;
import particle.initializer.ScaleInitializer;
import particle.modifier.ParticleAlphaModifier;
import particle.modifier.ParticleScaleModifier;
import particle.ParticleAnimator;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

public final class PubChallengeCongratsDialog extends Dialog {

    public ResultPubChallengeFinishedActivity activity;
    public String winnerName;
    public int place;

    public PubChallengeCongratsDialog(Context context) {
        super(context, R.style.alert_dialog_full);
    }

    public static PubChallengeCongratsDialog create(ResultPubChallengeFinishedActivity owner, String nickname, int place) {
        PubChallengeCongratsDialog instance = new PubChallengeCongratsDialog(owner);
        instance.activity = owner;
        instance.setCancelable(true);
        instance.winnerName = nickname;
        instance.place = place;
        // requestWindowFeature must run before any content is set, and it does here because
        // setContentView only runs later in onCreate.
        instance.requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pubtournament_congrats_win);

        TextView nameTextView = findViewById(R.id.dialog_pubtournament_congrats_name_textview);
        nameTextView.setText(winnerName);

        // Places 2 and 3 replace the subtitle and cup image. Any other place, including 1, keeps
        // whatever the layout defines.
        if (place == 2){
            TextView textView = findViewById(R.id.dialog_pubtournament_win_subtitle_textview);
            textView.setText(this.activity.getString(R.string.roundSecondTournament_info));
            ImageView congratsImageView = findViewById(R.id.dialog_pubtournament_congrats_imageview);
            congratsImageView.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_cup_second));
        } else if (place == 3){
            TextView textView = findViewById(R.id.dialog_pubtournament_win_subtitle_textview);
            textView.setText(this.activity.getString(R.string.roundThirdTournament_info));
            ImageView congratsImageView = findViewById(R.id.dialog_pubtournament_congrats_imageview);
            congratsImageView.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_cup_third));
        }


        findViewById(R.id.dialog_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Place 1 uses congratsPub formatted with the winner name. Any place above 1, such
                // as 2 or 3, uses congratsPub_second, which takes no name.
                String sharingText = activity.getString(R.string.congratsPub, winnerName);
                if (place > 1){
                    sharingText = activity.getString(R.string.congratsPub_second);
                }
                // When the share dialog cannot show link content, the click does nothing and no
                // other way to share is offered.
                if (!ShareDialog.canShow(ShareLinkContent.class)) {
                    return;
                }
                // The link points to the app's store listing, the quote carries the chosen text,
                // and the hashtag comes from a string resource.
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                builder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dratafen.android.leagueofquiz"));
                builder.setQuote(sharingText);
                ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
                hashtagBuilder.setHashtag(activity.getString(R.string.hashtag1));
                builder.setShareHashtag(hashtagBuilder.build());
                ShareLinkContent content = builder.build();
                ShareDialog.show(activity, content);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // super.show has already run onCreate and set the layout, so this lookup finds the cup
        // view. postDelayed then runs the animation on the UI thread 3 seconds after show.
        final View mAnimationPlaceView = findViewById(R.id.dialog_pubtournament_congrats_imageview);
        mAnimationPlaceView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Particles are drawn into the animation frame layout, which must be a ViewGroup
                // for the cast to succeed, while the cup view is what start receives.
                View mAnimationPlaceView2 = findViewById(R.id.dialog_pubtournament_win_anim_framelayout);
                ParticleAnimator animator = new ParticleAnimator((ViewGroup) mAnimationPlaceView2,
                        12,
                        ContextCompat.getDrawable(activity, R.drawable.ic_star_congrats),
                        ContextCompat.getDrawable(activity,R.drawable.ic_star_congrats),
                        4000L);
                animator.prepare();
                // The initializer and modifier lists are filled after prepare and before start.
                ArrayList initializers = animator.initializers;
                initializers.add(new PolarPositionInitializer());
                initializers.add(new RotationInitializer());
                initializers.add(new ScaleInitializer(120.0F, 120.0F));
                ArrayList modifiers = animator.modifiers;
                // fade out during the last 1.5 s of each particle's life
                modifiers.add(new ParticleAlphaModifier(animator.timeToLive - 1500L, animator.timeToLive, new LinearInterpolator()));
                modifiers.add(new ParticleScaleModifier());
                animator.start(mAnimationPlaceView);
            }
        }, 3000L);
    }
}
