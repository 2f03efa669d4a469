/*
 * Encrypts and decrypts short strings with a public/private key pair held in a platform KeyStore.
 * The public methods share the same sequence: they load the store, call ensureKeyPair to create
 * the pair under an alias if none is present, then encrypt with the certificate's public key or
 * decrypt with the private key. Ciphertext travels as Base64. Key creation is chosen by API level.
 * Below 18 nothing is created, from 18 to 22 KeyPairGeneratorSpec is used, and from 23 on the spec
 * is built through reflection. encrypt and decrypt are synchronized on the class, so the
 * check-then-create in ensureKeyPair runs for one caller at a time.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * 密钥
 *
 */
public class KeyStoreHelper {

    /**
     * Built once at class load by decodeEmptyString; never null, and appended to the hash input by
     * CipherUtils.hashWithSalt.
     */
    public static final String EMPTY_STRING = decodeEmptyString();

    private static final String reservedValue = StringDecoder2.decode(new byte[]{}, 161);

    private static final String reservedValueAlt = StringDecoder2.decode(new byte[]{}, 188);

    private static final String reservedValueExtra = StringDecoder.decode(new byte[]{}, 238);

    private static final String reservedValueLast =
            StringDecoder2.decode(new byte[]{}, 233);

    /**
     * Returns null if the store holds no certificate under the alias, for example when
     * ensureKeyPair skipped or failed creation. Cipher and store errors propagate as checked
     * exceptions.
     */
    public static synchronized String encrypt(Context context, String rawText) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 253));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 223));
        // A KeyStore must be loaded before any alias lookup; null means no input stream and no
        // password.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecoder2.decode(new byte[]{}, 61));
        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            // Base64.DEFAULT output may contain line breaks, and decrypt reads it back with the
            // same flag.
            return Base64.encodeToString(cipher.doFinal(rawText.getBytes(StringDecoder2.decode(new byte[]{}, 241))), Base64.DEFAULT);
        } else {
            return null;
        }
    }

    /**
     * Reverses encrypt: Base64-decodes the input, decrypts with the private key fetched with a
     * null password, and builds the text with a named charset. Failures are thrown to the caller.
     */
    public static synchronized String decrypt(Context context, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 172));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 73));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(StringDecoder.decode(new byte[]{}, 50), null));
        byte[] bytes = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(bytes, StringDecoder2.decode(new byte[]{}, 14));
    }

    /**
     * Builds a String from an empty byte array using a decoded charset name. If that throws, the
     * error is logged and the initial literal is returned, so the result is never null.
     */
    private static String decodeEmptyString() {
        byte[] emptyBytes = {};
        String emptyVal = "";
        try {
            emptyVal = new String(emptyBytes, StringDecoder.decode(new byte[]{}, 109));
        } catch (Exception ex) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 16), ex.getMessage());
        }
        return emptyVal;
    }

    /**
     * Does nothing when the alias already exists. Every Throwable from creation is logged and
     * swallowed, so a failed creation shows up later as a missing certificate or key.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(StringDecoder2.decode(new byte[]{}, 141))) {
                // Below API 18 no key pair is created, so encrypt then returns null.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createKeyPairApi18(context);
                } else {
                    createKeyPairReflective();
                }
            }
        } catch (Throwable throwable) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 134), throwable);
        }
    }

    /**
     * Builds a spec whose self-signed certificate is valid from now until one year from now, with
     * a fixed serial number, then generates the pair through a named algorithm and provider.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        endDate.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec keyPairGeneratorSpec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.decode(new byte[]{}, 57)).setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, 106))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(startDate.getTime()).setEndDate(endDate.getTime()).build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 200));
        keyPairGenerator.initialize(keyPairGeneratorSpec);
        // The returned pair is discarded; encrypt and decrypt later read the keys back from the
        // KeyStore by alias.
        keyPairGenerator.generateKeyPair();
    }

    // Builds the key pair spec through reflection on newer platform versions
    private static void createKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Resolves the spec builder class by name, so this path compiles without referring to
        // newer platform classes directly.
        Class builderClass = Class.forName(StringDecoder2.decode(new byte[]{}, 159));
        if (builderClass != null) {
            Constructor builderConstructor = builderClass.getConstructor(String.class, Integer.TYPE);
            Class constantsClass = Class.forName(StringDecoder2.decode(new byte[]{}, 100));
            int primaryFlag = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 73)).getInt(null);
            int secondaryFlag = constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 165)).getInt(null);
            // The builder is constructed with an alias and the bitwise OR of two int constants
            // read from the constants class, so the key gets both purpose flags.
            Object instance = builderConstructor.newInstance(StringDecoder.decode(new byte[]{}, 247), (primaryFlag | secondaryFlag));
            Method firstSetter =
                    builderClass.getMethod(StringDecoder.decode(new byte[]{}, 146), String[].class);
            // Each setter receives a String[] of constants read from static fields of the
            // constants class; the array is wrapped in Object[] so invoke passes it as one
            // argument and does not spread it into varargs.
            firstSetter.invoke(instance, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 46)).get(null), (String) constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 112)).get(null)}});
            Method secondSetter = builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 253), String[].class);
            secondSetter.invoke(instance, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 128)).get(null)}});
            Method specMethod = builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 135));
            Object parameterSpec = specMethod.invoke(instance);
            Class keyPairGeneratorClass = Class.forName(StringDecoder.decode(new byte[]{}, 142));
            if (keyPairGeneratorClass != null) {
                Method factoryMethod = keyPairGeneratorClass.getMethod(StringDecoder2.decode(new byte[]{}, 89), String.class, String.class);
                // Static factory taking an algorithm name and a provider name; null is the
                // receiver because the method is static.
                KeyPairGenerator generator = (KeyPairGenerator) factoryMethod.invoke(null, StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 170));
                Method applySpecMethod = keyPairGeneratorClass.getMethod(StringDecoder.decode(new byte[]{}, 189), AlgorithmParameterSpec.class);
                applySpecMethod.invoke(generator, parameterSpec);
                // As on the API 18 path, the generated pair is discarded and is read back from the
                // KeyStore.
                generator.generateKeyPair();
            }
        }
    }
}
