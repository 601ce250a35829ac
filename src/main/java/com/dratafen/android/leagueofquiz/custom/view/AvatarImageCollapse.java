/*
 * Drives a collapsing-header avatar inside a CoordinatorLayout. The child avatar tracks the
 * sibling with id aux: as that view's y moves from its first-seen position toward 0, the avatar
 * shrinks from its expanded size to the small size and slides from its starting centre toward a
 * spot near the start edge. matchesDependency finds and caches a second avatar view in the child's
 * grandparent, and updateAvatarLayout copies every position and size onto it, so layoutDependsOn
 * must have matched before onDependentViewChanged runs. Geometry is captured lazily on the first
 * update and kept in the public fields.
 */
package com.dratafen.android.leagueofquiz.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dratafen.android.leagueofquiz.R;

public class AvatarImageCollapse extends CoordinatorLayout.Behavior {

    /**
     * Resolves the small avatar size and the inset dimension in updateAvatarLayout.
     */
    public final Context context;

    /**
     * Mirrors the child; null until matchesDependency sees the aux dependency.
     */
    public CircularImageView avatarView;

    /**
     * Each geometry field uses 0 to mean not yet captured. It is filled on the first update where
     * its source value is non-zero and then kept.
     */
    public float startY;
    public int centerY;
    public int halfHeaderHeight;
    public int expandedAvatarSize;
    public int smallAvatarSize;
    public int centerX;
    public int smallAvatarEndX;

    public AvatarImageCollapse(Context context, AttributeSet attrs) {
        // Save context
        this.context = context;
        // Get expand avatar size
        this.context.getResources().getDimension(R.dimen.playerprofile_avatar_expanded_size);

        // Get padding
        context.getResources().getDimension(R.dimen.abc_action_bar_default_padding_start_material);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The cast requires the behavior to be attached to a CircularImageView.
        return matchesDependency((CircularImageView)child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateAvatarLayout((CircularImageView)child, dependency);
    }

    public boolean matchesDependency(CircularImageView child, View dependency) {
        // The grandparent cast requires the child to sit two levels inside a RelativeLayout that
        // also holds the view with id avatar_collapse_imageview.
        final boolean matchesDependency = dependency.getId() == R.id.aux;
        // Keep the collapsed avatar view that moves along with the child
        if (matchesDependency) {
            RelativeLayout parent = (RelativeLayout) child.getParent().getParent();
            avatarView = parent.findViewById(R.id.avatar_collapse_imageview);
        }
        return matchesDependency;
    }

    public boolean updateAvatarLayout(CircularImageView child, View dependency) {
        // Initial values
        if (centerY == 0) centerY = (int)(child.getY()+(child.getHeight()/2));
        if (halfHeaderHeight == 0) halfHeaderHeight = dependency.getHeight() / 2;
        if (expandedAvatarSize == 0) expandedAvatarSize = child.getHeight();
        if (smallAvatarSize == 0) smallAvatarSize = context.getResources().getDimensionPixelOffset(R.dimen.playerprofile_avatar_small_size); // image small size
        if (centerX == 0) centerX = (int)(child.getX()+(child.getWidth()/2));
        // The collapsed target x is inset plus half the small size plus the small size again: a 16
        // px inset and a 40 px small size give 16 + 20 + 40 = 76 px.
        if (smallAvatarEndX == 0) {
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material);
            int positionLeft = padding + smallAvatarSize / 2;
            smallAvatarEndX = positionLeft + context.getResources().getDimensionPixelOffset(R.dimen.playerprofile_avatar_small_size); // image small size;
        }
        // Collapsible vertical size
        if (startY == 0) startY = dependency.getY();

        // Animation progress
        int top = (int)startY;
        // Progress is the dependency's current y as a fraction of its starting y, clamped to 0..1.
        // A view that started at 600 and is now at 300 gives 0.5, and any y at or below 0 gives 0.
        float percentage = Math.max(0, Math.min(dependency.getY() / top, 1));

        // Center position Y
        percentage = 1f - percentage;
        // After the inversion, 0 means expanded and 1 means collapsed. At 0 the child's top is
        // centerY minus half its height, which is its original place; at 1 its centre moves to
        // halfHeaderHeight vertically and to smallAvatarEndX horizontally. The halves are integer
        // divisions.
        final float yTranslation = (centerY - halfHeaderHeight) * percentage + (child.getHeight()/2);
        final float xTranslation = (centerX - smallAvatarEndX) * percentage + (child.getWidth()/2);
        // The size shrinks linearly: an expanded size of 120 and a small size of 40 at progress
        // 0.5 give 120 - 40 = 80 px.
        final float scaleDiff = (expandedAvatarSize - smallAvatarSize) * percentage;

        float visibleYTranslation = yTranslation;
        // Capping the translation at centerY keeps the computed top at or above 0.
        if (yTranslation > centerY) visibleYTranslation = centerY;

        child.setY(centerY-visibleYTranslation);
        child.setX(centerX-xTranslation);

        // avatarView gets the same coordinates and size, so it must be non-null here and must
        // carry RelativeLayout.LayoutParams.
        avatarView.setY(centerY - visibleYTranslation);
        avatarView.setX(centerX - xTranslation);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        RelativeLayout.LayoutParams viewlayoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        layoutParams.width = (int) (expandedAvatarSize - scaleDiff);
        layoutParams.height = (int) (expandedAvatarSize - scaleDiff);

        viewlayoutParams.width = layoutParams.width;
        viewlayoutParams.height = layoutParams.height;

        child.setLayoutParams(layoutParams);
        avatarView.setLayoutParams(viewlayoutParams);

        // Returning true tells CoordinatorLayout that the child's size or position changed.
        return true;
    }
}
