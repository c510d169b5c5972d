package androidx.customview.widget;

/**
 * Role interface of ConfigurableHandler; nothing calls it through this type.
 */
public interface ConfigurableHandlerRole {
}
