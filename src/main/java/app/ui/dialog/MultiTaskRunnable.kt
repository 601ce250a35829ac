/*
 * Runs a deferred action chosen by an index. Index 0 zooms five CongratsDialog views, passing
 * values that rise by 150 from 0 to 600, title first and button container last. Other indices do
 * nothing.
 */
package app.ui.dialog

import android.app.Dialog
import com.dratafen.android.leagueofquiz.R

class MultiTaskRunnable(val runnableHolder: Any?, val methodIndex: Int) : Runnable {
    override fun run() {
        when (methodIndex) {
            0 -> {
                // Throws ClassCastException if the holder is not a CongratsDialog.
                val root: Dialog = runnableHolder as CongratsDialog
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_title_textview), 0)
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_subtitle_textview), 150)
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_wedgecontainer_relativelayout)
                        , 300)
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_psrvar_linearlayout)
                        , 450)
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_button_relativelayout) ,600)
            }
        }
    }

}
