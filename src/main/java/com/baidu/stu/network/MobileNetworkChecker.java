/*
 * Decides whether a NetworkInfo describes a cellular connection by checking its type constant.
 */
package com.baidu.stu.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileNetworkChecker {

    private static int cachedType = -1;

    private static String remindKey = "flow_remind";

    /**
     * Returns true only for the five mobile type constants listed. A null info or any other type,
     * such as Wi-Fi, gives false.
     */
    public static boolean isMobileNetwork(NetworkInfo info) {
        boolean isMobile = false;
        if (info != null) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    isMobile = true;
                    break;
                default:
                    break;
            }
        }
        return isMobile;
    }
}
