/*
 * Holds one RectF, empty until set, marking the view's content area.
 */
package charts;

import android.graphics.RectF;

/**
 * The area of a chart view that the content is drawn in.
 */
public final class ChartViewport {
    public final RectF contentRect = new RectF();
}
