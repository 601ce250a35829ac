package app.settings.listeners;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.dratafen.android.leagueofquiz.old.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameBoardButton;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;
import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;

import base.BaseActivity;
import navigation.ActivityNavigator;

/**
 * caso selects the action, and object1 must have the type that case casts it to. Any caso above 2
 * expects a SplashActivity.
 */
public final class BoardClickListener2 implements View.OnClickListener {

    /** caso instrucciones */
    static final int CASE_INSTRUCTIONS = 0;
    /** caso boton de tablero */
    static final int CASE_BOARD_1 = 1;
    /** caso ajustes */
    static final int CASE_BOARD_2 = 2;

    /** marco caso */
    public final int caso;
    /** objeto sobre el que actua el click segun el caso */
    public final KeyEvent.Callback object1;

    /**
     * @param object1 objeto sobre el que actua el click
     * @param caso    caso a ejecutar
     */
    public BoardClickListener2(KeyEvent.Callback object1, int caso) {
        this.caso = caso;
        this.object1 = object1;
    }

    @Override
    public final void onClick(View view) {
        switch (caso) {
            case CASE_INSTRUCTIONS:
                ((InstruccionesActivity) object1).onClickView(view);
                break;
            case CASE_BOARD_1: {
                MainGameBoardButton button = (MainGameBoardButton) object1;
                // evita dobles clicks en menos de 300 ms
                if (SystemClock.elapsedRealtime() - button.lastClickTime >= 300L) {
                    button.lastClickTime = SystemClock.elapsedRealtime();
                    // The button's context must be a BaseActivity.
                    ActivityNavigator.startBoardGame((BaseActivity) button.getContext(), false);
                }
                break;
            }
            case CASE_BOARD_2:
                ((SettingsActivity) object1).onClickView(view);
                break;
            default:
                ((SplashActivity) object1).onClickView(view);
        }
    }
}
