/*
 * Returns a random UUID as 32 lowercase hex characters, with the dashes removed.
 */
package com.dalnotra.utils;

import java.util.UUID;

public class CreateSession {

    /** 新的会话编号 */
    public static String CreateSession() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
