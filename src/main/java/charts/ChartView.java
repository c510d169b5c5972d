/*
 * Holds one RectF, empty at construction, bounding the chart's drawn data.
 */
package charts;

import android.graphics.RectF;

/**
 * A chart; contentRect is the area its data is drawn in.
 */
public final class ChartView {
    public final RectF contentRect = new RectF();
}
