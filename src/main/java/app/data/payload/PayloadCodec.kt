package app.data.payload

import app.click2.CipherUtils
import com.google.gson.Gson
import util.ByteConverter
import java.io.IOException
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Codec of the frames exchanged with the game server.
 */
object PayloadCodec {

    // Frame layout: 4-byte marker, 4-byte body length, then the encrypted body
    @JvmStatic
    @Throws(IOException::class)
    fun write(payload: Payload, stream: OutputStream) {
        val body = CipherUtils.encrypt(payload)
        val length = body.size
        // Eight header bytes precede the body, so a 100-byte encrypted body gives a 108-byte
        // frame sent in one write.
        val header = ByteArray(length + 8)
        val bodyHeader1 = ByteConverter.intToBytes(1090900)
        val bodyHeader2 = ByteConverter.intToBytes(length)
        System.arraycopy(bodyHeader1, 0, header, 0, 4)
        System.arraycopy(bodyHeader2, 0, header, 4, 4)
        System.arraycopy(body, 0, header, 8, body.size)
        stream.write(header)
        stream.flush()
    }

    /**
     * This decrypts first and then maps the JSON; the exceptions declared below propagate to
     * the caller.
     */
    @JvmStatic
    @Throws(
        UnsupportedEncodingException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun read(bs: ByteArray): PayloadReader? {
        val json = CipherUtils.decrypt(bs)
        return Gson().fromJson(json, PayloadReader::class.java)
    }
}
