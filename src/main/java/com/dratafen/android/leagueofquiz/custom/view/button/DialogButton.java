/*
 * Dialog action button made of a text label and an icon from an inflated layout. setAction turns
 * an integer action code into a string and a drawable, both handed to UserFlagLoader with this
 * view. It then stores the code as the view's tag and installs the click listener, so one listener
 * can tell buttons apart with getTag(). Several codes share a look, and a code with no case keeps
 * whatever text and icon the view already shows.
 */
package com.dratafen.android.leagueofquiz.custom.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;

import d.a.a.a.UserFlagLoader;

/**
 * Boton con accion del dialogo
 */
public class DialogButton extends LinearLayout {
    // Interfaz
    public TextView    label;
    /**
     * Both stay null until initViews runs from the constructor; setAction fills them.
     */
    public ImageView   icon;

    /**
     * Every constructor inflates the layout, so label and icon exist whichever constructor is
     * used.
     */
    public DialogButton(Context context) {
        super(context);
        initViews(context);
    }

    public DialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inicializar componentes
     */
    public final void initViews(Context context) {
        // Inflating with this as root adds the layout's views as children here, which is why
        // findViewById on this finds them. The method is final, so a subclass cannot override
        // something that runs during construction.
        inflate(context, R.layout.custom_dialog_buttoncontainer, this);
        label = findViewById(R.id.custom_dialog_buttoncontainer_textview);
        icon  = findViewById(R.id.custom_dialog_buttoncontainer_imageview);
    }

    /**
     * Asignar texto e icono a este mboton en funcion de la accion que va a ejecutar
     * @param listener Listener del click
     * @param action Accion que va a ejecutar
     */
    public void setAction(View.OnClickListener listener, int action) {
        // Each case supplies one string resource for label and one drawable for icon. Codes 0 and
        // 2 differ from 1 only in icon, and 3 and 4 also differ only in icon. A code with no case,
        // such as 22 or anything above 33, skips the switch but still gets its tag and listener.
        switch (action) {
            case 0:
            case 2:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_challenge_board_friendly, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_challenge_black_36dp, icon);
                break;
            case 1:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_challenge_board_friendly, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_board, icon);
                break;
            case 3:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_challenge_board, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_board, icon);
                break;
            case 4:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_challenge_board, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_challenge_black_36dp, icon);
                break;
            case 5:
                UserFlagLoader.setTextFromResource(this, R.string.invite, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_board, icon);
                break;
            case 6:
                UserFlagLoader.setTextFromResource(this, R.string.removeInvite, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_close_white_36dp, icon);
                break;
            case 7:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_challenge, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_challenge_black_36dp, icon);
                break;
            // 8 and 9 differ in both text and icon: the filled favorite icon to add a friend, the
            // outlined one to remove.
            case 8:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_add_friend, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_favorite_black_36dp, icon);
                break;
            case 9:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_remove_friend, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_favorite_border_black_36dp, icon);
                break;
            case 10:
            case 31:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_chat, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_chat_black_36dp, icon);
                break;
            case 11:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_profile, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_account_circle_black_36dp, icon);
                break;
            // 12, 13, 15, 23 and 29 all use the play arrow icon. Each has its own text except 29,
            // which repeats 12 exactly, just as 30 repeats 24.
            case 12:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_accept_challenge, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_play_arrow_black_36dp, icon);
                break;
            case 13:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_board_accept, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_play_arrow_black_36dp, icon);
                break;
            // 14 and 28 share the board_reject text and close icon. 17, 25 and 18 all show
            // board_abandone with the same icon, 18 only in a case of its own.
            case 14:
            case 28:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_board_reject, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_close_black_48dp, icon);
                break;
            case 15:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_play_turn, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_play_arrow_black_36dp, icon);
                break;
            case 16:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_board_watch, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_visibility_black_36dp, icon);
                break;
            case 17:
            case 25:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_board_abandone, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_close_black_48dp, icon);
                break;
            case 18:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_board_abandone, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_close_black_48dp, icon);
                break;
            case 19:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_board_stats, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_stats_black_48dp, icon);
                break;
            // 20 and 26 share the tournament invite look, and 21 and 27 share the tournament
            // accept look with the white check icon.
            case 20:
            case 26:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_tournament_invite, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_cup_black_36dp, icon);
                break;
            case 21:
            case 27:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_tournament_accept, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_check_white_36dp, icon);
                break;
            case 23:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_accept_pubchallenge, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_play_arrow_black_36dp, icon);
                break;
            case 24:
                UserFlagLoader.setTextFromResource(this, R.string.detail, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_cup_black_36dp, icon);
                break;
            case 29:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_accept_challenge, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_play_arrow_black_36dp, icon);
                break;
            case 30:
                UserFlagLoader.setTextFromResource(this, R.string.detail, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_cup_black_36dp, icon);
                break;
            // 32 and 33 are the highest codes handled; anything larger leaves the label and icon
            // unchanged.
            case 32:
                UserFlagLoader.setTextFromResource(this, R.string.dialog_button_remove_player, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_close_black_48dp, icon);
                break;
            case 33:
                UserFlagLoader.setTextFromResource(this, R.string.revancha, label);
                UserFlagLoader.setImageFromResource(this, R.drawable.ic_challenge_black_36dp, icon);
                break;
        }
        // The code is stored boxed as an Integer tag, so a click handler reading getTag() sees the
        // action this button was last given.
        setTag(action);
        // Replaces any earlier listener and, as setOnClickListener does, makes the view clickable;
        // calling setAction again re-points the same view.
        setOnClickListener(listener);
    }
}
