/*
 * Adds a divider under each RecyclerView row, choosing it per adapter position through the
 * provider set on the Builder. getItemOffsets reserves the space below a row and onDraw paints the
 * drawable into it. Both go through dividerFor and heightOf, so a row without a drawable gets
 * neither space nor paint.
 */
package divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws under each row the drawable its provider returns for that position, as tall as the
 * drawable's intrinsic height (1 px when it has none).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static class Builder {
        public final Context context;
        public MessageRouter.FriendsActionListener drawableProvider;

        public Builder(Context context) {
            this.context = context;
        }
    }

    /**
     * Copied from the builder at construction, so setting the builder's provider afterwards does
     * not reach this decoration.
     */
    private final MessageRouter.FriendsActionListener drawableProvider;

    public DividerItemDecoration(Builder builder) {
        this.drawableProvider = builder.drawableProvider;
    }

    private Drawable dividerFor(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // NO_POSITION turns up for rows the adapter no longer knows, such as ones being removed,
        // and these get no divider.
        if (position == RecyclerView.NO_POSITION || drawableProvider == null) {
            return null;
        }
        return drawableProvider.getDividerDrawable(position, parent);
    }

    private static int heightOf(Drawable divider) {
        // Drawables with no intrinsic height report -1, as a ColorDrawable does, so they draw as a
        // 1 px line.
        return divider.getIntrinsicHeight() < 0 ? 1 : divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = dividerFor(view, parent);
        outRect.set(0, 0, 0, divider == null ? 0 : heightOf(divider));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerFor(child, parent);
            if (divider == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the divider attached to a row that is sliding during an
            // item animation; e.g. bottom 300, margin 4 and translation -10.4 give a top of 294.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + heightOf(divider));
            divider.draw(canvas);
        }
    }
}
