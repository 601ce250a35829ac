/*
 * Collects unrelated helpers in one class. One is a coroutine hook that runs a handler for an
 * element that was never delivered. Another set supports a share dialog: it builds attachments,
 * routes an activity result back to the pending call, logs the outcome and creates staging
 * uploads. The class also holds a barcode text encoder that turns characters into small code
 * values and packs each three of them into two codewords. It shares state through an EncoderState:
 * encode fills a local buffer and advances the state's position, then always calls finish, which
 * flushes the buffer through flushTriple. The remaining members are small interface
 * implementations, including a database helper factory and a concurrent map supplier.
 */
package kotlin.jvm.internal

import ads.BinderConverter
import analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.ParcelFileDescriptor
import barcode.EncoderState
import barcode.SymbolEncoder
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.share.model.ShareMedia
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareVideo
import androidx.core.R
import com.google.android.gms.internal.ads.zzbkt
import com.google.android.gms.internal.measurement.zznm
import coroutines.ExceptionHandling
import crash.CrashGuard
import app.click2.CipherUtils
import framework.PlatformDatabaseHelper
import json.JsonMapper
import measurement.ValueSupplier
import app.data.payload.Payload
import app.data.payload.PayloadReader
import platform.AppCall
import platform.AttachmentStore
import platform.PlatformProtocol
import platform.RequestCallback
import provider.InstanceProvider
import rewards.RewardItem
import sdk.HttpMethod
import sdk.OperationCanceledException
import sdk.Sdk
import sdk.SdkException
import share.ResultProcessor
import shared.Capability
import sqlite.DatabaseHelper
import util.ByteConverter
import app.util.StartupException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlin.coroutines.CoroutineContext

/**
 * Open so subclasses can override one, finish and encodeChar; encode reads one through the virtual
 * call, so an override changes which look-ahead result counts as staying in this mode.
 */
open class j : InstanceProvider, Capability, RewardItem, BinderConverter, SymbolEncoder, DatabaseHelper.Factory, ValueSupplier {

