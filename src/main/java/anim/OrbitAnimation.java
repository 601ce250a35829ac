/*
 * A one-second Animation that moves an extra view rather than its own target. The constructor adds
 * a square category-icon ImageView to the activity's content frame. applyTransformation then moves
 * that view along a straight line from (x0, y0) to (x1, y1) as the interpolated time t goes from 0
 * to 1, and removes it at the end.
 */
package anim;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratafen.android.leagueofquiz.R;

import app.util2.QuizHelpers;

// El quesito vuela desde su casilla del tablero hasta el panel del jugador.
public final class OrbitAnimation extends Animation {
    private final ImageView wedge;
    private final float x0, y0, x1, y1, half;

    public OrbitAnimation(Activity a, int category, float x0, float y0, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        int size = (int) a.getResources().getDimension(R.dimen.board_playerinfo_score_size);
        // Half the side length is subtracted from each coordinate, so the icon's centre, not its
        // top-left corner, follows the line.
        half = size / 2f;
        wedge = new ImageView(a);
        wedge.setImageDrawable(QuizHelpers.getCategoryIconDrawable(category, a));
        wedge.setBackgroundColor(QuizHelpers.getCategoryColor(category, a, R.color.dark_grey));
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(wedge, new FrameLayout.LayoutParams(size, size));
        setDuration(1000);
    }

    @Override
    protected void applyTransformation(float t, Transformation tr) {
        // Example: x0 100, x1 300, t 0.5 and half 20 give setX(100 + 200 * 0.5 - 20) = 180, which
        // puts the centre at 200.
        wedge.setX(x0 + (x1 - x0) * t - half);
        wedge.setY(y0 + (y1 - y0) * t - half);
        if (t >= 1f) {
            // Removal is posted, so the view leaves the tree after the current frame. The parent
            // check makes a repeated t >= 1 call harmless.
            wedge.post(() -> {
                if (wedge.getParent() != null) ((ViewGroup) wedge.getParent()).removeView(wedge);
            });
        }
    }
}
