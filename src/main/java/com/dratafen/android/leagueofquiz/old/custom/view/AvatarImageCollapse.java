/*
 * Moves and shrinks an avatar view as a dependency view scrolls, and copies the same position and
 * size onto a second avatar in the same header. layoutDependsOn runs first and finds that second
 * avatar when it sees the dependency with id aux. onDependentViewChanged captures the starting
 * geometry on its first call, then interpolates between expanded and collapsed on every change.
 * The geometry fields act as a cache in which zero means not yet measured.
 */
package com.dratafen.android.leagueofquiz.old.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dratafen.android.leagueofquiz.R;

public class AvatarImageCollapse extends CoordinatorLayout.Behavior<View> {

    /*
     * For collapsing avatar
     */
    public CircularImageView avatarCollapseImage;
    /**
     * Every geometry field stays zero until the first change is handled, and a measured value of
     * zero is captured again on the next call.
     */
    public int centerY, targetHeightHalf;
    public int expandedSize;
    public int smallSize;
    public int centerX;
    public int smallCenterX;
    public float initialViewY;

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View view, View dependency) {
        // The cast requires the behavior to be attached to a CircularImageView; any other view
        // throws ClassCastException.
        CircularImageView child = (CircularImageView) view;
        boolean result = dependency.getId() == R.id.aux;
        if (result) {
            // The second avatar is looked up two levels up the child's parent chain, and that
            // ancestor must be a RelativeLayout.
            RelativeLayout appBarLayout = (RelativeLayout) child.getParent().getParent();
            avatarCollapseImage = (CircularImageView) appBarLayout.findViewById(R.id.avatar_collapse_imageview);
        }
        return result;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View view, final View dependency) {
        CircularImageView child = (CircularImageView) view;

        // GET THE INITIAL PARAMETERS
        if (centerY == 0) {
            int centeredY = (int) (child.getY() + child.getHeight() / 2);
            centerY = centeredY;
        }

        if (targetHeightHalf == 0) {
            // Half the dependency's height, using integer division, is the vertical center the
            // avatar moves to when fully collapsed.
            int targetedHeight = (int) (dependency.getHeight() / 2);
            targetHeightHalf = targetedHeight;
        }

        if (expandedSize == 0) {
            int expandedSize = (int) (child.getHeight());
            this.expandedSize = expandedSize;
        }

        if (smallSize == 0) {
            int smallSize_px = this.context.getResources().getDimensionPixelOffset(R.dimen.playerprofile_avatar_small_size);
            smallSize = smallSize_px;
        }

        if (centerX == 0) {
            int centeredX = (int) (child.getX() + child.getWidth() / 2);
            centerX = centeredX;
        }

        if (smallCenterX == 0) {
            // Adds the inset, half the small size, and the full small size; an inset of 16 with a
            // small size of 40 gives 76.
            int padding = this.context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material);
            padding += smallSize / 2;
            smallCenterX = padding + this.context.getResources().getDimensionPixelOffset(R.dimen.playerprofile_avatar_small_size);
        }

        if (initialViewY == 0) {
            // The dependency's starting Y is the reference: the fraction is 1 there and 0 once the
            // dependency reaches Y 0.
            initialViewY = dependency.getY();
        }

        // GET CURRENT FRACTION
        float percentage = (Math.max(0.0F, Math.min(dependency.getY() / (int) initialViewY, 1.0F)));

        // GET CURRENT POSITION
        float diffY = (centerY - targetHeightHalf) * (1 - percentage);
        diffY += child.getHeight() / 2;
        float diffX = (centerX - smallCenterX) * (1 - percentage);
        diffX += child.getWidth() / 2;

        // GET CURRENT EXPANDED SIZE
        float absIncreaseScale = (expandedSize - smallSize) * (1 - percentage);

        // PUT OUR NEW Y
        child.setY((float) (centerY - (diffY > centerY ? centerY : diffY)));
        child.setX((float) (centerX - diffX));
        avatarCollapseImage.setY((float) (centerY - (diffY > centerY ? centerY : diffY)));
        avatarCollapseImage.setX((float) (centerX - diffX));

        // RESIZE OUR SCALE
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        RelativeLayout.LayoutParams collapseLayoutParams = ((RelativeLayout.LayoutParams) avatarCollapseImage.getLayoutParams());

        // Size runs from expandedSize at fraction 1 to smallSize at 0; expanded 120, small 40 and
        // fraction 0.25 give 60.
        layoutParams.width = (int) (expandedSize - absIncreaseScale);
        layoutParams.height = (int) (expandedSize - absIncreaseScale);
        collapseLayoutParams.width = (int) (expandedSize - absIncreaseScale);
        collapseLayoutParams.height = (int) (expandedSize - absIncreaseScale);

        child.setLayoutParams(layoutParams);
        avatarCollapseImage.setLayoutParams(collapseLayoutParams);

        return true;
    }

    /**
     * Kept for the resource lookups in onDependentViewChanged.
     */
    public final Context context;

    /**
     * CoordinatorLayout builds behaviors declared in layout XML through this (Context,
     * AttributeSet) constructor.
     */
    public AvatarImageCollapse(Context context, AttributeSet attributeSet) {
        super();

        this.context = context;

        //for the collapsing avatar image
        float expander_top_inset = context.getResources().getDimension(R.dimen.playerprofile_avatar_expanded_size);
        float expander_left_inset = context.getResources().getDimension(R.dimen.abc_action_bar_default_padding_start_material);
    }
}
