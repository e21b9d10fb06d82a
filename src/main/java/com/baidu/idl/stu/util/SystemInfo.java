/*
 * Reads version data of an installed package through the package manager and finds the device's
 * first non-loopback IPv4 address.
 */
package com.baidu.idl.stu.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SystemInfo {

	/**
	 * Returns 0 when the package is not installed.
	 */
	public static int getVersionCode(Context context, String packageName) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns null when the package is not installed.
	 */
	public static String getVersionName(Context context, String packageName) {
		String versionName = null;
		try {

			versionName = context.getPackageManager().getPackageInfo(
					packageName, 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Scans interfaces and their addresses in enumeration order and returns the first IPv4 address
	 * that is not loopback, as dotted text; IPv6 addresses are skipped.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if( inetAddress instanceof Inet4Address ) {
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException ex) {
		} catch (Exception e) {
		}

		// Reached when no such address exists or any exception occurs during the scan.
		return null;

	}

}
