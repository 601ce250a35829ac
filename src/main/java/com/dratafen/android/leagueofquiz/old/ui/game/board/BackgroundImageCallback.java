package com.dratafen.android.leagueofquiz.old.ui.game.board;

import android.widget.ImageView;

import com.dratafen.android.leagueofquiz.R;

import kc.e_2;

/**
 * When a() is called, the board drawable is set straight on the view, unscaled.
 */
public final class BackgroundImageCallback implements e_2 {
    public final ImageView imageView;


    public BackgroundImageCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void a() {
        imageView.setImageResource(R.drawable.background_board_game);
    }
}
