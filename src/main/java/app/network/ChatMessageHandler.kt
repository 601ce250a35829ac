/*
 * Handles the server's reply to a chat message send and decides what happens after a failed reply.
 * When the reply's action is not 1, a handler built with online false sends the same message once
 * more straight away, under a new handler built with online true. A further non-1 reply then
 * reaches that second handler, which queues a SendChatMessageWorker through WorkManager with the
 * message data. So the online flag marks which stage a handler is in, and no UI is attached at any
 * point.
 */
package app.network

import android.app.Activity
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.data.payload.Payload
import app.data.payload.PayloadReader
import network.HttpClient
import com.dratafen.android.leagueofquiz.old.application.MainApplication
import com.dratafen.android.leagueofquiz.old.workers.SendChatMessageWorker
import base.BaseActivity
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The request that started this handler has already gone out; the constructor values are kept only
 * to resend or queue that same message.
 */
class ChatMessageHandler(val serverApi: ServerApi, val online: Boolean,
                         val chatId: String, val message: String,
                         val messageId: String, val sender: Payload) : BaseActivity {
    /**
     * Returning null means no activity is available to show any UI.
     */
    override fun getActivity(): Activity? = null

    override fun onServerResponse(reader: PayloadReader, requestData: MutableMap<String, Any>?, status: Int) {
        // A reply whose action is 1 ends handling; every other action goes on to the resend or
        // queue path.
        if (reader.action == 1) return
        if (!online) {
            // First failure: send once more directly before handing the message to a background worker
            val request = ServerApi.buildRequest(chatId, message, messageId)
            // The new handler gets online true, so a second failure goes to the worker branch
            // instead of resending again; the resent request itself becomes that handler's sender.
            HttpClient.send(request, ChatMessageHandler(serverApi, true,
                    chatId, message, messageId, request), null)
        } else {
            // The user id is read from the sender payload and stored in the worker input as
            // originalUserId.
            val userId = sender.userId
            val workManager = WorkManager.getInstance(MainApplication.instance)

            workManager.enqueue(OneTimeWorkRequest.Builder(SendChatMessageWorker::class.java).apply {
                setConstraints(Constraints.Builder().apply {
                    // The queued work waits until some network connection is available.
                    setRequiredNetworkType(NetworkType.CONNECTED)
                }.build())
                // If the worker asks for a retry, each wait grows linearly from 10 seconds: 10 s,
                // then 20 s, then 30 s.
                setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                setInputData(Data.Builder().apply {
                    putString("chatId", chatId)
                    putString("message", message)
                    putString("messageId", messageId)
                    // The timestamp records when the message was queued, not when the worker
                    // finally runs.
                    putLong("date", Date().time)
                    putInt("originalUserId", userId)
                }.build())
            }.build())
        }
    }

    /**
     * Left empty because this handler has no screen on which to show progress.
     */
    override fun showLoading(messageRes: Int) {

    }
}
