/*
 * Builds request payloads for the game server and sends them. Most helpers set an action code, add
 * short-keyed metadata, show a loading message on the calling activity and pass the payload to the
 * inherited send with that activity as the response target. Chat messages are built by
 * buildRequest, which both the chat reply handler and executeSync use. execute instead makes a
 * blocking round trip over a new socket: it adds the session user id and token, writes the
 * payload, reads a 4-byte length and then that many bytes, and decodes them. Failures come back as
 * a PayloadReader built with 0 or 2, not as exceptions.
 */
package app.network

import android.util.Log
import app.data.payload.Payload
import app.data.payload.PayloadCodec
import app.data.payload.PayloadReader
import app.click2.AppUtils
import base.BaseActivity
import network.HttpClient
import com.dratafen.android.leagueofquiz.R
import com.dratafen.android.leagueofquiz.old.application.MainApplication
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences
import com.dratafen.android.leagueofquiz.old.manager.GameListManager
import util.ByteConverter
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Network calls to the game server. Builds the request payloads and
 * sends them through [HttpClient] or over a direct socket.
 */
class ServerApi : HttpClient() {

    companion object {
        @JvmStatic
        fun updateFriendship(activity: BaseActivity, userInfo: UserInfo, add: Boolean) {
            val request = Payload()
            val messageRes: Int
            if (add) {
                request.action = 61
                messageRes = R.string.anadirAmigo
            } else {
                request.action = 62
                messageRes = R.string.borrarAmigo
            }
            request.putMetadata(userInfo.userId, "f")
            val data = HashMap<String, Any>()
            // The user info goes to send in the data map together with the request, under the key
            // "userInfo".
            data["userInfo"] = userInfo
            // The loading message is shown before the request is sent.
            activity.showLoading(messageRes)
            send(request, activity, data)
        }

        @JvmStatic
        fun sendError(type: Int, error: String?) {
            val request = Payload()
            request.action = 999
            request.putMetadata(type, "t")
            request.putMetadata(error, "d")
            send(request, null, null)
        }

        @JvmStatic
        fun uploadUserData(activity: BaseActivity, token: String, user: String?, title: String) {
            val data = Payload(3)
            data.putMetadata(token, "t")
            data.putMetadata(user, "u")
            data.putMetadata(title, "tk")
            activity.showLoading(R.string.enviandoDatos)
            send(data, activity, null)
        }

        @JvmStatic
        fun restoreChallenges(activity: BaseActivity) {
            val data = Payload(70)
            data.putMetadata("123", "t")
            activity.showLoading(R.string.restaurandoRetos)
            send(data, activity, null)
        }

        @JvmStatic
        fun buildRequest(chatId: String, message: String, messageId: String): Payload {
            val sync = Payload()
            sync.action = 110
            sync.putMetadata(chatId, "c")
            sync.putMetadata(message, "m")
            sync.putMetadata(messageId, "mi")
            // When no "gToken" preference is stored, the null default is put under "ct" as is.
            sync.putMetadata(AppPreferences.getInstance().prefs.getString("gToken", null), "ct")
            return sync
        }

        @JvmStatic
        fun executeSync(c: String, pText: String, pMessageId: String): PayloadReader? {
            // Blocks for up to the connect and read timeouts, so callers must run it off the main
            // thread.
            return execute(buildRequest(c, pText, pMessageId))
        }

        /**
         * Sends one request and reads its reply over a new connection: what [executeSync] does for
         * any request.
         */
        @JvmStatic
        fun execute(sync: Payload): PayloadReader? {
            var socket: Socket? = null
            var to: OutputStream? = null
            var from: InputStream? = null
            // The current session's user id and token always overwrite any values already on the
            // payload.
            val sessionId = AppPreferences.getInstance().userId
            sync.userId = sessionId
            val token = GameListManager.getInstance().token
            sync.setToken(token)
            return try {
                val res = MainApplication.instance.resources
                val server = res.getString(R.string.server_host)

                socket = Socket()
                // The host and port come from app resources, and connecting gives up after 5
                // seconds.
                socket.connect(InetSocketAddress(server, res.getInteger(R.integer.server_port)), 5000) // 5 seconds connection timeout
                // The 18-second limit applies to each read call, not to the whole reply.
                socket.soTimeout = 18000 // 18 seconds timeout to read data
                from = socket.getInputStream()
                to = socket.getOutputStream()
                PayloadCodec.write(sync, to)
                val lengthHeading = ByteArray(4)

                // Recupera els 4 bytes de mida de la resposta (Aquesta lectura és bloquejant)
                var readedBytes = 0
                var count = 0
                // A read may return fewer bytes than asked for, so the loop keeps reading until
                // all 4 header bytes have arrived or the stream ends (-1); for example, 3 bytes
                // and then 1.
                while (readedBytes < 4 && count != -1) {
                    count = from.read(lengthHeading, readedBytes, 4 - readedBytes)
                    if (count > 0) readedBytes += count
                }
                // If the stream ends before the full header arrives, the result is
                // PayloadReader(0).
                if (readedBytes == 4) {
                    val messageLength = ByteConverter.readLength(lengthHeading)
                    // A negative length gives PayloadReader(0). A length of 0 skips the loop and
                    // decodes an empty array.
                    if (messageLength < 0) return PayloadReader(0)
                    val message = ByteArrayOutputStream()
                    // The buffer is capped at 8192 bytes. A 100-byte reply uses a 100-byte buffer,
                    // while a 20000-byte reply is read in pieces of 8192, 8192 and 3616 bytes.
                    val chunk = ByteArray(minOf(messageLength, 8192))
                    var messageReadedBytes = 0
                    count = 0
                    while (messageReadedBytes < messageLength && count != -1) {
                        // Each read asks for no more than the bytes still missing, so nothing past
                        // the stated length is taken from the socket.
                        count = from.read(chunk, 0, minOf(chunk.size, messageLength - messageReadedBytes))
                        if (count > 0) {
                            message.write(chunk, 0, count)
                            messageReadedBytes += count
                        }
                    }
                    // A reply cut short by the end of the stream gives PayloadReader(0) instead of
                    // a partial decode.
                    if (messageReadedBytes != messageLength) return PayloadReader(0)
                    PayloadCodec.read(message.toByteArray())
                } else {
                    PayloadReader(0)
                }
            } catch (e: UnknownHostException) {
                Log.e("NetworkSyncTask", Log.getStackTraceString(e))
                PayloadReader(2)
            } catch (e: SocketTimeoutException) {
                Log.e("NetworkSyncTask", Log.getStackTraceString(e))
                PayloadReader(2)
            } catch (e: Exception) {
                Log.e("NetworkSyncTask", Log.getStackTraceString(e))
                PayloadReader(0)
            } finally {
                // The streams and the socket are closed on every path, including the early returns
                // inside try.
                AppUtils.closeStream(from)
                AppUtils.closeStream(to)
                AppUtils.closeSocket(socket)
            }
        }
    }
}
