/*
 * Gathers the discovery stack's static helpers in one class. Logging goes straight to
 * android.util.Log, and metrics are written as debug lines, not collected. The local Device is
 * created lazily and held in local; localName, localDeviceKey, isLocalDevice, getRegistrarDevice,
 * compareAccounts and accessLevel all compare against its uuid, so everything that identifies this
 * device comes from that one random value. The other checks depend only on their arguments: bit
 * tests, string emptiness, null-tolerant equality, service scope against access level, and
 * explorer ids for transports.
 */
package app.util;

import android.os.Build;
import android.util.Log;

import app.discovery.client.CallbackTarget;
import app.discovery.client.Device;
import app.discovery.client.ServiceDescriptor;
import app.registrar.RegistrarService;

import java.util.Map;
import java.util.UUID;

/**
 * Logging and device helpers of the discovery stack: tagged log lines, the local device and its
 * registrar service, and the checks the registrar applies to devices and services. The
 * one-letter and long names (d/debug, i/info, w/warn, e/error, ...) are the same calls.
 */
public class Logger {
    /**
     * The local device, built once on first use.
     */
    public static Device local;

    /**
     * The four level methods forward to android.util.Log at the matching priority; callers pass
     * null for t when there is nothing to attach.
     */
    public static void debug(String tag, String message, Throwable t) {
        Log.d(tag, message, t);
    }

