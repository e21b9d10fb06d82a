/*
 * Callback that receives the new network type constant when connectivity changes.
 */
package com.baidu.stu.network;

public interface NetworkChangeListener {
	void onNetworkTypeChanged(int type);
}
