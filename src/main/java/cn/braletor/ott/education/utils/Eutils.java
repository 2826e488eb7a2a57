/*
 * Splits a query-style string into a map of keys and values.
 */
package cn.braletor.ott.education.utils;

import java.util.HashMap;

public class Eutils {

    /** 解析 k=v&k=v 形式的参数 */
    public static HashMap<String, String> getExtralParam(String param) {
        HashMap<String, String> map = new HashMap<>();
        for (String pair : param.split("&")) {
            int index = pair.indexOf('=');
            // Pairs without '=' or with an empty key are dropped; a later duplicate key overwrites
            // an earlier one, and "a=b=c" maps a to "b=c".
            if (index > 0) {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }
}
