/*
 * Declares every registrar call as a default method that throws UnsupportedOperationException
 * carrying the call's name. An implementation overrides only the calls it serves, and every other
 * call fails at once. The default throws before it looks at the arguments, so null arguments make
 * no difference there. Because no method is abstract, the interface cannot be a lambda target.
 */
package app.discovery.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The registrar's calls. The client end forwards each one to a remote registrar; an end that only
 * serves other calls answers these with UnsupportedOperationException.
 */
public interface DiscoveryService {
    /**
     * ConnectionFields has a header named for this argument: "cb", a struct at id 1.
     */
    default void addRegistrarListener(CallbackTarget callbackTarget) {
        throw new UnsupportedOperationException("addRegistrarListener");
    }

    /**
     * ConnectionFields.CANCEL_SEARCH_LIST, named "explorerIds", is a list header at id 1.
     */
    default void cancelSearch(ArrayList explorerIds) {
        throw new UnsupportedOperationException("cancelSearch");
    }

    default void clearDiscoveredCache() {
        throw new UnsupportedOperationException("clearDiscoveredCache");
    }

    default void deregisterCallback(CallbackTarget callbackTarget) {
        throw new UnsupportedOperationException("deregisterCallback");
    }

    default void deregisterDataExporter(ServiceDescriptor service) {
        throw new UnsupportedOperationException("deregisterDataExporter");
    }

    default void deregisterService(ServiceDescriptor service) {
        throw new UnsupportedOperationException("deregisterService");
    }

    default ArrayList getAllServices() {
        throw new UnsupportedOperationException("getAllServices");
    }

    default ArrayList getAvailableExplorers() {
        throw new UnsupportedOperationException("getAvailableExplorers");
    }

    /**
     * getConnectionInfo and getConnectionInfo2 take the same string, and ConnectionFields holds an
     * identical "connectionId" header, a string at id 1, for each.
     */
    default ConnectionInfo getConnectionInfo(String connectionId) {
        throw new UnsupportedOperationException("getConnectionInfo");
    }

    default ConnectionInfo getConnectionInfo2(String connectionId) {
        throw new UnsupportedOperationException("getConnectionInfo2");
    }

    default Device getDevice(String uuid) {
        throw new UnsupportedOperationException("getDevice");
    }

    default ArrayList getDevicesAndAllExplorerRoutes() {
        throw new UnsupportedOperationException("getDevicesAndAllExplorerRoutes");
    }

    /**
     * Both filtered queries take a DeviceFilter, and DeviceFields has a "filter" struct header at
     * id 1 for each.
     */
    default ArrayList getFilteredServices(DeviceFilter filter) {
        throw new UnsupportedOperationException("getFilteredServices");
    }

    default ArrayList getKnownDevices(DeviceFilter filter) {
        throw new UnsupportedOperationException("getKnownDevices");
    }

    default ArrayList getLocalRegisteredServices() {
        throw new UnsupportedOperationException("getLocalRegisteredServices");
    }

    /**
     * ConnectionFields.GET_APP_ID_ARG, named "sid", is a string header at id 1.
     */
    default String getAppId(String sid) {
        throw new UnsupportedOperationException("getAppId");
    }

    default void initWhisperLinkConsumer(String appId) {
        throw new UnsupportedOperationException("initWhisperLinkConsumer");
    }

    /**
     * DeviceFields.SERVICES_BY_DEVICE_DEVICE is a "device" struct header at id 1.
     */
    default List getServicesByDevice(Device device) {
        throw new UnsupportedOperationException("getServicesByDevice");
    }

    /**
     * CallbackFields holds five headers, ids 1 to 5. The first two, "name" and "appId", are
     * strings, like the first two parameters here.
     */
    default CallbackTarget registerCallback(String name, String appId, int scope, short priority, int type) {
        throw new UnsupportedOperationException("registerCallback");
    }

    default void registerDataExporter(ServiceDescriptor service, ArrayList providers) {
        throw new UnsupportedOperationException("registerDataExporter");
    }

    default ServiceDescriptor registerService(ServiceDescriptor service, ArrayList channels) {
        throw new UnsupportedOperationException("registerService");
    }

    default void removeRegistrarListener(CallbackTarget callbackTarget) {
        throw new UnsupportedOperationException("removeRegistrarListener");
    }

    default void search(ServiceDescriptor service, ArrayList explorerIds) {
        throw new UnsupportedOperationException("search");
    }

    /**
     * Unlike search, this takes a plain List and a replace flag.
     */
    default void searchAll(ServiceDescriptor service, List explorerIds, boolean replace) {
        throw new UnsupportedOperationException("searchAll");
    }

    /**
     * DiscoverableFields has headers named for these three arguments, at ids 1 to 3 in the same
     * order.
     */
    default void setDiscoverable(boolean discoverable, int timeout, ArrayList explorerIds) {
        throw new UnsupportedOperationException("setDiscoverable");
    }

    default void verifyConnectivity(ArrayList devices) {
        throw new UnsupportedOperationException("verifyConnectivity");
    }
}
