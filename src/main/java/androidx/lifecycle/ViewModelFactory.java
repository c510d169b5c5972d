package androidx.lifecycle;

import viewmodel.Extras;

/**
 * Creates view models: k from the class alone, m with creation extras.
 */
public interface ViewModelFactory {
    FactoryViewModel k(Class modelClass);

    FactoryViewModel m(Class modelClass, Extras extras);
}
