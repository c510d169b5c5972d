/*
 * Keeps items of any type in one list; equals and hashCode read only path, so same-path groups
 * match whatever their names or items, and two null paths match.
 */
package media;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A folder of media files. Two groups are equal when they have the same path.
 */
public class MediaGroup {
    public String name;
    public String path;
    public final ArrayList<Object> items = new ArrayList<>();

    public void addItem(Object item) {
        items.add(item);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaGroup && Objects.equals(path, ((MediaGroup) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
