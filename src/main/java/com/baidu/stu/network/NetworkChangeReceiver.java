/*
 * Runs on each connectivity broadcast and reads the current network from ConnectivityManager.
 */
package com.baidu.stu.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hands each connectivity change to NetworkChangeNotifier with the network now active.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, and that null is passed on to the notifier as it is.
        NetworkInfo info = cm.getActiveNetworkInfo();
        NetworkChangeNotifier.getInstance().onNetworkChanged(info);
    }
}
