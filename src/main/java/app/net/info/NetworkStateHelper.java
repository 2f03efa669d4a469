/*
 * Sorts the device's current connection into a NetState and answers questions built on it: whether
 * it counts as Wi-Fi, whether an ad's allowed network types include it, and what name it has.
 * getNetworkType reads ConnectivityManager and TelephonyManager and returns a numeric code,
 * toNetState maps that code to WIFI, MN2G, MN3G, MN4G or NONE, and getNetState chains the two for
 * the other queries. The file also finds the first non-loopback IPv4 address and the first five
 * IMSI characters. Failures inside the try blocks are swallowed and become 0 or null.
 */
package app.net.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import text.secure.store.codec.impl.StringDecoder;
import text.secure.store.codec.impl.StringDecoder2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class NetworkStateHelper {
	/**
	 * The code comes from getNetworkType, where -1 means an unmetered connection, so any unmetered
	 * link maps to WIFI even if it is not Wi-Fi.
	 */
	public static NetState toNetState(int netType) {
		switch(netType) {
			case -1:
				return NetState.WIFI;

			case TelephonyManager.NETWORK_TYPE_GPRS: // 2g
			case TelephonyManager.NETWORK_TYPE_EDGE: // 2g
			case TelephonyManager.NETWORK_TYPE_CDMA: // 2g
			case TelephonyManager.NETWORK_TYPE_1xRTT: // 2g
			case TelephonyManager.NETWORK_TYPE_IDEN: // 2g
				return NetState.MN2G;

			case TelephonyManager.NETWORK_TYPE_UMTS: // 3g
			case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3g
			case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3g
			case TelephonyManager.NETWORK_TYPE_HSDPA: // 3g
			case TelephonyManager.NETWORK_TYPE_HSUPA: // 3g
			case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3g
			case TelephonyManager.NETWORK_TYPE_HSPAP: // 3g
			case TelephonyManager.NETWORK_TYPE_EHRPD: // 3g
			case TelephonyManager.NETWORK_TYPE_HSPA: // 3g
				return NetState.MN3G;

			case TelephonyManager.NETWORK_TYPE_LTE: // 4g
			// NR is grouped with LTE, so 5G connections report MN4G.
			case TelephonyManager.NETWORK_TYPE_NR: // 5g
				return NetState.MN4G;
		}
		// Covers 0 (no connection or error) and every mobile type not listed, including
		// NETWORK_TYPE_UNKNOWN.
		return NetState.NONE;
	}

	public static NetState getNetState(Context ctx) {
		int netType = getNetworkType(ctx);
		return toNetState(netType);
	}

	/**
	 * 非计费网络返回 -1，移动网络返回 TelephonyManager 的网络类型，无网络或出错返回 0
	 */
	public static int getNetworkType(Context ctx) {
		try {
			ConnectivityManager connectivity =
					(ConnectivityManager)ctx.getSystemService(StringDecoder.decode(new byte[]{}, 232));
			NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
			// A connection that is still connecting counts as present.
			if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
				// isActiveNetworkMetered exists from API 16; before that only TYPE_WIFI is treated
				// as unmetered.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if (!connectivity.isActiveNetworkMetered()) {
						return -1;
					}
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return -1;
				}

				TelephonyManager telephonyManager =
						(TelephonyManager)ctx.getSystemService(StringDecoder.decode(new byte[]{}, 234));
				// Reached only for metered connections; the radio type may be 0, which toNetState
				// maps to NONE.
				return telephonyManager.getNetworkType();
			}
		} catch (Exception e) {
		}

		// Also returned when there is no active network or a service lookup, cast or call throws.
		return 0;
	}

	/**
	 * 获取 ipv4 地址, 不允许是环回地址
	 */
	public static String getLocalIpv4Address() {
		try {
			List<NetworkInterface> networkInterfaces =
					Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface networkInterface : networkInterfaces) {

				List<InetAddress> inetAddresses =
						Collections.list(networkInterface.getInetAddresses());

				for (InetAddress inetAddress : inetAddresses) {
					// The first match in enumeration order wins; IPv6 and loopback addresses are
					// skipped.
					if (!inetAddress.isLoopbackAddress() && (
							inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static boolean ensureNetState(Context ctx) {
		// The state is computed and discarded; the method returns true in every case.
		getNetState(ctx);
		return true;
	}

	public static boolean isWifi(Context ctx) {
		NetState netState = getNetState(ctx);
		return NetState.WIFI.equals(netState);
	}

	public static String getBase64LocalIp() {
		String localIp = getLocalIpv4Address();
		if (TextUtils.isEmpty(localIp)) {
			return null;
		} else {
			String base64LocalIp = "";
			try {
				// NO_WRAP leaves no trailing newline; if encoding throws, the empty string is
				// returned instead of null.
				base64LocalIp = Base64.encodeToString(localIp.getBytes(), Base64.NO_WRAP);
			} catch (Exception e) {
			}
			return base64LocalIp;
		}
	}

	public static String getNetStateName(Context ctx) {
		NetState netState = getNetState(ctx);
		return netState.name();
	}

	public static boolean isAdAllowed(Context ctx, int adNetType) {
		NetState netState = getNetState(ctx);

		// States not handled below also fall through to false at the end.
		if (netState == NetState.NONE) {
			return false;
		}

		if (netState == NetState.WIFI) {
			return AdNetType.isWifiAllowed(adNetType);
		} else if (netState == NetState.MN2G) {
			return AdNetType.is2GAllowed(adNetType);
		} else if (netState == NetState.MN3G) {
			return AdNetType.is3GAllowed(adNetType);
		} else if (netState == NetState.MN4G) {
			return AdNetType.is4GAllowed(adNetType);
		}

		return false;
	}

	public static String getImsiPrefix(Context ctx) {
		try {
			TelephonyManager telephonyManager =
					(TelephonyManager)ctx.getSystemService(StringDecoder2.decode(new byte[]{}, 113));
			String imsi = telephonyManager.getSubscriberId();
			// IDs shorter than five characters give null, as does any exception from the lookup,
			// such as a denied permission.
			if (TextUtils.isEmpty(imsi) || imsi.length() < 5) {
				return null;
			}
			return imsi.substring(0, 5);
		} catch (Exception e) {
		}
		return null;
	}

}
