/*
 * Finds one MAC address for the device by trying, in order, the eth0 address file under
 * /sys/class/net, the eth0 network interface and the Wi-Fi connection info, keeping the first
 * non-empty result. The chosen value goes into AppConstant.macAddress and
 * AppConstant.externalUserCode, and any Wi-Fi MAC seen on the way goes into
 * AppConstant.wirelessMac.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.education.AppConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * @description : 获取MAC地址
 */
public class MacUtil {

    private static final String TAG = MacUtil.class.getSimpleName();
    public static MacUtil instance;

    /**
     * Creates the shared instance on first call. The class keeps no state of its own, so every
     * result comes from the system sources.
     */
    public static MacUtil getInstance() {
        if (instance == null) {
            instance = new MacUtil();
        }
        return instance;
    }

    public String getLocalMacAddress(Context mContext) {
        String mac = "";
        // When Wi-Fi reports a MAC, this records it in AppConstant.wirelessMac even if an Ethernet
        // address is chosen afterwards.
        getWifiMacAddr(mContext, mac);
        mac = getEthMacAddress2();
        // Pads a leading single-digit group, so 0:1a:... becomes 00:1a:....
        if (mac != null && mac.startsWith("0:")) {
            mac = "0" + mac;
        }
        LogUtil.d(TAG, "getEthMacAddress2: " + mac);

        if (TextUtils.isEmpty(mac)) {
            // getEthMacAddress2 gives an empty string, never null, when the file is missing, so
            // this fallback runs in that case.
            mac = getLocalEthernetMacAddress();
            LogUtil.d(TAG, "getLocalEthernetMacAddress: " + mac);
        }

        if (TextUtils.isEmpty(mac)) {
            // mac is passed through as the default, so if Wi-Fi gives nothing the result is still
            // empty, or null when no eth0 interface was found.
            mac = getWifiMacAddr(mContext, mac);
            if (mac != null && mac.startsWith("0:")) {
                mac = "0" + mac;
            }
            LogUtil.d(TAG, "getEthMacAddress2: " + mac);
        }
        // Reached only when the interface lookup returned null and Wi-Fi reported no MAC.
        if (mac == null) {
            mac = "00:00:00:00:00:00";
        }
        AppConstant.macAddress = mac;
        AppConstant.externalUserCode = AppConstant.macAddress;
        return mac;
    }

    /**
     * Converts only the interface whose display name is exactly eth0, and returns null if there is
     * none. getHardwareAddress may return null; convertToMac then throws, the catch here absorbs
     * it and mac stays null.
     */
    public String getLocalEthernetMacAddress() {
        String mac = null;
        String interfaceName = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                interfaceName = networkInterface.getDisplayName();
                if (interfaceName == null) {
                    continue;
                }
                LogUtil.d(TAG, "getLocalEthernetMacAddress: interfaceName=" + interfaceName);
                if (interfaceName.equals("eth0")) {
                    mac = convertToMac(networkInterface.getHardwareAddress());
                    if (mac != null && mac.startsWith("0:")) {
                        mac = "0" + mac;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Writes each byte as two lowercase hex digits joined by colons, adding 256 to negative bytes
     * to get their unsigned value. For example, bytes {5, 26, -16} give 05:1a:f0.
     */
    private String convertToMac(byte[] bs) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            int a = bs[i];
            String str;
            if (a >= 0 && a < 16) {
                str = "0" + Integer.toHexString(a);
                stringBuilder.append(str);
            } else if (a >= 16) {
                stringBuilder.append(Integer.toHexString(a));
            } else {
                a += 256;
                stringBuilder.append(Integer.toHexString(a));
            }
            if (i != bs.length - 1) {
                stringBuilder.append(":");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Uppercases the file's text and trims it to 17 characters, the length of six two-digit groups
     * and five colons, which drops anything after the address such as a trailing newline.
     */
    public String getEthMacAddress2() {
        String mac = loadFileAsString("/sys/class/net/eth0/address");
        LogUtil.d(TAG, "getEthMacAddress2: loadFileAsString=" + mac);
        if (mac == null) {
            mac = "";
        } else {
            mac = mac.toUpperCase();
            if (mac.length() > 17) {
                mac = mac.substring(0, 17);
            }
        }
        return mac;
    }

    /**
     * Returns the whole file as text, or null when the file does not exist or reading throws.
     */
    private String loadFileAsString(String fileName) {
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return null;
            }
            StringBuffer fileData = new StringBuffer(1000);
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            char[] buf = new char[1024];
            int numRead = 0;
            while ((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }
            reader.close();
            return fileData.toString();
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Returns the Wi-Fi MAC and stores it in AppConstant.wirelessMac when the connection info has
     * one. Otherwise it returns the wifiMac argument unchanged, which may be null.
     */
    private String getWifiMacAddr(Context context, String wifiMac) {
        String str = wifiMac;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return str;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            wifiMac = wifiInfo.getMacAddress();
            if (wifiMac != null) {
                Log.d("getWifiMacAddr:", wifiMac);
                AppConstant.wirelessMac = wifiMac;
                return wifiMac;
            }
        }

        return str;
    }

}
