package com.mitara.app.struck2.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature of a payment result (SHA1withRSA over the result data, Base64 signature)
 * with the payment provider's public key for the environment.
 *
 * The public keys are Base64 X.509 (SubjectPublicKeyInfo) text. The app ships none, so until one
 * is filled in here every result fails verification; an unverified result is never taken as paid.
 */
public class RSAUtil {
    /** Public key of the production environment, mode "00". */
    static final String PUBLIC_KEY_PRODUCTION = "";
    /** Public key of the test environment, mode "01". */
    static final String PUBLIC_KEY_TEST = "";

    private static final String SIGN_ALGORITHM = "SHA1withRSA";

    private RSAUtil() {
    }

    /**
     * True only when sign is a valid signature of data under the public key of mode ("00"
     * production, any other value test). False when no key is configured, any argument is
     * missing, or the key or signature cannot be decoded.
     */
    public static boolean verify(String data, String sign, String mode) {
        String key = "00".equals(mode) ? PUBLIC_KEY_PRODUCTION : PUBLIC_KEY_TEST;
        if (isEmpty(key) || data == null || isEmpty(sign)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(data.getBytes(Charset.forName("UTF-8")));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
