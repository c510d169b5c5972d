/*
 * An immutable uuid-and-channel pair used as a set and map key by the found verifier and its
 * tasks.
 */
package app.device;

import app.util.Logger;

public final class DeviceChannelKey {
    public final String channel;
    public final String uuid;

    public DeviceChannelKey(String uuid, String channel) {
        // Both parts are rejected when blank, so equals and hashCode can dereference them without
        // null checks.
        if (Logger.isBlank(uuid)) {
            throw new IllegalArgumentException("Input uuid is null");
        } else if (Logger.isBlank(channel)) {
            throw new IllegalArgumentException("Input channel is null");
        } else {
            this.uuid = uuid;
            this.channel = channel;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DeviceChannelKey)) {
            return false;
        }
        DeviceChannelKey key = (DeviceChannelKey) obj;
        return this.uuid.equals(key.uuid) && this.channel.equals(key.channel);
    }

    @Override
    public final int hashCode() {
        // Equal keys give equal hashes; the int arithmetic may wrap, which only changes the
        // spread.
        return this.channel.hashCode() + (this.uuid.hashCode() * 97);
    }
}
