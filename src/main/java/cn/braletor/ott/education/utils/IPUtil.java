/*
 * Finds the device's local IPv4 address by walking the network interfaces, and returns an empty
 * string when none is found.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IPUtil {

    /** 本机内网IPv4地址，无网络时返回"" */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are checked in enumeration order, and the first usable IPv4 address wins.
            // Any exception, including a failed enumeration, falls through to "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
