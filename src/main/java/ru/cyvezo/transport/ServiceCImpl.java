package ru.cyvezo.transport;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;

import ru.cyvezo.transport.virtualcard.HCEService;
import ru.cyvezo.transport.virtualcard.HCEService_GeneratedInjector;
import ru.cyvezo.transport.virtualcard.HCEService_MembersInjector;
import ru.cyvezo.transport.virtualcard.VirtualCipurseAPDUWorker;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker;

/**
 * Hilt's service component: one per service instance; injects the HCE service's card and APDU
 * workers (SwitchingProvider ids 61 and 97).
 */
public final class ServiceCImpl implements ServiceComponent, dagger.hilt.internal.GeneratedComponent, HCEService_GeneratedInjector {
    public final ProviderComponent graph;
    public final Service service;

    public ServiceCImpl(ProviderComponent graph, Service service) {
        this.graph = graph;
        this.service = service;
    }

    @Override
    public void injectHCEService(HCEService instance) {
        HCEService_MembersInjector.injectCardWorker(instance, (VirtualCipurseCardWorker) graph.provider(61).get());
        HCEService_MembersInjector.injectApduWorker(instance, (VirtualCipurseAPDUWorker) graph.provider(97).get());
    }
}
