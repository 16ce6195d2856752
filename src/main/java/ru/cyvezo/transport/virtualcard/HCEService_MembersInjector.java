/*
 * Fills the two worker fields of an HCEService from a pair of instance providers. create and the
 * constructor only store the providers. Each injectMembers call asks each provider for an
 * instance, card worker first, and hands it to the static helpers, which assign the public fields
 * directly.
 */
package ru.cyvezo.transport.virtualcard;

import injection.Injector;

import providers.InstanceProvider;

/**
 * An {@link Injector} for {@link HCEService}.
 */
@SuppressWarnings({
    "SuspiciousMethodCalls",
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class HCEService_MembersInjector implements Injector<HCEService> {
  private final InstanceProvider<VirtualCipurseCardWorker> cardWorkerProvider;

  private final InstanceProvider<VirtualCipurseAPDUWorker> apduWorkerProvider;

  public HCEService_MembersInjector(InstanceProvider<VirtualCipurseCardWorker> cardWorkerProvider,
      InstanceProvider<VirtualCipurseAPDUWorker> apduWorkerProvider) {
    this.cardWorkerProvider = cardWorkerProvider;
    this.apduWorkerProvider = apduWorkerProvider;
  }

  public static Injector<HCEService> create(
      InstanceProvider<VirtualCipurseCardWorker> cardWorkerProvider,
      InstanceProvider<VirtualCipurseAPDUWorker> apduWorkerProvider) {
    return new HCEService_MembersInjector(cardWorkerProvider, apduWorkerProvider);
  }

  @Override
  public void injectMembers(HCEService instance) {
    injectCardWorker(instance, cardWorkerProvider.get());
    injectApduWorker(instance, apduWorkerProvider.get());
  }

  public static void injectCardWorker(HCEService instance,
      VirtualCipurseCardWorker cardWorker) {
    // A plain field write with no null check, unlike HCEService's setters, so a null from a
    // provider is stored and only surfaces later when the getter throws.
    instance.cardWorker = cardWorker;
  }

  public static void injectApduWorker(HCEService instance, VirtualCipurseAPDUWorker apduWorker) {
    instance.apduWorker = apduWorker;
  }
}
