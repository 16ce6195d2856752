package managers;

import android.app.Application;
import android.app.Service;

import component.GeneratedComponentHolder;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.Preconditions;

import ru.cyvezo.transport.ProviderComponent;
import ru.cyvezo.transport.ServiceCImpl;

/**
 * The component manager of a Hilt service (Hilt's ServiceComponentManager): builds the service's
 * component, once, from the Application's singleton graph.
 */
public final class ComponentManager implements GeneratedComponentHolder {
    private final Service service;
    private volatile Object component;
    private final Object componentLock = new Object();

    public ComponentManager(Service service) {
        this.service = service;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    private Object createComponent() {
        Application application = service.getApplication();
        Preconditions.checkState(application instanceof GeneratedComponentHolder,
                "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s",
                application == null ? null : application.getClass());
        return new ServiceCImpl(EntryPoints.get(application, ProviderComponent.class), service);
    }
}
