/*
 * Refreshes network facts kept in AppConstant: the local IP comes from IPUtil, and the first two
 * DNS servers come from the active network's link properties.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.util.List;

import cn.braletor.ott.education.AppConstant;

public class NetworkDetectionUtil {

    /** 刷新本机IP（只读本机网卡，不访问网络） */
    public static void getNetIp() {
        AppConstant.phoneIP = IPUtil.getIpAddress(null);
    }

    /** 读取当前网络的DNS，写入dns1/dns2 */
    public static void getDns(Context context) {
        // Both values are reset first, so a failure or a missing network leaves "" instead of
        // values from an earlier network.
        AppConstant.dns1 = "";
        AppConstant.dns2 = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Each null along the chain (no service, no active network, no link properties) ends
            // with both DNS fields empty.
            Network network = cm == null ? null : cm.getActiveNetwork();
            LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
            if (properties == null) {
                return;
            }
            List<InetAddress> servers = properties.getDnsServers();
            // Only the first two servers are kept; with a single server, dns2 stays "".
            if (servers.size() > 0) {
                AppConstant.dns1 = servers.get(0).getHostAddress();
            }
            if (servers.size() > 1) {
                AppConstant.dns2 = servers.get(1).getHostAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
