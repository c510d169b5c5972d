package wire;

/**
 * Header of one call or reply: the method name, the message type (1 call, 2 reply, 3 exception)
 * and the sequence id that pairs a reply with its call.
 */
public class MessageHeader {
    public final String name;
    public final byte type;
    public final int sequenceId;

    public MessageHeader(String name, byte type, int sequenceId) {
        this.name = name;
        this.type = type;
        this.sequenceId = sequenceId;
    }
}
