/*
 * After layout, measures a game board button's expandable container into expandSize, hides it, and
 * stops listening.
 */
package l3;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameBoardButton;

public final class MainGameBoardButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MainGameBoardButton button;

    public MainGameBoardButtonLayoutListener(MainGameBoardButton mainGameBoardButton) {
        this.button = mainGameBoardButton;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onGlobalLayout() {


        MainGameBoardButton boardButton = this.button;
        // Measuring only while expandSize is 0 keeps an earlier height; visibility 8 is View.GONE,
        // so the height must be read before hiding.
        if(boardButton.expandSize == 0) {
            boardButton.expandSize = boardButton.findViewById(R.id.main_gamebutton_expandcontainer_linearlayout).getHeight();
            boardButton.findViewById(R.id.main_gamebutton_expandcontainer_linearlayout).setVisibility(8);
        }

        // Removing itself after the first layout pass keeps later layouts from running this again.
        this.button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
