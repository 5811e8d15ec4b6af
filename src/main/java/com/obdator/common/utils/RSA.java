/*
 * Decodes the Base64 key into a PKCS#8 spec, feeds the content bytes in the given charset to the
 * signer, and returns the signature without line breaks.
 */
package com.obdator.common.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSA {
    /**
     * SHA1withRSA signature of content with a Base64 PKCS#8 private key, Base64 encoded.
     */
    public static String sign(String content, String privateKey, String charset) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.getBytes(charset));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a malformed key, an unknown charset or a missing algorithm, is
            // rethrown unchecked, so callers need not catch checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
