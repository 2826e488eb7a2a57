// Stand-in for the terminal licence SDK's entry point: init does nothing, so no licence is ever granted.
package cn.braletor.terminalsdk;

import android.app.Application;

public class TerminalsSdk {

    private static final TerminalsSdk INSTANCE = new TerminalsSdk();

    public static TerminalsSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String channelApp) {
    }
}
