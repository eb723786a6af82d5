package com.cyrorel.util;

import android.text.TextUtils;

import com.cyrorel.os.MyEngine;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class BillingUtil {

	/** This device's risk-control id: made once, then kept in BillingConfiguration. */
	public static String getRiskControlId() {
		BillingConfiguration config = new BillingConfiguration(MyEngine.getEngine().getContext());
		String id = config.getRiskID();
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			config.setRiskID(id);
		}
		return id;
	}

	/** The first non-loopback IPv4 address of this device, or "" when it has none. */
	public static String getLocalIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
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
