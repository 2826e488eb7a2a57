/*
 * Extracts memberCode from a JWT by splitting on dots, decoding the second segment as URL-safe
 * Base64 without padding, and parsing it as JSON.
 */
package cn.braletor.ott.education.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** 登录token为JWT，会员编码取自其payload中的memberCode */
public class TokenUtil {

    public static String dealToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        String[] parts = token.split("\\.");
        // Tokens with fewer than two segments, such as "abc", cannot hold a payload, so they yield
        // "".
        if (parts.length < 2) {
            return "";
        }
        try {
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            JSONObject json = JSON.parseObject(payload);
            String memberCode = json.getString("memberCode");
            return memberCode == null ? "" : memberCode;
        } catch (Exception e) {
            return "";
        }
    }
}
