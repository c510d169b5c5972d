/*
 * Base for a controller that turns a tracker's state into met or not-met signals for a list of
 * work spec ids. Subclasses decide in isConstrained what counts as blocked. updateCallback picks
 * which callback method to call and passes the shared id list.
 */
package app.constraints;

import androidx.work.impl.constraints.controllers.ConstraintController.OnConstraintUpdatedCallback;

import controllers.ConstraintListener;

import java.util.ArrayList;

/**
 * Follows one constraint for the work specs that need it: currentValue is the tracker's latest
 * state and callback is told whether the constraint now holds for those work specs.
 */
public abstract class ConstraintController implements ConstraintListener {
    /**
     * The last state seen; updateCallback takes its state as an argument rather than reading this
     * field.
     */
    public Object currentValue;
    public Object callback;
    /**
     * Raw list of ids handed straight to the callback; the same list object is passed, not a copy.
     */
    public final ArrayList matchingWorkSpecIds = new ArrayList();

    /**
     * Whether the state keeps the work from running.
     */
    public abstract boolean isConstrained(Object value);

    /**
     * Tells the callback about the work specs; a null state counts as constrained. Nothing happens
     * without work specs or callback.
     */
    public void updateCallback(Object callback, Object value) {
        // Returns before the cast, so a callback of the wrong type throws ClassCastException only
        // when there are work specs. The callback argument is used here, not the callback field.
        if (this.matchingWorkSpecIds.isEmpty() || callback == null) {
            return;
        }
        OnConstraintUpdatedCallback updatedCallback = (OnConstraintUpdatedCallback) callback;
        // isConstrained is never called with null.
        if (value == null || isConstrained(value)) {
            updatedCallback.onConstraintNotMet(this.matchingWorkSpecIds);
        } else {
            updatedCallback.onConstraintMet(this.matchingWorkSpecIds);
        }
    }
}
