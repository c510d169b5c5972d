/*
 * Wraps platform accessibility actions, pairing each with an integer id, an optional command and
 * an optional arguments class. The static initializer builds one instance per standard action and
 * per newer platform action, and keeps nine of them in public constants. Equality, hashing and
 * getId all read the wrapped platform action, while toString names the action from actionId.
 */
package compat;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Wraps a platform AccessibilityAction. Equality and hash depend only on the wrapped action, so
 * wrappers with different actionId or argumentsClass are still equal if their actions are equal.
 */
public final class AccessibilityActionCompat {
    public static final AccessibilityActionCompat ACTION_CLICK;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_EXPAND;
    public static final AccessibilityActionCompat ACTION_COLLAPSE;
    public static final AccessibilityActionCompat ACTION_DISMISS;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    public static final AccessibilityActionCompat ACTION_SET_PROGRESS;
    /**
     * The id passed at construction. toString uses it, while getId asks the wrapped action
     * instead.
     */
    public final int actionId;
    /**
     * Stored as given. Every instance built in this class passes null.
     */
    public final ActionCommand command;
    /**
     * Always an AccessibilityNodeInfo.AccessibilityAction, since the constructor builds one
     * whenever none is given. getId and toString cast it to that type.
     */
    public final Object action;
    /**
     * The type that describes the action's arguments. It is null for actions that take none, such
     * as click or scroll forward.
     */
    public final Class argumentsClass;

    public final int getId() {
        // When an existing platform action was passed in, this returns that action's own id, which
        // can differ from actionId.
        return ((AccessibilityNodeInfo.AccessibilityAction) this.action).getId();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object obj2 = ((AccessibilityActionCompat) obj).action;
        Object obj3 = this.action;
        // Two wrappers whose actions are both null count as equal. A null action never matches a
        // non-null one.
        if (obj3 == null) {
            if (obj2 != null) {
                return false;
            }
        } else if (!obj3.equals(obj2)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the same field as equals, so equal wrappers always share a hash code.
        Object obj = this.action;
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        // Ids that NodeInfoCompat does not recognise give "ACTION_UNKNOWN", which the check below
        // may replace.
        String name = NodeInfoCompat.actionName(this.actionId);
        // Unknown action ids fall back to the platform action's label
        if (name.equals("ACTION_UNKNOWN") && ((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel() != null) {
            name = ((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel().toString();
        }
        return sb.append(name).toString();
    }

    static {
        // Standard actions are built from their integer ids with no label, so the constructor
        // creates each platform action itself. Only some are stored in constants.
        new AccessibilityActionCompat(1, null);
        new AccessibilityActionCompat(2, null);
        new AccessibilityActionCompat(4, null);
        new AccessibilityActionCompat(8, null);
        ACTION_CLICK = new AccessibilityActionCompat(16, null);
        new AccessibilityActionCompat(32, null);
        new AccessibilityActionCompat(64, null);
        new AccessibilityActionCompat(128, null);
        // These standard actions take arguments, so this constructor records the arguments class
        // along with the id.
        new AccessibilityActionCompat(GranularityArguments.class, 256);
        new AccessibilityActionCompat(GranularityArguments.class, 512);
        new AccessibilityActionCompat(HtmlElementArguments.class, 1024);
        new AccessibilityActionCompat(HtmlElementArguments.class, 2048);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096, null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192, null);
        new AccessibilityActionCompat(16384, null);
        new AccessibilityActionCompat(32768, null);
        new AccessibilityActionCompat(65536, null);
        new AccessibilityActionCompat(SetSelectionArguments.class, 131072);
        ACTION_EXPAND = new AccessibilityActionCompat(262144, null);
        ACTION_COLLAPSE = new AccessibilityActionCompat(524288, null);
        ACTION_DISMISS = new AccessibilityActionCompat(1048576, null);
        new AccessibilityActionCompat(SetTextArguments.class, 2097152);
        // The SDK level decides below whether a newer platform constant may be read.
        int i2 = Build.VERSION.SDK_INT;
        // These actions come from platform constants, and their framework resource ids serve as
        // actionId.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
        // Below API 29 the constant is not read. The constructor then receives null and builds an
        // action from the resource id.
        new AccessibilityActionCompat(i2 >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(i2 >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(i2 >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(i2 >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
        // On devices below API 24, this constant is built from the resource id and still carries
        // SetProgressArguments.
        ACTION_SET_PROGRESS = new AccessibilityActionCompat(i2 >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null, android.R.id.accessibilityActionSetProgress, null, null, SetProgressArguments.class);
        // The move-window, tooltip, press-and-hold, IME-enter, drag and text-suggestion actions
        // follow the same version rule, at API 26, 28, 30, 32 and 33.
        new AccessibilityActionCompat(i2 >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, null, null, MoveWindowArguments.class);
        new AccessibilityActionCompat(i2 >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(i2 >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionCompat(i2 >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(i2 >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionCompat(i2 >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionCompat(i2 >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionCompat(i2 >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionCompat(i2 >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
    }

    /**
     * Builds the platform action from an id and a label, with no command and no arguments class.
     */
    public AccessibilityActionCompat(int i, String str) {
        this(null, i, str, null, null);
    }

    /**
     * Builds the platform action from the id with no label, and records the arguments class.
     */
    public AccessibilityActionCompat(Class cls, int i) {
        this(null, i, null, null, cls);
    }

    public AccessibilityActionCompat(Object obj, int i, String str, ActionCommand command, Class cls) {
        this.actionId = i;
        this.command = command;
        // A supplied action is kept as is. Only a null action leads to a new one built from id and
        // label.
        this.action = obj == null ? new AccessibilityNodeInfo.AccessibilityAction(i, str) : obj;
        this.argumentsClass = cls;
    }
}
