/*
 * Two creation paths: the extras overload lets a factory use creation data that the class alone
 * does not carry.
 */
package androidx.lifecycle;

import viewmodel.Extras;

/**
 * Creates view models: from the class alone, or with creation extras.
 */
public interface ViewModelFactory {
    FactoryViewModel create(Class modelClass);

    FactoryViewModel create(Class modelClass, Extras extras);
}
