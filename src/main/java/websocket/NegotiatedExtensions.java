package websocket;

/**
 * The Sec-WebSocket-Extensions the server answered with. Only permessage-deflate is known;
 * unknownValues marks an answer this client cannot accept.
 */
public final class NegotiatedExtensions {
    public final boolean perMessageDeflate;
    public final Integer clientMaxWindowBits;
    public final boolean clientNoContextTakeover;
    public final Integer serverMaxWindowBits;
    public final boolean serverNoContextTakeover;
    public final boolean unknownValues;

    public NegotiatedExtensions(boolean perMessageDeflate, Integer clientMaxWindowBits, boolean clientNoContextTakeover,
                                Integer serverMaxWindowBits, boolean serverNoContextTakeover, boolean unknownValues) {
        this.perMessageDeflate = perMessageDeflate;
        this.clientMaxWindowBits = clientMaxWindowBits;
        this.clientNoContextTakeover = clientNoContextTakeover;
        this.serverMaxWindowBits = serverMaxWindowBits;
        this.serverNoContextTakeover = serverNoContextTakeover;
        this.unknownValues = unknownValues;
    }
}
