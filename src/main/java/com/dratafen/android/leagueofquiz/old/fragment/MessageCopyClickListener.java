/*
 * Long-press handler that copies the current text of a message TextView to the system clipboard
 * and shows a toast confirming the copy, using the owning MessagesFragment for its context and the
 * string resource.
 */
package com.dratafen.android.leagueofquiz.old.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratafen.android.leagueofquiz.R;

public final class MessageCopyClickListener implements View.OnLongClickListener {

    private final MessagesFragment fragment;
    private final TextView view;

    public MessageCopyClickListener(MessagesFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        // The text is read at press time, so the copy reflects whatever the view shows then, not
        // when the listener was created.
        String text = view.getText().toString();
        ((ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText(text, text)
        );
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();
        // Returning false reports the long click as not consumed, so the view's default long-press
        // handling still runs.
        return false;
    }

}
