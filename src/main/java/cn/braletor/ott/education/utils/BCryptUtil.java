/*
 * Thin wrappers over jBCrypt: gensalt makes a salt and hashpw hashes a password with a given salt.
 */
package cn.braletor.ott.education.utils;

import org.mindrot.jbcrypt.BCrypt;

public class BCryptUtil {

    public static String gensalt() {
        return BCrypt.gensalt();
    }

    public static String hashpw(String password, String salt) {
        return BCrypt.hashpw(password, salt);
    }
}
