package androidx.lifecycle;

import viewmodel.Extras;

/**
 * Creates view models: k from the class alone, m with creation extras.
 */
public interface X_2 {
    U_2 k(Class modelClass);

    U_2 m(Class modelClass, Extras extras);
}
