package androidx.lifecycle;

/**
 * A view model, as created by an X_2 factory.
 */
public abstract class U_2 extends ViewModel {
}