    /**
     * Static helpers and constants; the JvmStatic and JvmField annotations expose them to Java as
     * static members of j.
     */
    companion object {

        /**
         * Passes null as the prior exception, so any throw from the handler becomes a new
         * StartupException, which is then reported with the given coroutine context; if the
         * handler returns normally, nothing is reported.
         */
        @JvmStatic
        fun handleUndelivered(handler: (Any?) -> Unit, element: Any?, context: CoroutineContext) {
            callUndeliveredHandler(handler, element, null)?.let {
                ExceptionHandling.handle(context, it)
            }
        }

        /**
         * Returns the exception to report, or null. If the handler throws and there is no prior
         * exception, or the throw is the prior exception's cause, the result is a new
         * StartupException wrapping it. Otherwise the prior exception and the new throwable go to
         * s.b, and the prior exception is returned.
         */
        @JvmStatic
        fun callUndeliveredHandler(handler: (Any?) -> Unit, element: Any?, exception: StartupException?): StartupException? {
            try {
                handler.invoke(element)
            } catch (e: Throwable) {
                if (exception == null || exception.cause === e) {
                    return StartupException(
                        "Exception in undelivered element handler for $element",
                        e
                    )
                } else {
                    androidx.activity.s.b(exception, e)
                }
            }
            return exception
        }


        /**
         * The attribute id arrays below mix framework ids from android.R, ids from androidx.core's
         * R and ids from the app's own R; the order inside each array is fixed by these literals.
         */
        @JvmField
        val colorAttrs = intArrayOf(
            android.R.attr.color,
            android.R.attr.alpha,
            android.R.attr.lStar,
            R.attr.alpha,
            com.dratafen.android.leagueofquiz.R.attr.lStar
        )
        @JvmField
        val fontProviderAttrs = intArrayOf(
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            com.dratafen.android.leagueofquiz.R.attr.fontProviderSystemFontFamily
        )
        @JvmField
        val fontAttrs = intArrayOf(
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            com.dratafen.android.leagueofquiz.R.attr.fontVariationSettings,
            R.attr.fontWeight,
            com.dratafen.android.leagueofquiz.R.attr.ttcIndex
        )
        @JvmField
        val gradientAttrs = intArrayOf(
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
        )
        @JvmField
        val colorOffsetAttrs = intArrayOf(android.R.attr.color, android.R.attr.offset)

        /**
         * Single shared instance built when the companion is first initialised.
         */
        @JvmField
        val instance = j()

        /**
         * A photo's bitmap wins over its imageUrl, and a video uses only its localUrl. Null media,
         * other media types, or media with neither value yield null.
         */
        @JvmStatic
        fun attachmentFor(uuid: UUID, media: ShareMedia<*, *>?): AttachmentStore.Attachment? {
            var bitmap: Bitmap? = null
            var imageUri: Uri? = null
            when (media) {
                is SharePhoto -> {
                    bitmap = media.bitmap
                    imageUri = media.imageUrl
                }

                is ShareVideo -> {
                    imageUri = media.localUrl
                }

                else -> {
                }
            }
            if (bitmap != null) {
                return AttachmentStore.Attachment(bitmap, null, uuid)
            } else if (imageUri != null) {
                return AttachmentStore.Attachment(null, imageUri, uuid)
            }
            return null
        }

        /**
         * Returns null when the content or its photo list is null. Photos that give no attachment
         * are skipped, so the result can be shorter than the photo list, but it keeps the photo
         * order. The URLs are read before the attachments are handed to
         * AttachmentStore.addAttachments.
         */
        @JvmStatic
        fun attachments(content: SharePhotoContent?, appCallId: UUID): ArrayList<String?>? {
            val media = content?.photos ?: return null
            val attachments = ArrayList<AttachmentStore.Attachment>()
            for (photo in media) {
                val attachment = attachmentFor(appCallId, photo)
                if (attachment != null) {
                    attachments.add(attachment)
                }
            }
            val arrayList: ArrayList<String?> = ArrayList(attachments.size)
            for (attachment in attachments) {
                arrayList.add(attachment.attachmentUrl)
            }
            AttachmentStore.addAttachments(attachments)
            return arrayList
        }

        @JvmStatic
        fun getFileExtension(uri: Uri?): String? {
            if (uri == null) {
                return null
            }
            val uriString = uri.toString()
            var extension: String? = null
            val indexOfLastPeriod = uriString.lastIndexOf('.')
            if (indexOfLastPeriod != -1) {
                extension = uriString.substring(indexOfLastPeriod)
            }
            return extension
        }

        /**
         * Returns false only when the intent's call id does not match the current pending call.
         * Otherwise it deletes that call's attachment directory, then reports cancel, error or
         * success to the processor and returns true.
         */
        @JvmStatic
        fun handleActivityResult(
            requestCode: Int,
            intent: Intent?,
            processor: ResultProcessor?
        ): Boolean {
            val callId = PlatformProtocol.getCallId(intent)
            var call: AppCall? = null

            // Find pending call and clear it
            if (callId != null) {
                // The pending call is read and cleared inside one lock on AppCall.Companion, so
                // two results cannot both claim the same call.
                val instance = AppCall.Companion
                call = synchronized(instance) {
                    // Each CrashGuard block follows the same pattern: if the target is already
                    // flagged, the call is skipped, and a throw is reported and replaced by a
                    // fallback value. Here the fallback is null, which ends in returning false.
                    val pending: AppCall? = if (!CrashGuard.isCrashing(AppCall::class.java)) {
                        try {
                            AppCall.currentPendingCall
                        } catch (t: Throwable) {
                            CrashGuard.handleThrowable(AppCall::class.java, t)
                            null
                        }
                    } else {
                        null
                    }
                    var matched: AppCall? = null
                    if (pending != null && pending.callId == callId) {
                        // The fallback is 0, so when the guard trips, only a requestCode of 0 can
                        // match.
                        val pendingRequestCode = if (!CrashGuard.isCrashing(pending)) {
                            try {
                                pending.requestCode
                            } catch (t: Throwable) {
                                CrashGuard.handleThrowable(pending, t)
                                0
                            }
                        } else {
                            0
                        }
                        // The pending call is cleared only when both the call id and the request
                        // code match; a mismatch leaves it in place for a later result.
                        if (pendingRequestCode == requestCode) {
                            instance.setPendingCall(null)
                            matched = pending
                        }
                    }
                    matched
                }
            }

            // If the call wasn't found, we can't continue
            if (call == null) {
                return false // No call was found, no processing we can do.
            }

            // Remove the files created for this call (if any).
            val callDirectory = AttachmentStore.getCallDirectory(call.callId, false)
            if (callDirectory != null) {
                callDirectory.deleteRecursively()
            }
            // The attachment directory is already removed at this point, even when no processor is
            // given.
            if (processor == null) {
                return true // No callback set, just return that we handled the result.
            }
            val error = if (intent != null) {
                // Error arguments are only read when the result is marked as an error
                var errorData: Bundle? = null
                if (!CrashGuard.isCrashing(PlatformProtocol::class.java)) {
                    try {
                        var isError = false
                        if (!CrashGuard.isCrashing(PlatformProtocol::class.java)) {
                            try {
                                val bridgeArgs = PlatformProtocol.getBridgeArgs(intent)
                                // When bridge args exist, an "error" key marks the failure;
                                // without them, the ERROR_TYPE intent extra decides.
                                isError = bridgeArgs?.containsKey("error")
                                    ?: intent.hasExtra("com.facebook.platform.status.ERROR_TYPE")
                            } catch (th2: Throwable) {
                                CrashGuard.handleThrowable(PlatformProtocol::class.java, th2)
                            }
                        }
                        if (isError) {
                            val bridgeArgs = PlatformProtocol.getBridgeArgs(intent)
                            // The error bundle comes from the bridge args' "error" entry, or from
                            // all intent extras when there are no bridge args. It stays null when
                            // no error is flagged or a guard trips, and getError receives that
                            // null.
                            errorData = if (bridgeArgs != null) bridgeArgs.getBundle("error") else intent.extras
                        }
                    } catch (th2: Throwable) {
                        CrashGuard.handleThrowable(PlatformProtocol::class.java, th2)
                    }
                }
                PlatformProtocol.getError(errorData)
            } else {
                null
            }

            // Call the callbacks
            if (error != null) {
                // Cancellation is told apart only by the OperationCanceledException type; every
                // other error goes to onError.
                if (error is OperationCanceledException) {
                    processor.onCancel(call)
                } else {
                    processor.onError(call, error)
                }
            } else {
                val results: Bundle? = if (intent != null && !CrashGuard.isCrashing(PlatformProtocol::class.java)) {
                    try {
                        val version = PlatformProtocol.getProtocolVersion(intent)
                        val extras = intent.extras
                        // Protocol versions that use result args keep the payload nested under
                        // RESULT_ARGS; older ones put it straight in the extras. A guard trip or
                        // failure passes null results to onSuccess.
                        if (PlatformProtocol.usesResultArgs(version) && extras != null) {
                            extras.getBundle("com.facebook.platform.protocol.RESULT_ARGS")
                        } else {
                            extras
                        }
                    } catch (th2: Throwable) {
                        CrashGuard.handleThrowable(PlatformProtocol::class.java, th2)
                        null
                    }
                } else {
                    null
                }
                processor.onSuccess(call, results)
            }
            return true
        }

        /**
         * Uses the application context from Sdk. The outcome is always written, even when null;
         * the error message is added only when present.
         */
        @JvmStatic
        fun logShareOutcome(outcome: String?, errorMessage: String?) {
            val context: Context = Sdk.getApplicationContext()
            val eventLogger = EventLogger(context)
            val parameters = Bundle()
            parameters.putString("fb_share_dialog_outcome", outcome)
            if (errorMessage != null) {
                parameters.putString("error_message", errorMessage)
            }
            eventLogger.logEvent(parameters, "fb_share_dialog_result")
        }

        /**
         * The scheme check ignores case, so "FILE" and "Content" both match. A file URI with a
         * null path does not pass the first branch; since its scheme is not "content", it ends in
         * SdkException.
         */
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun stagingRequest(
            token: AccessToken?,
            uri: Uri,
            callback: RequestCallback?
        ): GraphRequest {
            val path: String? = uri.path
            return when {
                "file".equals(uri.scheme, ignoreCase = true) && path != null -> {
                    // Opening the file read-only throws FileNotFoundException when the path does
                    // not exist, before any request is built.
                    val parcelMediaSourceFile =
                        GraphRequest.ParcelableResourceWithMimeType(ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY))
                    val parameters = Bundle(1)
                    parameters.putParcelable("file", parcelMediaSourceFile)
                    GraphRequest(
                        token,
                        "me/staging_resources", parameters, HttpMethod.POST,
                        callback
                    )
                }

                "content".equals(uri.scheme, ignoreCase = true) -> {
                    val parcelableProviderUri =
                        GraphRequest.ParcelableResourceWithMimeType(uri)
                    val parameters = Bundle(1)
                    parameters.putParcelable("file", parcelableProviderUri)
                    GraphRequest(
                        token,
                        "me/staging_resources", parameters, HttpMethod.POST,
                        callback
                    )
                }

                else -> {
                    throw SdkException("The image Uri must be either a file:// or content:// Uri")
                }
            }
        }

