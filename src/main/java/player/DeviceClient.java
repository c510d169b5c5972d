/*
 * Only stores the two protocols and a public call counter; sequenceId starts at 0 and changes only
 * when a caller assigns it.
 */
package player;

import protocol.Protocol;

/**
 * Client of a player device's service: calls go out on outputProtocol, replies come in on
 * inputProtocol, and sequenceId numbers the calls.
 */
public final class DeviceClient {
    public final Protocol inputProtocol;
    public final Protocol outputProtocol;
    public int sequenceId;

    public DeviceClient(Protocol inputProtocol, Protocol outputProtocol) {
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }
}
