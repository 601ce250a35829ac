/*
 * Handles clicks for one of three actions, chosen by the kind code: marking a language button as
 * chosen in a LanguageDialog, deleting a chat and closing its dialog, or unblocking a user and
 * closing its dialog. The constructor stores three untyped objects, and onClick casts them to the
 * types its branch needs. The caller must therefore pair each kind with objects of matching types,
 * or the click throws ClassCastException.
 */
package app.ui.dialog;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.click2.AppUtils;
import app.click2.GameRepository;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatBlockActivity;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatMenuActivity;
import com.dratafen.android.leagueofquiz.old.ui.chat.DataProvider;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChatActionClickListener implements View.OnClickListener {
  /**
   * Branch selector: 0 is the language pick, 1 is the chat deletion, and every other value falls
   * through to the unblock branch.
   */
  public final int kind;
  public final Object target;
  public final Serializable data;
  public final KeyEvent.Callback callback;

  public ChatActionClickListener(final Object target, final Serializable data, final KeyEvent.Callback callback, final int kind) {
    this.kind = kind;
    this.target = target;
    this.data = data;
    this.callback = callback;
  }

  public final void onClick(final View v) {
    switch (this.kind) {
      case 0: {
        LanguageDialog languageDialog = (LanguageDialog) target;
        ArrayList<View> buttons = (ArrayList<View>) data;
        TextView selectedTextView = (TextView) callback;

        // Resetting every button in the shared list first leaves only the clicked one highlighted
        // after the step below.
        for (View button : buttons) {
          button.setBackgroundResource(R.drawable.shape_radiogroup);
        }

        languageDialog.selectedLanguage = (String) v.getTag();
        v.setBackgroundResource(R.drawable.shape_radiogroup_selected);
        selectedTextView.setText(AppUtils.getLanguageName(languageDialog.getContext(), (String) v.getTag()));
        break;
      }
      case 1: {
        ChatMenuActivity menuActivity = (ChatMenuActivity) target;
        String chatId = (String) data;
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) callback;
        // The chat row is addressed by appending its id to the provider's chat URI, and
        // updateFlipperState then runs so the menu can react to the deletion.
        menuActivity.getContentResolver().delete(Uri.withAppendedPath(DataProvider.CHAT_URI, chatId), null, null);
        menuActivity.updateFlipperState();
        dialog.dismiss();
        break;
      }
      default: {
        ChatBlockActivity chatBlockActivity = (ChatBlockActivity) target;
        String blockedUser = (String) data;
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) callback;
        // The list is reloaded only when unblock reports success, but the dialog is closed either
        // way.
        if (GameRepository.unblock(chatBlockActivity, blockedUser)) {
          chatBlockActivity.refreshBlockedList();
        }
        dialog.dismiss();
        break;
      }
    }

  }
}
