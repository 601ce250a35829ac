/*
 * After layout, records the height of a game button's expandable container in expandSize and then
 * hides the container.
 */
package l3;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameButton;

public final class MainGameButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MainGameButton button;

    public MainGameButtonLayoutListener(MainGameButton mainGameButton) {
        this.button = mainGameButton;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onGlobalLayout() {
        LinearLayout linearLayout = (LinearLayout) this.button.findViewById(R.id.main_gamebutton_expandcontainer_linearlayout);
        // The height is read before hiding, since visibility 8 is View.GONE; unlike the board
        // button, this always overwrites expandSize.
        this.button.expandSize = linearLayout.getHeight();
        linearLayout.setVisibility(8);
        // Unregisters through the older method name so the measurement runs once.
        this.button.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
