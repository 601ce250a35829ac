/*
 * Shows a String item as the row's text and, on tap, opens HistoryGamesActivity from
 * navigationHost's activity. The item must be a String or the cast in bind fails. Taps within 300
 * ms of the last accepted one are dropped; this holder tracks the time in lastClickTime.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.ui.history.HistoryGamesActivity;

import com.quizgame.android.core.net.navigation.NavigationHost;
import com.quizgame.android.core.ui.common.adapter.holder.RecyclerItemViewHolder;

public class TextClickableViewHolder extends RecyclerItemViewHolder {

    public TextView textView;

    public long lastClickTime;

    public TextClickableViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        String textKey = (String) item;
        textView.setText(textKey);

        itemView.setOnClickListener(view -> {
            // Prevent double click
            if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            HistoryGamesActivity.start(navigationHost.getActivity());
        });
    }

}
