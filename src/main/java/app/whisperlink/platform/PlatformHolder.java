/*
 * Builds one shared WhisperLinkPlatform when this class loads, with an empty package name, a new
 * lock object, state 1 and a copy-on-write listener set.
 */
package app.whisperlink.platform;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class PlatformHolder {

    public static final WhisperLinkPlatform platform;

    static {
        WhisperLinkPlatform whisperLinkPlatform = new WhisperLinkPlatform();
        whisperLinkPlatform.appPackage = "";
        whisperLinkPlatform.lock = new Object();
        whisperLinkPlatform.state = 1;
        whisperLinkPlatform.listeners = new CopyOnWriteArraySet();
        platform = whisperLinkPlatform;
    }
}
