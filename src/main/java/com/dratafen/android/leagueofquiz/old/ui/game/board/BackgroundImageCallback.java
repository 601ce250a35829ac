package com.dratafen.android.leagueofquiz.old.ui.game.board;

import android.widget.ImageView;

import com.dratafen.android.leagueofquiz.R;

import com.squareup.picasso.Callback;

/**
 * When onError() is called, the board drawable is set straight on the view, unscaled.
 */
public final class BackgroundImageCallback implements Callback {
    public final ImageView imageView;


    public BackgroundImageCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        imageView.setImageResource(R.drawable.background_board_game);
    }
}
