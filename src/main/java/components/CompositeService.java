/*
 * Plain holder of four DependencyProvider parts, a ServiceSettings and the executors object, all
 * final and set only in the constructor. The providers are positional: the order they are passed
 * in decides which field each lands in. Nothing checks for nulls.
 */
package components;

import inject.DependencyProvider;

/**
 * A service built from four providers of its parts, its settings, and its executor holder.
 */
public final class CompositeService {
    public final DependencyProvider first;
    public final DependencyProvider second;
    public final DependencyProvider third;
    public final DependencyProvider fourth;
    public final ServiceSettings settings;
    public final com.facebook.internal.DeviceCache executors;

    public CompositeService(DependencyProvider first, DependencyProvider second, DependencyProvider third, DependencyProvider fourth, ServiceSettings settings, com.facebook.internal.DeviceCache executors) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.settings = settings;
        this.executors = executors;
    }
}
