/*
 * Setter-style builder contract; build wraps the result in a ContentInfoHolder.
 */
package lifecycle;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds content info: its link Uri, flags and extras, then build().
 */
public interface ContentInfoBuilder {
    ContentInfoHolder build();

    void setLinkUri(Uri linkUri);

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
