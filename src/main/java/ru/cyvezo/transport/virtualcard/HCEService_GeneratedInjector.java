package ru.cyvezo.transport.virtualcard;

/** The injector the service component offers {@link HCEService}. */
public interface HCEService_GeneratedInjector {
    void injectHCEService(HCEService service);
}
