/*
 * Loads config.properties from the APK assets as UTF-8 text. If the file is missing or cannot be
 * read, the stack trace is printed and an empty Properties is returned.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesUtil {

    public static final String FILE_NAME = "config.properties";

    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        // The asset stream is closed by try-with-resources on every path, even when load throws.
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }
}
