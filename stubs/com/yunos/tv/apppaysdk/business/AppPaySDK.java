// Stand-in for the YunOS TV app payment SDK: it holds no purchase, so everything stays unpaid.
package com.yunos.tv.apppaysdk.business;

import android.app.Application;

public class AppPaySDK {

    private static AppPaySDK instance;

    public static void init(Application application, String appKey, String secret) {
        instance = new AppPaySDK();
    }

    public static AppPaySDK getInstance() {
        return instance;
    }

    public void destroy() {
        instance = null;
    }
}
