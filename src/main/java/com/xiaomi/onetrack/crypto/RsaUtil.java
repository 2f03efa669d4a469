/*
 * Encrypts byte arrays with an RSA public key, either one embedded as Base64 text or one passed in
 * as X.509-encoded bytes. Both encrypt methods parse the key into an RSAPublicKey, initialize a
 * Cipher in encrypt mode and return the doFinal output. Any exception is logged and null is
 * returned instead of being thrown. decodePublicKey looks up its KeyFactory without a provider
 * from API 28 on, and with an explicitly named provider on older releases.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import obfuscation.runtime.support.strings.decoder.StringDecoder;
import obfuscation.runtime.support.strings.decoder.StringDecoder2;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    public static final String PUBLIC_KEY = null;
    private static final String KEY_ALGORITHM = null;
    private static final String KEY_PROVIDER = null;
    private static final String CIPHER_PROVIDER = null;
    private static final String TRANSFORMATION = null;

    /**
     * Callers must handle a null result, which comes back whenever key decoding, cipher lookup or
     * encryption fails.
     */
    public static byte[] encryptWithBuiltInKey(byte[] data) throws Exception {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = decodePublicKey(StringDecoder2.decode(new byte[]{}, 79));

            // The two-argument getInstance takes the cipher from one named provider instead of
            // searching the installed providers in order.
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 233));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 64)), StringDecoder.decode(new byte[]{}, 174), e);
        }
        return result;
    }

    /**
     * Takes raw X.509 bytes, whereas decodePublicKey takes Base64 text. The cast throws
     * ClassCastException if the factory produces a key that is not RSA, and encryptWithKey catches
     * it.
     */
    private static RSAPublicKey parsePublicKey(byte[] publicKey) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 247));
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        return (RSAPublicKey) pubKey;
    }

    /**
     * Unlike encryptWithBuiltInKey, the caller supplies the key and the cipher comes from the
     * default provider search.
     */
    public static byte[] encryptWithKey(byte[] publicKey, byte[] data) {
        byte[] result = null;
        try {
            RSAPublicKey rsaPublicKey = parsePublicKey(publicKey);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 33));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 123), e);
        }
        return result;
    }

    /**
     * The key text is Base64-decoded before being wrapped in the X.509 spec, so a malformed string
     * throws here and encryptWithBuiltInKey logs it.
     */
    private static RSAPublicKey decodePublicKey(String base64Key) throws Exception {
        RSAPublicKey publicKey;
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64Util.decode(base64Key));
        if (Build.VERSION.SDK_INT >= 28) {
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 252));
            publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        } else {
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 172));
            publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        }
        return publicKey;
    }
}
