/*
 * Encrypts Gson-serialized payloads with AES/CBC under a key built from a string resource mixed
 * with the app's signing certificate, and decrypts such bytes back to JSON text. Both encrypt and
 * decrypt call deriveKey(keySeed()), so they agree only when the same seed and signer are in
 * place. The IV travels split around the cipher text. The remaining helpers turn Gson
 * LinkedTreeMap data, whose numbers arrive as Double, into int lists, object lists and int maps.
 */
package app.click2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.dratafen.android.leagueofquiz.old.application.MainApplication;
import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;

import app.data.payload.Payload;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

    public static byte[] encrypt(final Payload payload) {
        byte[] cipherText;
        final Gson serializer = new Gson();
        final String jsonPayload = serializer.toJson(payload);

        try {
            byte[] aesKey = deriveKey(keySeed());
            final SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, "AES");
            final Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // In CBC mode the cipher picks a random IV from this SecureRandom, and getIV below
            // reads it back so it can be stored with the output.
            aesCipher.init(Cipher.ENCRYPT_MODE, aesKeySpec, new SecureRandom());

            final byte[] aesIV = aesCipher.getIV();
            byte[] aesPayload = aesCipher.doFinal(jsonPayload.getBytes("UTF-8"));

            /* output layout: IV second half (8) | PAYLOAD | IV first half (8) */
            cipherText = new byte[aesPayload.length + 16];
            // Example: a 20-byte JSON pads to 32 cipher bytes, giving 48 bytes out, with IV bytes
            // 8..15 at 0..7, the cipher text at 8..39 and IV bytes 0..7 at 40..47.
            System.arraycopy(aesIV, 8, cipherText, 0, 8);
            System.arraycopy(aesPayload, 0, cipherText, 8, aesPayload.length);
            System.arraycopy(aesIV, 0, cipherText, 8 + aesPayload.length, 8);
        } catch (final Exception e) {
            // Any failure, such as a key length AES rejects, yields an empty array instead of an
            // exception, so callers must check the length.
            return "".getBytes();
        }
        return cipherText;
    }

    @SuppressLint("NewApi")
    public static String decrypt(final byte[] bytes) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] aesKey = deriveKey(keySeed());
            /* input layout: IV second half (8) | PAYLOAD | IV first half (8) */
        final byte[] aesIV = new byte[16];
        // Input shorter than 16 bytes makes the start of this range pass its end, so copyOfRange
        // throws IllegalArgumentException.
        final byte[] payload = Arrays.copyOfRange(bytes, 8, bytes.length - 8);
            /* Reassemble the IV from its two halves */
        System.arraycopy(bytes, bytes.length - 8, aesIV, 0, 8);
        // The order mirrors encrypt: the trailing 8 bytes become IV[0..7] and the leading 8 become
        // IV[8..15]; swapping them garbles the decrypted text.
        System.arraycopy(bytes, 0, aesIV, 8, 8);

        final SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, "AES");

        final Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aesCipher.init(Cipher.DECRYPT_MODE, aesKeySpec, new IvParameterSpec(aesIV));

        final byte[] plainText = aesCipher.doFinal(payload);

        return new String(plainText, "UTF-8");
    }

    /** Seed of the protocol key: the server_key_seed setting. */
    static byte[] keySeed() throws UnsupportedEncodingException {
        // Needs MainApplication.instance to be set. The derived key has as many bytes as this
        // string's UTF-8 form, and AES accepts only 16, 24 or 32.
        return MainApplication.instance.getString(R.string.server_key_seed).getBytes("UTF-8");
    }

    public static byte[] deriveKey(final byte[] key) {
        byte[] derivedKey = key.clone();
        String s = "";
        try {

            Context appContext = MainApplication.instance;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                // Before API 28 the signature comes from GET_SIGNATURES, and from API 28 on it
                // comes from signingInfo; both branches take the first signer's character string.
                final PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
                s = packageInfo.signatures[0].toCharsString();
            } else {
                final PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                final Signature[] multipleCertificates = packageInfo.signingInfo.getApkContentsSigners();
                final Signature signature = multipleCertificates[0];
                s = signature.toCharsString();

            }

        } catch (Exception e) {
            // If the lookup fails, the seed is returned unchanged, so encryption goes ahead with
            // the unmixed key.
            return key;
        }

        if (s.isEmpty()) return key;
        /* Mix characters of the app signature into the key bytes */
        for (int i = 0; i < (key.length / 2 + 4); ++i) {
            // The loop writes key.length/2+4 times, and some positions may repeat. Example with a
            // 16-byte key and a 10-char s: i=1 writes index 10 from char 3, and i=2 writes index 4
            // from char 6. The & 0xff keeps the char's low byte.
            derivedKey[(i * s.length()) % key.length] = (byte) (s.charAt((i * 23) % s.length()) & 0xff);
        }
        return derivedKey;
    }

    public static ArrayList toObjectList(final Class t, final LinkedTreeMap data) throws IllegalAccessException, InstantiationException {
        if (data == null) return null;

        // The list sits under the empty key of the map, and if it is absent the loop throws
        // NullPointerException.
        final ArrayList obj = (ArrayList<Object>) data.get("");

        final ArrayList<Object> list = new ArrayList<>();
        for (final Object o : obj) {
            // Gson parses numbers as Double, so 3.0 becomes 3. Other non-primitive classes need a
            // no-arg constructor and must implement MapLoadable, or the creation or the cast
            // throws.
            if (t == Integer.class) list.add((int) (double) o);
            else if (!t.isPrimitive()) {
                final Object instance = t.newInstance();
                ((MapLoadable) instance).loadFromMap((LinkedTreeMap) o);
                list.add(instance);
            }
            else list.add(o);

        }
        return list;
    }

    public static ArrayList toIntList(final String key, final LinkedTreeMap data) {
        if (data == null) return null;

        try {
            final ArrayList obj = (ArrayList<Double>) data.get(key);

            final ArrayList<Integer> list = new ArrayList<>();
            // Decimals truncate, so 2.7 becomes 2. A missing key or a non-number element lands in
            // the catch and returns null.
            for (final double i : (ArrayList<Double>)obj) {
                list.add((int) i);
            }
            return list;
        } catch (final Exception e) {
            return null;
        }
    }

    public static HashMap toIntMap(final LinkedTreeMap data) {
        if (data == null) return null;
        final LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) data.get("");
        if (map != null) {
            final HashMap result = new HashMap<>();
            for (final Map.Entry<String, Object> item : map.entrySet()) {
                // Each value must be a Double, and anything else throws a ClassCastException that
                // is not caught here.
                result.put(item.getKey(), (int) (double) (Double) item.getValue());
            }
            return result;
        }
        // The result is also null when the map has no entry under the empty key.
        return null;
    }

}
