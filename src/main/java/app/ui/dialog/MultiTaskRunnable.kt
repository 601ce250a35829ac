package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import com.dratafen.android.leagueofquiz.R
import com.facebook.login.DeviceAuthDialog
import com.unity3d.services.banners.view.ScarBannerContainer

/**
 * methodIndex chooses the action and the type runnableHolder must have. A holder of the wrong type
 * throws ClassCastException.
 */
class MultiTaskRunnable(val runnableHolder: Any?, val methodIndex: Int) : Runnable {
    override fun run() {
        when (methodIndex) {
            0 -> {
                val root: Dialog = runnableHolder as CongratsDialog
                // The zooms are staggered 150 ms apart, at 0, 150, 300, 450 and 600 ms.
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_title_textview), 0)
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_subtitle_textview), 150)
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_wedgecontainer_relativelayout)
                        , 300)
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_psrvar_linearlayout)
                        , 450)
                CongratsDialog.startZoomAnimation(root.findViewById(R.id.dialog_board_win_button_relativelayout) ,600)
            }
            1 -> {
                val observer = runnableHolder as k5.f
                if (!r5.a_2.b(k5.f::class.java)) {
                    try {
                        // The inner catch swallows every Exception, so only Errors reach the outer
                        // handler.
                        try {
                            val activityReference = observer.a
                            val rootView = g5.e_2.b(activityReference.get() as Activity?)
                            val activity = activityReference.get() as Activity?
                            if (rootView != null && activity != null) {
                                for (view in k5.c_2.a(rootView)) {
                                    if (c5.d_2.b(view)) {
                                        continue
                                    }
                                    val text = k5.c_2.d(view)
                                    // Only text of 1 to 300 characters is passed on, and empty or
                                    // longer text is skipped.
                                    if (text.length > 0 && text.length <= 300) {
                                        k5.h_2.a_2.b(view, rootView, activity.localClassName)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // failures while scanning the view hierarchy are ignored
                        }
                    } catch (e: Throwable) {
                        r5.a_2.a(k5.f::class.java, e)
                    }
                }
            }
            2 -> {
                (runnableHolder as DeviceAuthDialog).v()
            }
            else -> ScarBannerContainer.a(runnableHolder as ScarBannerContainer)
        }
    }

}
