package com.facebook.appevents;

import app.lazy.Failure;

/**
 * Shared helpers.
 */
public final class l_2 {
    private l_2() {
    }

    /**
     * The string whose chars are the given bytes, one char per byte (0 to 255).
     */
    public static String A(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xff);
        }
        return new String(chars);
    }

    /**
     * A failed result holding the exception, for Continuation.resumeWith.
     */
    public static Object r(Throwable exception) {
        return new Failure(exception);
    }

    /**
     * The hex digest of the bytes with the named algorithm ("MD5", "SHA-256", ...), or null if the
     * algorithm is unknown.
     */
    public static String M(String algorithm, byte[] bytes) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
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
    public static String k0(String value) {
        return value == null ? null : M("SHA-256", value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * The map as a JSON object string, or an empty string if it cannot be written.
     */
    public static String W(java.util.Map map) {
        if (map.isEmpty()) {
            return "";
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            for (Object key : map.keySet()) {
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
    public static int k = 10;
    public static int j = 10;
    public static int l = 10;
    public static int m_3 = 10;

    /**
     * A cached video's file in its directory.
     */
    public static java.io.File z(String dir, String key) {
        return new java.io.File(dir, key);
    }

    /**
     * The temporary file a cached video is downloaded into.
     */
    public static java.io.File b(String dir, String key) {
        return new java.io.File(dir, key + ".temp");
    }

    /**
     * The name in upper case, for case-blind table lookups.
     */
    public static String r0(String name) {
        return name.toUpperCase(java.util.Locale.ROOT);
    }

    /**
     * The saved app events, kept in memory.
     */
    private static SavedEvents saved = new SavedEvents();

    /**
     * The current locale.
     */
    public static java.util.Locale I() {
        return java.util.Locale.getDefault();
    }

    /**
     * Takes the saved events out of the store.
     */
    public static synchronized SavedEvents b0() {
        SavedEvents events = saved;
        saved = new SavedEvents();
        return events;
    }

    /**
     * Saves the events, replacing what the store held.
     */
    public static synchronized void h0(SavedEvents events) {
        saved = events;
    }
}
