/*
 * The contract for the registrar, reached over a StreamSession. It covers device and service
 * queries, service registration, callback and listener management, data exporters and explorer
 * searches. List results are raw, so callers must cast each element. The lookups, registration and
 * search calls declare SearchException, while bookkeeping calls such as deregisterService and
 * removeListener declare none.
 */
package client;

import app.discovery.client.CallbackTarget;
import app.discovery.client.Device;
import app.discovery.client.ServiceDescriptor;
import app.discovery.client.StreamSession;

import search.SearchException;

import java.util.ArrayList;
import java.util.List;

/**
 * The registrar's calls: devices and services known, service registration, callbacks and
 * listeners, data exporters, and the explorers' searches. Explorers report back to it.
 */
public interface IRegistrarService extends StreamSession {
    ArrayList getAllDeviceServices();

    void clearExternalDevices();

    /**
     * Both device-info calls take a uuid and answer with a DiscoveryResponse.
     */
    DiscoveryResponse getDeviceInfo(String uuid);

    DiscoveryResponse getDeviceInfoForUuid(String uuid);

    ArrayList getDeviceServiceList();

    String getServiceAppId(String serviceId) throws SearchException;

    void whisperlinkConsumerInit(String appId);

    List getServicesForDevice(Device device);

    void verifyConnectivity(ArrayList devices);

    /**
     * Queries take a ServiceFilter whose isSet flags record which of its fields were given.
     */
    ArrayList getDevices(ServiceFilter filter);

    ArrayList getExplorers();

    ServiceDescriptor registerService(ServiceDescriptor service, ArrayList channels) throws SearchException;

    void deregisterService(ServiceDescriptor service);

    CallbackTarget createCallback(String name, String appId, int scope, short priority, int type);

    void addListener(CallbackTarget listener);

    void removeListener(CallbackTarget listener);

    ArrayList getConnectedDevices();

    void associateDataExporter(ServiceDescriptor exporter, ArrayList providers);

    void removeDataExporter(ServiceDescriptor exporter);

    ArrayList getServiceDescriptions(ServiceFilter filter) throws SearchException;

    Device getDevice(String uuid) throws SearchException;

    void searchAll(ServiceDescriptor service, ArrayList channels) throws SearchException;

    void searchExplorers(ServiceDescriptor service, List explorerIds, boolean replace) throws SearchException;

    void cancelSearch(ArrayList explorerIds) throws SearchException;

    void setDiscoverable(boolean discoverable, int timeout, ArrayList explorerIds) throws SearchException;
}
