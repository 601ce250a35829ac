/*
 * Sends a view click to one of several screens or dialogs, chosen by an integer index. The
 * responder is stored as a KeyEvent.Callback and cast to the type that index expects, so a
 * mismatched pairing throws ClassCastException on click.
 */
package app.ui.dialog

import android.view.KeyEvent
import android.view.View
import base.BaseActivity
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameBoardButton
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionEditorActivity
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity
import android.app.Dialog
import navigation.ActivityNavigator

class ClickListener(val clickResponder: KeyEvent.Callback, val methodIndex: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (methodIndex) {
            0 -> {
                // The clicked view is ignored here; only the dialog's activity, level and nickname
                // are passed on.
                val dialog = clickResponder as ProfileSettingsDialog
                SelectImageProfileActivity.launch(
                    dialog.activity,
                    dialog.level,
                    dialog.nickname
                )
            }
            1 -> {
                // The nullable cast accepts only a BaseActivity or null, so any other context type
                // makes it throw.
                ActivityNavigator.navigate((clickResponder as MainGameBoardButton).context as BaseActivity?, true)
            }
            2 -> {
                (clickResponder as ManageQuestionEditorActivity).onClickView(view)
            }
            3 -> {
                SelectImageProfileActivity.handleClick(clickResponder as SelectImageProfileActivity, view)
            }
            else -> {
                (clickResponder as Dialog).cancel()
            }
        }
    }
}
