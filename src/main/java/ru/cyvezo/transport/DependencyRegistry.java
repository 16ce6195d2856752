package ru.cyvezo.transport;

import javax.inject.Provider;

/**
 * Provider of one binding index of a {@link TransportComponent}: it builds the object with the
 * singleton graph's recipe for that index ({@link SwitchingProvider}), so its dependencies come
 * from the graph's own provider fields. Nothing is cached here; the component wraps the scoped
 * indices in DoubleCheck.
 */
public final class DependencyRegistry implements Provider<Object> {
    public final SingletonCImpl singletonCImpl;
    public final AppComponentBase component;
    public final int index;

    private final SwitchingProvider recipe;

    public DependencyRegistry(SingletonCImpl singletonCImpl, AppComponentBase component, int index) {
        this.singletonCImpl = singletonCImpl;
        this.component = component;
        this.index = index;
        this.recipe = new SwitchingProvider(singletonCImpl, index);
    }

    @Override
    public Object get() {
        return recipe.get();
    }
}
