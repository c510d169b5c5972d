/*
 * Unrelated static helpers sharing one class; the only shared state is the saved-events slot,
 * swapped whole under the class lock, and four cache limits.
 */
package com.facebook.appevents;

import app.lazy.Failure;

/**
 * Shared helpers.
 */
public final class SharedHelpers {
    private SharedHelpers() {
    }

    /**
     * The string whose chars are the given bytes, one char per byte (0 to 255).
     */
    public static String latin1String(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff undoes sign extension, so byte -1 becomes char 255, not 65535.
            chars[i] = (char) (bytes[i] & 0xff);
        }
        return new String(chars);
    }

    /**
     * A failed result holding the exception, for Continuation.resumeWith.
     */
    public static Object failure(Throwable exception) {
        return new Failure(exception);
    }

    /**
     * The hex digest of the bytes with the named algorithm ("MD5", "SHA-256", ...), or null if the
     * algorithm is unknown.
     */
    public static String hexDigest(String algorithm, byte[] bytes) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte gives two lowercase hex digits, high nibble first, so 0x0a gives "0a"
                // and a SHA-256 digest gives 64 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The SHA-256 hex digest of the string's UTF-8 bytes; null for null.
     */
    public static String sha256Hex(String value) {
        // Every Java platform must support SHA-256, so only a null value gives null here.
        return value == null ? null : hexDigest("SHA-256", value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * The map as a JSON object string, or an empty string if it cannot be written.
     */
    public static String toJsonString(java.util.Map map) {
        // An empty map gives an empty string rather than "{}", just as a write failure does.
        if (map.isEmpty()) {
            return "";
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            for (Object key : map.keySet()) {
                // A non-string key throws ClassCastException, which escapes the catch;
                // JSONException comes from values JSON can't hold, such as NaN.
                json.put((String) key, map.get(key));
            }
            return json.toString();
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    /**
     * How many cached videos each directory keeps: reward full-screen, splash, brand, default.
     */
    public static int rewardFullCacheLimit = 10;
    public static int splashCacheLimit = 10;
    public static int brandCacheLimit = 10;
    public static int defaultCacheLimit = 10;

    /**
     * A cached video's file in its directory.
     */
    public static java.io.File videoFile(String dir, String key) {
        return new java.io.File(dir, key);
    }

    /**
     * The temporary file a cached video is downloaded into.
     */
    public static java.io.File tempVideoFile(String dir, String key) {
        // The ".temp" suffix keeps a partial download apart from the finished file; for example,
        // key "ab" gives "ab.temp" beside "ab".
        return new java.io.File(dir, key + ".temp");
    }

    /**
     * The name in upper case, for case-blind table lookups.
     */
    public static String upperCaseName(String name) {
        // Locale.ROOT keeps the result the same in every locale; a Turkish default locale, for
        // example, would turn "i" into a dotted capital.
        return name.toUpperCase(java.util.Locale.ROOT);
    }

    /**
     * The saved app events, kept in memory.
     */
    private static SavedEvents saved = new SavedEvents();

    /**
     * Takes the saved events out of the store.
     */
    public static synchronized SavedEvents takeSavedEvents() {
        // Swapping in a fresh SavedEvents under the class lock hands each event set out once, and
        // the store then starts empty.
        SavedEvents events = saved;
        saved = new SavedEvents();
        return events;
    }

    /**
     * Saves the events, replacing what the store held.
     */
    public static synchronized void saveEvents(SavedEvents events) {
        // Replaces rather than merges, so taken events that are not saved back are gone.
        saved = events;
    }
}
