/*
 * A single public field that callers set directly; nothing here checks it.
 */
package sharebuilder;

/**
 * Values gathered before shared content is built; hashtag may be null.
 */
public final class ShareContentBuilder {
    public String hashtag;
}
