package com.dratafen.android.leagueofquiz.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import b.s.b.b_2;

/**
 * Layout whose height follows its width
 */

public class BoardRelativeLayout extends b_2 {

    public BoardRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BoardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoardRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Passing the width spec as the height spec makes the layout square, and the height takes the
     * same measure mode as the width.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Make the width and the height the same
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
