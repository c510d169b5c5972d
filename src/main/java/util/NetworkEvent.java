package util;

/**
 * The same network change as app.discovery.util.NetworkState, under the name the registrar uses.
 */
public class NetworkEvent extends app.discovery.util.NetworkState {
}
