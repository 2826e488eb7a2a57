// Stand-in for the terminal SDK's authorisation client: it always refuses, reporting onError at once.
package cn.braletor.terminalsdk.ams;

import android.content.Context;

public class AmsClient {

    private static final AmsClient INSTANCE = new AmsClient();

    public static AmsClient getInstance() {
        return INSTANCE;
    }

    public void initAmsAuth(Context context, AmsAuthLisitener listener) {
        listener.onError("AUTH_REFUSED");
    }
}
