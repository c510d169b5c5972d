package rpc;

/**
 * Marker for the blocking clients that send calls over a protocol pair.
 */
public interface RpcClient {
}
