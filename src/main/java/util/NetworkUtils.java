package util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's own address on the local network, which the TV uses to fetch what the phone serves.
 */
public final class NetworkUtils {
    /** The application, which MainApplication sets; the Wi-Fi address is read through it. */
    public static Context context;

    private NetworkUtils() {
    }

    /**
     * The address of the Wi-Fi connection as Android reports it (WifiManager); else the first IPv4
     * address of an interface that is up and not loopback, preferring site-local (private)
     * addresses; "127.0.0.1" when there is none.
     */
    public static String getLocalIpAddress() {
        String fallback = null;
        try {
            int ip = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
            if (ip != 0) return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
        } catch (RuntimeException ignored) {
            // no context yet, or no Wi-Fi service
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!(address instanceof Inet4Address)) continue;
                    if (address.isSiteLocalAddress()) return address.getHostAddress();
                    if (fallback == null) fallback = address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return fallback != null ? fallback : "127.0.0.1";
    }
}
