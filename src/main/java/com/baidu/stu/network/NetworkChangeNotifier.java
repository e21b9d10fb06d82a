/*
 * Keeps one shared notifier that receives NetworkInfo updates. It records the type of each
 * connected network and passes it to the registered listeners in the order they were added.
 * Updates without a usable connection are dropped without notifying anyone.
 */
package com.baidu.stu.network;

import android.net.NetworkInfo;

import com.baidu.idl.stu.util.StuLogger;

import java.util.ArrayList;

public class NetworkChangeNotifier {
    private static NetworkChangeNotifier instance = new NetworkChangeNotifier();

    /**
     * Stays -1 until the first connected update arrives.
     */
    private int mNetworkType = -1;

    ArrayList<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();

    public synchronized static NetworkChangeNotifier getInstance() {
        if (instance == null) {
            instance = new NetworkChangeNotifier();
        }
        return instance;
    }
    
    /**
     * Null, unavailable and unconnected infos are ignored, so a disconnect never reaches
     * listeners. Every connected update notifies all listeners, even when the type has not
     * changed.
     */
    public void onNetworkChanged(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return;
        }
        if (!networkInfo.isAvailable()) {
            return;
        }
        if (networkInfo.isConnected()) {
            mNetworkType = networkInfo.getType();
            StuLogger.debug("NetworkChange", "mNetworkType:" + mNetworkType);
            for (NetworkChangeListener l : listeners) {
                l.onNetworkTypeChanged(mNetworkType);
            }
        }

    }

    public void addListener(NetworkChangeListener listener) {
        // Duplicates, judged by equals, are not added twice, so each listener is notified once per
        // update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        // Removing a listener that is not registered does nothing.
        listeners.remove(listener);
    }
}
