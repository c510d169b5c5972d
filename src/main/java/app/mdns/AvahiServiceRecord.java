/*
 * Parses a colon-separated service name of the form sid:uuid:hash:version into a record, or
 * returns null when the name does not fit that shape. Parsed records get recordType 1 and keep
 * completed false. Callers may then change the public fields directly, while the getters and
 * toString read them under the instance lock.
 */
package app.mdns;

import app.util.Logger;

import androidx.appcompat.widget.StringHelpers;

public final class AvahiServiceRecord {
    public String hash;
    public String sid;
    public String uuid;
    public int sequence;
    public boolean completed;
    public int recordType;
    public String serviceName;

    /**
     * Names that Logger.isEmpty reports as empty throw, while malformed non-empty names return
     * null, so callers must handle both outcomes. Example: "a:b:c:7" gives sid a, uuid b, hash c
     * and sequence 7.
     */
    public static AvahiServiceRecord parse(String name) {
        if (Logger.isEmpty(name))
            throw new IllegalArgumentException(StringHelpers.concat("Invalid avahi service name=", name));
        // split drops trailing empty strings, so "a:b:c:" yields three parts and is rejected.
        String[] parts = name.split(":");
        AvahiServiceRecord avahiServiceRecord = null;
        if (parts != null && parts.length == 4) {
            String versionString = parts[3];
            // Stays -1 when parsing fails, which the range check below rejects; for example,
            // "a:b:c:x" returns null.
            int version = -1;
            try {
                version = Integer.parseInt(versionString);
            } catch (NumberFormatException e) {
                Logger.error("AndroidMdnsRecord", "Fail to parse version str=" + versionString, null);
            }
            String sidPart = parts[0];
            String uuidPart = parts[1];
            String hashPart = parts[2];
            // The sequence must lie in 0..999999; 1000000 or any negative value returns null.
            if (!Logger.isEmpty(sidPart) && !Logger.isEmpty(uuidPart) && !Logger.isEmpty(hashPart) && version < 1000000 && version >= 0) {
                avahiServiceRecord = new AvahiServiceRecord();
                avahiServiceRecord.recordType = 1;
                avahiServiceRecord.sid = sidPart;
                avahiServiceRecord.uuid = uuidPart;
                avahiServiceRecord.hash = hashPart;
                avahiServiceRecord.sequence = version;
                avahiServiceRecord.serviceName = name;
            }
        }
        return avahiServiceRecord;
    }

    public final synchronized String getServiceName() {
        return this.serviceName;
    }

    public final synchronized String getHash() {
        return this.hash;
    }

    public final synchronized int getSequence() {
        return this.sequence;
    }

    public final synchronized String getSid() {
        return this.sid;
    }

    public final synchronized String getUuid() {
        return this.uuid;
    }

    public final synchronized boolean isCompleted() {
        return this.completed;
    }

    @Override
    public final synchronized String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("avahi service name=");
        stringBuilder.append(this.serviceName);
        stringBuilder.append(" sid=");
        stringBuilder.append(this.sid);
        stringBuilder.append(" uuid=");
        stringBuilder.append(this.uuid);
        stringBuilder.append(" hash=");
        stringBuilder.append(this.hash);
        stringBuilder.append(" sequence=");
        stringBuilder.append(this.sequence);
        stringBuilder.append(" completed=");
        stringBuilder.append(this.completed);
        return stringBuilder.toString();
    }
}
