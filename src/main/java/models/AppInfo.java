/*
 * toString returns just the name, so it is null until name is set.
 */
package models;

/**
 * An app installed on the TV: its id and its name, as /query/apps lists them.
 */
public final class AppInfo {
    public String id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
