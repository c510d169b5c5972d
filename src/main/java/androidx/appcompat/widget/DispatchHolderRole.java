package androidx.appcompat.widget;

/**
 * Role interface of DispatchHolder; nothing calls it through this type.
 */
public interface DispatchHolderRole {
}