        // Packs three values of the buffer into two codewords
        @JvmStatic
        fun flushTriple(state: EncoderState, buffer: StringBuilder) {
            val c0 = buffer[0]
            val c1 = buffer[1]
            val c2 = buffer[2]
            // Base-40 packing plus one: the values 14, 15, 16 give 1600*14 + 40*15 + 16 + 1 =
            // 23017, which is split into 89 (23017 / 256) and 233 (23017 % 256).
            val value: Int = 1600 * c0.code + 40 * c1.code + c2.code + 1
            val cValue1 = (value / 256).toChar()
            val cValue2 = (value % 256).toChar()
            val newString = String(charArrayOf(cValue1, cValue2))
            state.codewords.append(newString)
            // Only the first three values are consumed, so callers loop while at least three
            // remain.
            buffer.delete(0, 3)
        }
    }

    /**
     * Copies every configuration field into a new PlatformDatabaseHelper on each call; nothing is
     * cached.
     */
    override fun create(options: DatabaseHelper.Configuration): DatabaseHelper =
        PlatformDatabaseHelper(
            options.context,
            options.name,
            options.callback,
            options.useNoBackupDirectory,
            options.allowDataLossOnRecovery,
        )

    /**
     * Reads one character per pass and appends its code values to tmp. It stops when the input
     * ends, or when a complete triplet is followed by a look-ahead that picks another mode. After
     * either stop, finish flushes tmp.
     */
    override fun encode(state: EncoderState) {
        val tmp = StringBuilder()
        while (state.hasMoreCharacters()) {
            val _current = state.currentChar()
            state.pos++
            var c: Int = encodeChar(_current, tmp)
            // Division binds tighter than shl, so this is the number of complete triplets times
            // two: 7 buffered values give 2 triplets and 4 codewords.
            val available = tmp.length / 3 shl 1
            val pos: Int = state.codewordCount() + available
            state.updateSymbolInfo(pos)
            // Capacity left in the symbol chosen for the codewords written so far plus the pending
            // ones; it can be negative or zero.
            val remaining = state.symbolInfo!!.dataCapacity - pos
            if (!state.hasMoreCharacters()) {
                /*
                 * If there are no more chars to process, we will end up with an uncompleted
                 * buffer. So backtrack to the last complete triplet, then process
                 * the remaining chars in ASCII.
                 */
                val removed = StringBuilder()
                // Two leftover values fit a padded triplet only when exactly two codewords remain.
                // Otherwise the last character's values are removed and it goes back to the input
                // for finish to handle.
                if (tmp.length % 3 == 2) {
                    if (remaining !in 2..2) {
                        val length = tmp.length
                        // c is the value count of the character just added (or re-counted), so
                        // this removes exactly that character's values from the end.
                        tmp.delete(length - c, length)
                        state.pos--
                        c = encodeChar(state.currentChar(), removed)
                        // Clearing symbolInfo makes finish choose the symbol again for the shorter
                        // buffer.
                        state.symbolInfo = null
                    }
                }
                // A single leftover value is backed out unless it is a short character (at most 3
                // values) and exactly one codeword remains, the case finish handles with its
                // remaining == 1 branch.
                while (tmp.length % 3 == 1 && (
                            c <= 3 && remaining != 1 ||
                                    c > 3)
                ) {
                    val length = tmp.length
                    tmp.delete(length - c, length)
                    state.pos--
                    c = encodeChar(state.currentChar(), removed)
                    state.symbolInfo = null
                }
                break
            } else {
                // The mode check runs only on triplet boundaries, so a switch never leaves a
                // partial triplet behind.
                if (tmp.length % 3 != 0) {
                    continue
                }
                // Leave this mode when the look-ahead picks another one
                val newMode =
                    androidx.activity.t_2.w(
                        state.message,
                        state.pos,
                        one()
                    )
                if (newMode != one()) {
                    // Setting newEncoding to 0 with a full buffer sends finish through its mod ==
                    // 0 branch.
                    state.newEncoding = 0
                    break
                }
            }
        }
        finish(state, tmp)
    }

    /**
     * Code of the mode this encoder stands for; encode compares the look-ahead result against it.
     */
    open fun one() : Int { return 1 }

    open fun finish(state: EncoderState, buffer: StringBuilder) {
        // Recomputed here because encode may have backtracked and cleared symbolInfo.
        val available = buffer.length / 3 shl 1
        val mod = buffer.length % 3
        val pos: Int = state.codewordCount() + available
        state.updateSymbolInfo(pos)
        val remaining = state.symbolInfo!!.dataCapacity - pos
        // With 8 values, for example, this branch pads to 9 and writes 6 codewords.
        if (mod == 2) {
            // A 0 value pads the last group to three.
            buffer.append(0.toChar()) // Pad to a full triplet
            while (buffer.length >= 3) {
                flushTriple(state, buffer)
            }
            if (state.hasMoreCharacters()) {
                state.writeCodeword('\u00fe')
            }
        } else if (remaining == 1 && mod == 1) {
            // The lone value left after the loop is never written; the position step below puts
            // its character back into the input.
            while (buffer.length >= 3) {
                flushTriple(state, buffer)
            }
            if (state.hasMoreCharacters()) {
                state.writeCodeword('\u00fe')
            }
            state.pos-- // Leave the last character unconsumed
        } else if (mod == 0) {
            // With a full buffer, the FE codeword is still written when capacity remains or more
            // input follows.
            while (buffer.length >= 3) {
                flushTriple(state, buffer)
            }
            if (remaining > 0 || state.hasMoreCharacters()) {
                state.writeCodeword('\u00fe')
            }
        } else {
            // Reached when one value is left but the remaining capacity is not exactly 1; error
            // throws IllegalStateException.
            error("Unexpected case. Please report!")
        }
        // Always reset, so the next encoding step starts from mode 0 whichever branch ran.
        state.newEncoding = 0
    }

    /**
     * Appends the code values for one character to [sb] and returns how many were appended.
     */
    open fun encodeChar(i: Char, sb: StringBuilder): Int =
        when(i.code) {
            in 32..32 -> { // 32 is space
                // Space is the only character that maps to value 3.
                sb.append(3.toChar())
                1
            }
            in 48..57 -> { // 48-57 is '0' to '9'
                // Digits map to 4..13: '7' (55) gives 55 - 48 + 4 = 11.
                sb.append((i.code - 48 + 4).toChar())
                1
            }
            in 65..90 -> { // 65-90 is 'A' to 'Z'
                // Letters map to 14..39: 'A' gives 14 and 'Z' gives 39.
                sb.append((i.code - 65 + 14).toChar())
                1
            }
            in 0..31 -> {
                // Control codes take two values, the shift value 0 and then the code itself.
                sb.append(0.toChar()) // Shift 1 Set
                sb.append((i.code).toChar()) // 00-1F
                2
            }
            in 33..47 -> { // ! to /
                sb.append(1.toChar()) // Shift 2 Set
                // Punctuation from 33 to 47 maps to 0..14 after shift value 1: '!' gives 1, 0.
                sb.append((i.code - 33).toChar())
                2
            }
            in 58..64 -> { // : to @
                sb.append(1.toChar()) // Shift 2 Set
                // These continue the shift-1 range at 15..21, after the 0..14 used above.
                sb.append((i.code - 58 + 15).toChar())
                2
            }
            in 91..95 -> { // [ to _
                sb.append(1.toChar()) // Shift 2 Set
                // These continue the shift-1 range at 22..26.
                sb.append((i.code - 91 + 22).toChar())
                2
            }
            in 96..127 -> { // ` to DEL
                sb.append(2.toChar()) // Shift 3 Set
                // Codes 96..127 map to 0..31 after shift value 2.
                sb.append((i.code - 96).toChar())
                2
            }
            // Above 127: upper shift, then the character minus 128
            else -> {
                // Char plus String yields a String, so the two values 1 and 30 are appended
                // together.
                sb.append(1.toChar()+""+30.toChar())
                // Recursion on the code minus 128: code 193 gives the values 1, 30, 14 and a count
                // of 3. Because of this, c in encode can exceed 3.
                2 + encodeChar((i.code - 128).toChar(), sb)
            }
        }

    /**
     * The argument must be an IBinder or null; any other type throws ClassCastException before
     * zzbkt.zzb runs.
     */
    override fun zza(o: Any?): Any = zzbkt.zzb(o as IBinder?)

    /**
     * Fixed at 1 on every read.
     */
    override val amount: Int
        get() = 1
    override val type: String
        get() = ""

    /**
     * Delegates straight to zznm.zzG on each call.
     */
    override fun zza(): Any = zznm.zzG()

    /**
     * Returns a new, empty map on every call, so callers never share one. As a ConcurrentHashMap,
     * it rejects null keys and values.
     */
    override fun construct(): Any = ConcurrentHashMap<Any, Any>()
}
