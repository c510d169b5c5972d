/*
 * All four flags default to false and are set directly by whoever builds the state. toString
 * prints them under the short names connected, inet, cloud and bt.
 */
package app.discovery.util;

/**
 * A network change as explorers see it: whether any network is up, and which of the inet, cloud
 * and bluetooth channels are available.
 */
public class NetworkState {
    public boolean connected;
    public boolean inetAvailable;
    public boolean cloudAvailable;
    public boolean bluetoothAvailable;

    @Override
    public String toString() {
        return "NetworkState{connected=" + connected + ", inet=" + inetAvailable + ", cloud=" + cloudAvailable + ", bt=" + bluetoothAvailable + "}";
    }
}
