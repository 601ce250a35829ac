package app.click2;

import android.graphics.Rect;
import android.view.Window;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardActivity;

import anim.OrbitAnimation;

/**
 * A Runnable that calculates the initial position for the Animation and create it.
 */
public final class PlayerInfoAnimationRunnable implements Runnable {

    public final GameBoardActivity activity;
    public final int position;

    public PlayerInfoAnimationRunnable(GameBoardActivity activity, int position) {
        super();

        this.activity = activity;
        this.position = position;
    }

    /**
     * Computes the start point on the board circle for the player's position and starts the
     * orbit animation on the content view.
     */
    @Override
    public void run() {

        final GameBoardActivity a = activity;

        final int margin = (int) a.getResources().getDimension(R.dimen.board_playerinfo_padding)
                + (int) (a.getResources().getDimension(R.dimen.board_playerinfo_score_size) / 2f);

        Rect rectangle = new Rect();
        Window window = a.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int offsetY = rectangle.top;

        final float radius  = a.boardRadius;
        // The same center coordinate is used for both axes
        final float centerW = a.boardCenterX;

        final int positionPoint;

        switch (position) {
            case 1:
                positionPoint = 7;
                break;
            case 2:
                positionPoint = 28;
                break;
            case 3:
                positionPoint = 21;
                break;
            case 4:
                positionPoint = 42;
                break;
            case 5:
                positionPoint = 35;
                break;
            case 6:
                positionPoint = 14;
                break;
            default:
                positionPoint = 0;
        }

        double degrees = (((positionPoint/7)*246)+((positionPoint/7)*65)) * 360.0 / 2177.0;

        float startX = (float)(centerW + (radius  * Math.sin(Math.toRadians(degrees))));
        // Invert the sign of radius because the screen y-axis points down
        float startY = (float)(centerW + (-radius * Math.cos(Math.toRadians(degrees))));

        Float[] initCrystalPosition = new Float[]{startX, startY};

        // Create the animation and runs it
        OrbitAnimation orbit = new OrbitAnimation(a, position, initCrystalPosition[0], initCrystalPosition[1] + offsetY, margin, margin + offsetY);
        a.findViewById(android.R.id.content).startAnimation(orbit);
    }
}
