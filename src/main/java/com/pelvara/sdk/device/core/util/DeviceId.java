/*
 * Builds a device identifier. The Wi-Fi MAC address from WifiManager is used, or, if that fails,
 * the first line of /sys/class/net/wlan0/address read through a shell command. The address loses
 * its colons and is MD5-hashed to hex. When neither source gives a usable address, a random UUID
 * is hashed instead, so the id then changes on every call. The class also hands out random UUID
 * strings.
 */
package com.pelvara.sdk.device.core.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

public class DeviceId {

	/**
	 * Addresses treated as absent. The list is checked after the WifiManager lookup and again in
	 * getDeviceId, because the shell fallback can return one too.
	 */
	private final static ArrayList<String> ignoredMacs = new ArrayList<String>();

	static {
		ignoredMacs.add("02:00:00:00:00:00");
	}

	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}

	public static String generateRandomId() {
		return UUID.randomUUID().toString();
	}

	public static String getDeviceId(Context context) {
		String macStr = resolveMacAddress(context);
		String deviceId = "";
		if (!TextUtils.isEmpty(macStr) && !ignoredMacs.contains(macStr)) {
			macStr = macStr.replaceAll(":", "");
			deviceId = md5(macStr);
		} else {
			deviceId = md5(UUID.randomUUID().toString());
		}
		return deviceId;
	}

	private static String resolveMacAddress(Context context) {
		String macAddress = getWifiMacAddress(context);
		if (TextUtils.isEmpty(macAddress) || ignoredMacs.contains(macAddress))
			macAddress = readWlanMacFromShell();
		if (macAddress == null)
			macAddress = "";
		return macAddress;
	}

	private static String getWifiMacAddress(Context context) {
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wInfo = mWifiManager.getConnectionInfo();
		return wInfo.getMacAddress();
	}

	private static String readWlanMacFromShell() {
		String str = "";
		String macSerial = null;
		InputStreamReader ir = null;
		LineNumberReader input = null;

		try {
			String cmd = "cat /sys/class/net/wlan0/address ";

			Process pro = Runtime.getRuntime().exec(cmd);

			ir = new InputStreamReader(pro.getInputStream());

			input = new LineNumberReader(ir);

			while (str != null) {
				str = input.readLine();
				if (str != null) {
					// Only the first line is kept, trimmed. null is returned when the command
					// fails or prints nothing.
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (ir != null) {
				try {
					ir.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return macSerial;
	}

	/**
	 * MD5加密
	 */
	private static String md5(String str) {
		MessageDigest md5 = null;
		String md5Str = "";
		if (str != null) {
			try {
				md5 = MessageDigest.getInstance("MD5");
				md5.update(str.getBytes());
				// Signum 1 reads the digest as a positive number. toString(16) drops leading
				// zeros, so the hex can be shorter than 32 characters. A null input or a missing
				// MD5 algorithm gives an empty string.
				BigInteger i = new BigInteger(1, md5.digest());
				md5Str = i.toString(16);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return md5Str;
	}
}
