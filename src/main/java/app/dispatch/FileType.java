/*
 * Each constant holds its final extension. tempExtension puts ".temp" in front, so a ZIP file is
 * named with ".temp.zip" while it is written.
 */
package app.dispatch;

/**
 * The kind of file an animation was downloaded as, with the extension its cache file gets.
 */
public enum FileType {
    JSON(".json"),
    ZIP(".zip"),
    GZIP(".gz");

    public final String extension;

    FileType(String extension) {
        this.extension = extension;
    }

    /** The extension of the file while it is being written. */
    public String tempExtension() {
        return ".temp" + extension;
    }
}