    public static void info(String tag, String message, Throwable t) {
        Log.i(tag, message, t);
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    /**
     * The one-letter names only forward to the long ones, so a change to debug, info, warn or
     * error reaches both spellings.
     */
    public static void d(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void i(String tag, String message, Throwable t) {
        info(tag, message, t);
    }

    public static void w(String tag, String message, Throwable t) {
        warn(tag, message, t);
    }

    public static void e(String tag, String message, Throwable t) {
        error(tag, message, t);
    }

    /**
     * logDebug and logWarning are two more spellings of debug and warn.
     */
    public static void logDebug(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void logWarning(String tag, String message, Throwable t) {
        warn(tag, message, t);
    }

    /**
     * Logs a metric as a debug line: name, count and value.
     */
    public static void recordMetric(String name, int count, double value) {
        // Example: recordMetric("connect", 2, 1.5) logs connect count=2 value=1.5 at debug level
        // under the Metrics tag.
        debug("Metrics", name + " count=" + count + " value=" + value, null);
    }

    /**
     * metric and metricEvent are the same call as recordMetric.
     */
    public static void metric(String name, int count, double value) {
        recordMetric(name, count, value);
    }

    public static void metricEvent(String name, int count, double value) {
        recordMetric(name, count, value);
    }

    /**
     * Metrics need no setup; they are log lines.
     */
    public static void initMetrics() {
    }

    /**
     * Makes sure the local device is set up.
     */
    public static void ensureInitialized() {
        // The first call creates the device with a new random uuid, and later calls return that
        // same device, so the uuid holds for the life of the process unless local is replaced.
        localDevice();
    }

    /**
     * Platform services carry the "amzn.reg" or "amzn.endpoint" id.
     */
    public static boolean isPlatformService(String sid) {
        // Comparing from the literals makes a null sid give false instead of throwing.
        return "amzn.reg".equals(sid) || "amzn.endpoint".equals(sid);
    }

    /**
     * True when the option's bit is set in value.
     */
    public static boolean hasOption(int value, app.discovery.client.ServiceOption option) {
        // Example: with option.bit 4, value 6 gives 6 & 4 = 4, so true, while value 3 gives 0, so
        // false.
        return (value & option.bit) != 0;
    }

    /**
     * Null or empty.
     */
    public static boolean isEmpty(String s) {
        // A string of spaces is not empty here, though isBlank counts it as blank.
        return s == null || s.length() == 0;
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(String s) {
        // trim strips every character up to the space character, so tabs and newlines also count
        // as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Null-tolerant equality.
     */
    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal and a null never equals a non-null; otherwise a's equals decides.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A null, empty or "*" id stands for every id.
     */
    public static boolean isWildcard(String s) {
        return isEmpty(s) || "*".equals(s);
    }

    /**
     * True when the bits of flag are all set in value.
     */
    public static boolean hasFlag(int value, int flag) {
        // Every bit of flag must be set: value 6 with flag 3 gives 6 & 3 = 2, so false. A flag of
        // 0 is always true.
        return (value & flag) == flag;
    }

    /**
     * Synchronized so that two first callers can't create two devices with different uuids. The
     * uuid is a random UUID without its dashes, 32 hex digits, and the name is the device's model
     * string.
     */
    public static synchronized Device localDevice() {
        if (local == null) {
            Device device = new Device();
            device.uuid = UUID.randomUUID().toString().replace("-", "");
            device.name = Build.MODEL;
            local = device;
        }
        return local;
    }

    public static Device getLocalDevice() {
        return localDevice();
    }

    /**
     * The registrar service the local device announces.
     */
    public static ServiceDescriptor localService() {
        return RegistrarService.registrarServiceInfo;
    }

    /**
     * The local device's uuid, which every announced service name carries.
     */
    public static String localName() {
        // localName and localDeviceKey both return the uuid, so the local device's service names
        // and its registrar key are the same string.
        return localDevice().uuid;
    }

    /**
     * The key of the local device's record in the registrar's device map.
     */
    public static String localDeviceKey() {
        return localDevice().uuid;
    }

    public static boolean isLocalDevice(Device device) {
        // A null device is never local; matching is by uuid alone.
        return device != null && localDevice().uuid.equals(device.uuid);
    }

    public static boolean isLocal(Device device) {
        return isLocalDevice(device);
    }

    /**
     * The local device is never checked for connectivity.
     */
    public static boolean isExcluded(Device device) {
        return isLocalDevice(device);
    }

    /**
     * A device can be reached on a channel while it has a route on it.
     */
    public static boolean verify(Device device, String channel, int timeoutMs) {
        // Only the routes map is checked: a device with an inet route passes for channel inet, and
        // a null device never passes.
        return device != null && device.routes.containsKey(channel);
    }

    /**
     * 1337 means both devices are on the same account; the local device is its own account.
     */
    public static int compareAccounts(Device device, Device other) {
        // A null device on either side gives 0. Matching uuids give 1337, and two devices that
        // both lack a uuid also match, since areEqual treats two nulls as equal.
        if (device == null || other == null) {
            return 0;
        }
        return areEqual(device.uuid, other.uuid) ? 1337 : 0;
    }

    /**
     * The local device itself gets access level 3, any other device 1.
     */
    public static int accessLevel(Device device, Device localDevice) {
        // A null on either side gives 1; as in compareAccounts, two null uuids count as the same
        // device and get 3.
        return device != null && localDevice != null && areEqual(device.uuid, localDevice.uuid) ? 3 : 1;
    }

    public static int getAccessLevel(Device device, Device localDevice) {
        return accessLevel(device, localDevice);
    }

    /**
     * A service is reachable at an access level at least its scope.
     */
    public static boolean isServiceAccessible(ServiceDescriptor service, int level) {
        // Example: a service of scope 2 is reachable at level 3, the local device's, but not at
        // level 1. The service must not be null.
        return service.scope <= level;
    }

    public static boolean isAccessible(ServiceDescriptor service, int level) {
        return isServiceAccessible(service, level);
    }

    /**
     * Callback services carry the "wlink_cb_" prefix that createCallback gives them.
     */
    public static boolean isCallbackService(ServiceDescriptor service) {
        // A service with a null name is never a callback service.
        return service.name != null && service.name.startsWith("wlink_cb_");
    }

    /**
     * Keeps an existing owner, else names the given one.
     */
    public static String attachOwner(String owner, String name) {
        // Example: attachOwner(null, "app") and attachOwner("", "app") both give app, while
        // attachOwner("tv", "app") keeps tv.
        return isEmpty(owner) ? name : owner;
    }

    /**
     * The registrar knows the local device; others are looked up by whoever holds them.
     */
    public static Device getRegistrarDevice(String uuid) {
        // The match returns the same object localDevice holds, not a copy; a null uuid gives null.
        return uuid != null && uuid.equals(localDevice().uuid) ? localDevice() : null;
    }

    /**
     * The explorer serving a transport: mdns for inet, tcomm for cloud.
     */
    public static String getExplorerId(String transport) {
        // Any other transport name, null included, comes back unchanged as its own explorer id.
        if ("inet".equals(transport)) {
            return "mdns";
        }
        if ("cloud".equals(transport)) {
            return "tcomm";
        }
        return transport;
    }

    /**
     * Example: a device named Living Room with uuid ab12 reads Living Room (ab12), and a callback
     * target for service svc on it reads svc@Living Room (ab12). A null service prints as null
     * before the @, a null device as null after it, and anything else, null included, goes through
     * String.valueOf.
     */
    public static String describe(Object o) {
        if (o instanceof Device) {
            Device device = (Device) o;
            return device.name + " (" + device.uuid + ")";
        }
        if (o instanceof CallbackTarget) {
            CallbackTarget target = (CallbackTarget) o;
            return (target.service == null ? null : target.service.name) + "@" + describe(target.device);
        }
        return String.valueOf(o);
    }

    public static String describeDevice(Device device) {
        return describe(device);
    }

    public static String describeCallback(CallbackTarget target) {
        return describe(target);
    }

    /**
     * The short description plus the device's routes.
     */
    public static String describeDetailed(Device device) {
        // A null device gives null routes=null; otherwise the routes print through the map's
        // toString.
        Map routes = device == null ? null : device.routes;
        return describe(device) + " routes=" + routes;
    }
}
