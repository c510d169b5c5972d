/*
 * Holds one untyped, mutable session reference and nothing else.
 */
package androidx.emoji2.text;

/**
 * Volume provider of a media session; session is the session record it belongs to.
 */
public class SessionVolumeProvider {
    public Object session;
}
