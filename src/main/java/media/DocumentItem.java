package media;

/**
 * A document file.
 */
public class DocumentItem extends MediaItem {
}
