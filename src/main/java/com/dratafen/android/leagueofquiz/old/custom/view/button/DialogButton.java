/*
 * Dialog action button made of a label and an icon inflated from custom_dialog_buttoncontainer.
 * configure takes an integer button type and picks a string and drawable resource for it in a
 * switch. It hands them to DialogTexts.setText and IconUtils.setIcon, then stores the type as the
 * view tag and installs the click listener. Until configure is called, the label and icon keep
 * whatever the layout defines. Several types share the same label and icon, so the tag is what
 * tells them apart.
 */
package com.dratafen.android.leagueofquiz.old.custom.view.button;

import text.DialogTexts;

import util.IconUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;

/**
 * View {@link com.dratafen.android.leagueofquiz.R.layout#custom_dialog_buttoncontainer}
 *
 */

public class DialogButton extends LinearLayout {

    public DialogButton(Context context, AttributeSet attr) {
        super(context, attr);
        // Children are attached to this layout, so the two lookups below find them right away.
        inflate(context, R.layout.custom_dialog_buttoncontainer, this);

        labelText = (TextView) findViewById(R.id.custom_dialog_buttoncontainer_textview);
        iconImage = (ImageView) findViewById(R.id.custom_dialog_buttoncontainer_imageview);
    }

    /**
     * Both fields are set in the constructor and then written by configure.
     */
    public TextView labelText;
    public ImageView iconImage;

