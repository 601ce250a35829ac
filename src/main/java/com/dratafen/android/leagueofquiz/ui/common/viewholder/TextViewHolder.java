/*
 * Displays a String item as the row's text, with no tap handling. Any item that is not a String
 * fails the cast in bind.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quizgame.android.core.net.navigation.NavigationHost;
import com.quizgame.android.core.ui.common.adapter.holder.RecyclerItemViewHolder;

public class TextViewHolder extends RecyclerItemViewHolder {

    public TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        String textKey = (String) item;
        textView.setText(textKey);
    }

}
