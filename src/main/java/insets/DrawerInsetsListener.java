package insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stores the window insets on the drawer layout, then returns them consumed so they go no further
 * down the hierarchy.
 */
public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DrawerLayout layout = (DrawerLayout) view;
        // solo se pinta el fondo de la barra de estado si hay inset superior
        boolean drawStatusBar = windowInsets.getSystemWindowInsetTop() > 0;
        layout.D = windowInsets;
        layout.E = drawStatusBar;
        // Drawing stays enabled while there is either a status bar background or a layout
        // background to paint.
        layout.setWillNotDraw(!drawStatusBar && layout.getBackground() == null);
        layout.requestLayout();
        return windowInsets.consumeSystemWindowInsets();
    }
}
