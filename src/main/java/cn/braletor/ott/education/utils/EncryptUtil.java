/*
 * Encrypts text with an RSA public key given as Base64 X.509 data and returns Base64 ciphertext.
 */
package cn.braletor.ott.education.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class EncryptUtil {

    /** RSA公钥加密（PKCS1填充），结果为Base64 */
    public static String RASEncrypt(String plain, String base64PublicKey) throws Exception {
        byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The output is unwrapped Base64 on one line; with PKCS1 padding the UTF-8 text can be at
        // most the key size in bytes minus 11.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