    /**
     * Sets label and icon for the given button type, tags the view with it and sets the click listener.
     */
    public final void configure(View.OnClickListener onClickListener, int id) {

        // Types with no case, such as 22 or values above 33, leave label and icon unchanged but
        // still get the tag and listener.
        switch (id) {
            // Types 0 and 2 share their label with type 1 but use the challenge icon instead of
            // the board icon.
            case 0:
            case 2:
                DialogTexts.setText(this, R.string.dialog_button_challenge_board_friendly, labelText);

                IconUtils.setIcon(this, R.drawable.ic_challenge_black_36dp, iconImage);
                break;
            case 1:
                DialogTexts.setText(this, R.string.dialog_button_challenge_board_friendly, labelText);

                IconUtils.setIcon(this, R.drawable.ic_board, iconImage);
                break;
            // Types 3 and 4 use the same dialog_button_challenge_board label and differ only in
            // icon: board for 3, challenge for 4.
            case 3:
                DialogTexts.setText(this, R.string.dialog_button_challenge_board, labelText);

                IconUtils.setIcon(this, R.drawable.ic_board, iconImage);
                break;
            case 4:
                DialogTexts.setText(this, R.string.dialog_button_challenge_board, labelText);

                IconUtils.setIcon(this, R.drawable.ic_challenge_black_36dp, iconImage);
                break;
            case 5:
                DialogTexts.setText(this, R.string.invite, labelText);
                IconUtils.setIcon(this, R.drawable.ic_board, iconImage);
                break;
            case 6:
                // Type 6 is the only one with the white close icon; 14, 17, 18, 25, 28 and 32 use
                // the black 48dp close icon.
                DialogTexts.setText(this, R.string.removeInvite, labelText);
                IconUtils.setIcon(this, R.drawable.ic_close_white_36dp, iconImage);
                break;
            case 7:
                DialogTexts.setText(this, R.string.dialog_button_challenge, labelText);
                IconUtils.setIcon(this, R.drawable.ic_challenge_black_36dp, iconImage);
                break;
            case 8:
                DialogTexts.setText(this, R.string.dialog_button_add_friend, labelText);

                IconUtils.setIcon(this, R.drawable.ic_favorite_black_36dp, iconImage);
                break;

            case 9:
                DialogTexts.setText(this, R.string.dialog_button_remove_friend, labelText);

                IconUtils.setIcon(this, R.drawable.ic_favorite_border_black_36dp, iconImage);
                break;

            // Paired cases such as 10 and 31 produce identical buttons that differ only in the tag
            // set below.
            case 10:
            case 31:
                DialogTexts.setText(this, R.string.dialog_button_chat, labelText);
                IconUtils.setIcon(this, R.drawable.ic_chat_black_36dp, iconImage);
                break;

            case 11:
                DialogTexts.setText(this, R.string.dialog_button_profile, labelText);
                IconUtils.setIcon(this, R.drawable.ic_account_circle_black_36dp, iconImage);
                break;

            case 12:
                DialogTexts.setText(this, R.string.dialog_button_accept_challenge, labelText);

                IconUtils.setIcon(this, R.drawable.ic_play_arrow_black_36dp, iconImage);
                break;

            case 13:
                DialogTexts.setText(this, R.string.dialog_button_board_accept, labelText);

                IconUtils.setIcon(this, R.drawable.ic_play_arrow_black_36dp, iconImage);
                break;

            case 14:
            case 28:
                DialogTexts.setText(this, R.string.dialog_button_board_reject, labelText);

                IconUtils.setIcon(this, R.drawable.ic_close_black_48dp, iconImage);
                break;

            case 15:
                DialogTexts.setText(this, R.string.dialog_button_play_turn, labelText);

                IconUtils.setIcon(this, R.drawable.ic_play_arrow_black_36dp, iconImage);
                break;

            case 16:
                DialogTexts.setText(this, R.string.dialog_button_board_watch, labelText);

                IconUtils.setIcon(this, R.drawable.ic_visibility_black_36dp, iconImage);
                break;

            // Types 17, 25 and 18 all show the abandon label with the close icon.
            case 17:
            case 25:
                DialogTexts.setText(this, R.string.dialog_button_board_abandone, labelText);

                IconUtils.setIcon(this, R.drawable.ic_close_black_48dp, iconImage);
                break;

            case 18:
                DialogTexts.setText(this, R.string.dialog_button_board_abandone, labelText);

                IconUtils.setIcon(this, R.drawable.ic_close_black_48dp, iconImage);
                break;

            case 19:
                DialogTexts.setText(this, R.string.dialog_button_board_stats, labelText);

                IconUtils.setIcon(this, R.drawable.ic_stats_black_48dp, iconImage);
                break;

            case 20:
            case 26:
                DialogTexts.setText(this, R.string.dialog_button_tournament_invite, labelText);

                IconUtils.setIcon(this, R.drawable.ic_cup_black_36dp, iconImage);
                break;

            case 21:
            case 27:
                DialogTexts.setText(this, R.string.dialog_button_tournament_accept, labelText);

                IconUtils.setIcon(this, R.drawable.ic_check_white_36dp, iconImage);
                break;

            case 23:
                DialogTexts.setText(this, R.string.dialog_button_accept_pubchallenge, labelText);

                IconUtils.setIcon(this, R.drawable.ic_play_arrow_black_36dp, iconImage);
                break;

            case 24:
                DialogTexts.setText(this, R.string.detail, labelText);

                IconUtils.setIcon(this, R.drawable.ic_cup_black_36dp, iconImage);
                break;

            // Type 29 repeats 12 and type 30 repeats 24, so these identical views differ only by
            // tag.
            case 29:
                DialogTexts.setText(this, R.string.dialog_button_accept_challenge, labelText);

                IconUtils.setIcon(this, R.drawable.ic_play_arrow_black_36dp, iconImage);
                break;

            case 30:
                DialogTexts.setText(this, R.string.detail, labelText);

                IconUtils.setIcon(this, R.drawable.ic_cup_black_36dp, iconImage);
                break;

            case 32:
                DialogTexts.setText(this, R.string.dialog_button_remove_player, labelText);
                IconUtils.setIcon(this, R.drawable.ic_close_black_48dp, iconImage);
                break;

            case 33:
                DialogTexts.setText(this, R.string.revancha, labelText);
                IconUtils.setIcon(this, R.drawable.ic_challenge_black_36dp, iconImage);
                break;
        }

        // The type is stored as an Integer tag so one listener shared by several buttons can read
        // it back with getTag() and branch on it; the listener replaces any listener set earlier.
        setTag(id);
        setOnClickListener(onClickListener);
    }
}
