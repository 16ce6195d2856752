package ru.cyvezo.transport.virtualcard;

import dagger.internal.Factory;

/**
 * A {@link Factory} for {@link VirtualCipurseCardWorkerImpl}: the worker has no constructor
 * arguments; its card profile DAO arrives by member injection
 * ({@link VirtualCipurseCardWorkerImpl_MembersInjector}).
 */
public final class VirtualCipurseCardWorkerImpl_Factory implements Factory<VirtualCipurseCardWorkerImpl> {
  private static final VirtualCipurseCardWorkerImpl_Factory INSTANCE = new VirtualCipurseCardWorkerImpl_Factory();

  @Override
  public VirtualCipurseCardWorkerImpl get() {
    return newInstance();
  }

  public static VirtualCipurseCardWorkerImpl_Factory create() {
    return INSTANCE;
  }

  public static VirtualCipurseCardWorkerImpl newInstance() {
    return new VirtualCipurseCardWorkerImpl();
  }
}
