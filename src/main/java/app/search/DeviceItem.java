/*
 * Wraps a Connect SDK device as a search-list row and computes both text lines once, in the
 * constructor.
 */
package app.search;

import com.connectsdk.device.ConnectableDevice;

import search.SearchItem;

/**
 * A found TV in the search list: its name, then its kind and address.
 */
public final class DeviceItem extends SearchItem {
    public final ConnectableDevice device;
    public final String ip;

    public DeviceItem(ConnectableDevice device) {
        this.device = device;
        this.ip = device.getIpAddress();
        this.title = device.getFriendlyName();
        String services = device.getConnectedServiceNames();
        String kind = services != null && services.toLowerCase().contains("androidtv") ? "Android TV" : "Roku TV";
        this.subtitle = kind + " · " + ip;
    }
}
