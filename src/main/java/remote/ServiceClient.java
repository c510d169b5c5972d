package remote;

import protocol.Protocol;

/**
 * Client of a remote player service: the protocols its calls are written to and read from, and
 * the id of the last call sent.
 */
public final class ServiceClient {
    public final Protocol input;
    public final Protocol output;
    public int sequenceId;

    public ServiceClient(Protocol input, Protocol output) {
        this.input = input;
        this.output = output;
    }
}
