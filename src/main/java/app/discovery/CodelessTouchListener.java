/*
 * Wraps a touch listener. When a finger lifts from a view that has an event spec, it builds an
 * event bundle from that view and its parent and queues an EventLogTask on the SDK executor, then
 * passes the event on to the wrapped listener.
 */
package app.discovery;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.codeless.EventSpec;
import app.format.AmountParser;

import com.facebook.FacebookSdk;

import java.lang.ref.WeakReference;

public final class CodelessTouchListener implements View.OnTouchListener {
    public EventSpec eventSpec;
    public WeakReference parentViewRef;
    public View.OnTouchListener delegate;
    public boolean consumed = false;
    public WeakReference viewRef;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean b;
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_UP && this.eventSpec != null) {
            Bundle bundle = DiscoveryManager2.buildEventBundle(this.eventSpec, (View) this.viewRef.get(), (View) this.parentViewRef.get());
            // The amount arrives as text taken from a matched view, so it is replaced by its
            // parsed double under the same key.
            if (bundle.containsKey("_valueToSum")) {
                bundle.putDouble("_valueToSum", AmountParser.parse(bundle.getString("_valueToSum")));
            }
            bundle.putString("_is_fb_codeless", "1");
            FacebookSdk.getExecutor().execute(new EventLogTask(this.eventSpec.eventName, bundle, 1));
        }
        View.OnTouchListener onTouchListener = this.delegate;
        // The touch counts as consumed only when a delegate exists and itself returns true;
        // without a delegate it is never consumed.
        if (onTouchListener != null && onTouchListener.onTouch(view, motionEvent)) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }
}
