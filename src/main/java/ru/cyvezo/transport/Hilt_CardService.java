package ru.cyvezo.transport;

import android.app.Service;

import app.cards.InfoSource;
import app.news.sync.AuthController;
import app.news.sync.CardSessionFactory;

import component.GeneratedComponentHolder;

import controllers.MapController;

import managers.ComponentManager;

import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker;

/**
 * Base of {@link CardService} that injects its workers from the service component when the
 * service is created (as Hilt's generated Hilt_CardService does).
 */
public abstract class Hilt_CardService extends Service implements GeneratedComponentHolder {
    private volatile ComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    public Hilt_CardService() {
        super();
    }

    /** Sets the service's workers from the app's singleton graph, once. */
    protected void inject() {
        if (!injected) {
            injected = true;
            ProviderComponent graph = ((ServiceCImpl) generatedComponent()).graph;
            CardService service = (CardService) this;
            service.setCardWorker((CardSessionFactory) graph.providerOf(CardSessionFactory.class).get());
            service.setVirtualCipurseWorker((VirtualCipurseCardWorker) graph.providerOf(VirtualCipurseCardWorker.class).get());
            service.setCardKeys((MapController) graph.providerOf(MapController.class).get());
            service.setCardSettings((InfoSource) graph.providerOf(InfoSource.class).get());
            service.setCardStore((AuthController) graph.providerOf(AuthController.class).get());
        }
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
