package androidx.lifecycle;

/**
 * A view model, as created by an ViewModelFactory factory.
 */
public abstract class FactoryViewModel extends ViewModel {
}
