/*
 * Routes Tinker's log calls to Android's Log at the matching level, formatting the message with
 * its arguments first.
 */
package cn.braletor.ott.education.tinker.Log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/** Tinker日志输出到logcat */
public class MyLogImp implements TinkerLog.TinkerLogImp {

    /**
     * Without arguments the message is used as is, so a lone % in it cannot break String.format.
     */
    private static String format(String msg, Object... obj) {
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        Log.v(tag, format(msg, obj));
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        Log.i(tag, format(msg, obj));
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        Log.w(tag, format(msg, obj));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        Log.d(tag, format(msg, obj));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        Log.e(tag, format(msg, obj));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        // The stack trace is appended to the formatted message as one error entry.
        Log.e(tag, format(format, obj) + "  " + Log.getStackTraceString(tr));
    }
}
