package androidx.lifecycle;

/**
 * A view model, as created by a ViewModelFactory.
 */
public abstract class FactoryViewModel extends ViewModel {
}
