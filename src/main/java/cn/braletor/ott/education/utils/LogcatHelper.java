/*
 * Streams this app's own logcat lines to a debug server over a WebSocket, one reporting session at
 * a time. startLog records the session code and opens the socket. Once the handshake succeeds,
 * onOpen starts a LogDumper thread that reads logcat and sends matching lines as JSON messages.
 * The server's first successful reply may supply the session code, which the dumper needs before
 * it sends more than one line. stopLog and destroyLog send a stop message if the socket is open,
 * close it and halt the dumper. Socket, setup, reply or reader failures call stopLog with a
 * negative code, while a close passes the socket's own close code.
 */
package cn.braletor.ott.education.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.DebugMessageData;
import cn.braletor.ott.education.event.DebugMessageEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class LogcatHelper {

    private String TAG = "LogcatHelper";

    /**
     * Created lazily by getInstance; every caller shares this one helper's session state.
     */
    private static LogcatHelper mInstance;
    private static final String LOGCAT_NAME = "logcat.log";
    private static final double MAX_SIZE = 5;
    private File file;
    private LogDumper mLogDumper;
    /**
     * Session code sent in every message: empty until startLog or the server supplies one, and
     * null after a stop. While it is empty or null the dumper sends no line after the first.
     */
    private String reportCode = "";

    private LogcatHelper() {}

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner
     * check stops two racing first callers from building two helpers.
     */
    public static LogcatHelper getInstance() {
        if (mInstance == null) {
            synchronized (LogcatHelper.class) {
                if (mInstance == null) {
                    mInstance = new LogcatHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Resetting isFirst lets the new session's first matching line through even while reportCode
     * is empty. The file path is only set here; the dumper opens it after the socket opens.
     */
    public void startLog(String reportCode) {
        this.isFirst = true;
        this.reportCode = reportCode;
        file = new File(AppConstant.sdcardPath, LOGCAT_NAME);
        connectReportServer();
    }

    /**
     * Sends a stop message only if the socket is still open, with an empty logFile and the stop
     * time, then closes and drops the client and flags the dumper to stop. The state is only
     * logged: positive values come from onClose, while -901 means socket error, -902 setup
     * failure, -903 rejected reply and -904 read failure.
     */
    public void stopLog(int state) {
        Log.e(TAG, "stopLog -- " + state);
        if (client != null) {
            if (WebSocket.READYSTATE.OPEN == client.getReadyState()) {
                JSONObject object = new JSONObject();
                object.put("code", reportCode);
                object.put("deviceCode", AppConstant.deviceCode);
                object.put("logFile", "");
                object.put("authStopTime", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                client.send(object.toString());
                Log.e(TAG, "stopLog --json :  " + object.toString());
            }
            client.close();
            // Once client is cleared, onClose's client == this check fails for this socket, so its
            // close does not re-enter stopLog.
            client = null;
        }
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
        reportCode = null;
        AppConstant.isStartLog = false;
        EventBus.getDefault().post(new DebugMessageEvent(1));
    }

    /**
     * Same teardown as stopLog, without the state log, the isStartLog reset or the event post.
     */
    public void destroyLog() {
        if (client != null) {
            if (WebSocket.READYSTATE.OPEN == client.getReadyState()) {
                JSONObject object = new JSONObject();
                object.put("code", reportCode);
                object.put("deviceCode", AppConstant.deviceCode);
                object.put("logFile", "");
                object.put("authStopTime", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                client.send(object.toString());
                Log.e(TAG, "destroyLog --json :  " + object.toString());
            }
            client.close();
            client = null;
        }
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
        reportCode = null;
    }

    private WebSocketClient client = null;
    /**
     * Shared with the dumper thread: while true it lets exactly one line through before a session
     * code is known. startLog sets it and the first sent line clears it.
     */
    private boolean isFirst = true;

    private void connectReportServer() {
        try {
            String serverUrl = AppConstant.DEBUG_SERVER_URL + "?deviceCode=" + AppConstant.deviceCode;
            Log.e(TAG, "serverUrl : " + serverUrl);

            // handshake headers: BCrypt token over a shared secret plus the server timestamp
            Map<String, String> extraHeaders = new HashMap<>();
            String timestamp = AppConstant.serverTimeCarousel + "";
            extraHeaders.put("tssToken", BCryptUtil.hashpw("YOUR_WEBSOCKET_SECRET-" + timestamp, BCryptUtil.gensalt()));
            extraHeaders.put("timestamp", timestamp);
            // Draft_17 selects the RFC 6455 handshake; 10000 is the connect timeout in
            // milliseconds.
            client = new WebSocketClient(new URI(serverUrl), new Draft_17(), extraHeaders, 10000) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Log.e(TAG, "onOpen------连接成功!!!");
                    // The null check keeps a second open in one session from starting a second
                    // dumper; the pid string is what the dumper filters lines by.
                    if (mLogDumper == null) {
                        mLogDumper = new LogDumper(String.valueOf(android.os.Process.myPid()), file);
                        mLogDumper.start();
                    }
                }

                @Override
                public void onMessage(String message) {
                    try {
                        // A retCode of 00000000 is success; any other or missing value ends the
                        // session with -903. Only a success that arrives while reportCode is empty
                        // or null fills it from retMsg.code. Malformed JSON or a missing retMsg
                        // falls into the empty catch and is ignored.
                        String retCode = JSON.parseObject(message).getString("retCode");
                        if ("00000000".equals(retCode)) {
                            if (TextUtils.isEmpty(reportCode)) {
                                DebugMessageData dataBean = JSON.parseObject(message, DebugMessageData.class);
                                reportCode = dataBean.getRetMsg().getCode();
                            }
                        } else {
                            stopLog(-903);
                        }
                    } catch (Exception e) {}
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.e(TAG, "onClose------连接关闭!!!" + code + " : " + reason);
                    // Only the current client tears the session down, so a socket already cleared
                    // or replaced leaves the newer session alone.
                    if (client == this) {
                        stopLog(code);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.e(TAG, "onError : " + ex.toString());
                    stopLog(-901);
                }
            };
            // connect() returns at once; the library's own thread finishes the handshake and then
            // calls onOpen or onError.
            client.connect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure, such as a malformed URI, ends the session with -902.
            stopLog(-902);
        }
    }

    /**
     * Reads the whole logcat stream on its own thread and forwards matching lines over the
     * helper's client. It reads client, isFirst and reportCode while the socket callbacks change
     * them.
     */
    private class LogDumper extends Thread {
        private boolean mRunning = true;
        private String pid;
        private BufferedReader mReader;
        private FileOutputStream output;
        private File file;

        public LogDumper(String pid, File file) {
            this.pid = pid;
            this.file = file;
            initStart();
        }

        private void initStart() {
            try {
                // exec runs no shell, so no pipe: run() keeps only the lines that contain the pid.
                Process process = Runtime.getRuntime().exec(new String[]{"logcat"});
                // If exec throws, mReader stays null and run() exits without reading.
                mReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Opened in append mode, so an existing logcat.log keeps its contents. If opening
                // fails, output stays null and run() sends nothing.
                output = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only flips the flag and does not interrupt a blocked readLine, so the loop ends after
         * the next line arrives or the stream closes.
         */
        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            try {
                String line;
                while (mRunning && mReader != null && (line = mReader.readLine()) != null) {
                    if (line.length() == 0) {
                        continue;
                    }
                    // A line passes when the file stream opened, its text contains the pid digits
                    // anywhere, a client exists, and either it is the session's first line or a
                    // code is known. With reportCode empty after startLog, the first matching line
                    // goes out with an empty code, and later ones wait until onMessage fills
                    // reportCode.
                    if (output != null && line.contains(pid) && client != null && (isFirst || !TextUtils.isEmpty(reportCode))) {
                        isFirst = false;
                        // The text sent is AppConstant.serverTimeCarousel formatted to
                        // milliseconds, two spaces, then the raw logcat line.
                        String dateTime = DateUtil.getStrTime(AppConstant.serverTimeCarousel + "", "yyyy-MM-dd HH:mm:ss.SSS");
                        String logFile = dateTime + "  " + line;
                        JSONObject object = new JSONObject();
                        object.put("code", reportCode);
                        object.put("deviceCode", AppConstant.deviceCode);
                        object.put("logFile", logFile);
                        client.send(object.toString());
                    }
                }
            } catch (Exception e) {
                // A read or send failure ends the whole session with -904 before the finally block
                // closes the streams.
                stopLog(-904);
                e.printStackTrace();
            } finally {
                // Closing the reader or the file also closes the client while this is still the
                // session's dumper, so the socket never outlives it.
                if (mReader != null) {
                    try {
                        mReader.close();
                        // stopLog nulls mLogDumper, so this holds only when the loop ended without
                        // a stop, such as when the logcat stream closed.
                        if (client != null && mLogDumper == this) {
                            client.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                        if (client != null && mLogDumper == this) {
                            client.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
