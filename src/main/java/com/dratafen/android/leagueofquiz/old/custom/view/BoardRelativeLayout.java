/*
 * Measures a relative layout as a square: the width spec is passed for both dimensions, so the
 * height follows the same constraint as the width.
 */
package com.dratafen.android.leagueofquiz.old.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BoardRelativeLayout extends RelativeLayout {

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public BoardRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
