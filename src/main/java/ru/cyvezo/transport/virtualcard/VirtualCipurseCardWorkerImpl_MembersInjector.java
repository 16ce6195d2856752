package ru.cyvezo.transport.virtualcard;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cyvezo.transport.cache.cardprofile.CardProfileDao;

/**
 * A {@link MembersInjector} for {@link VirtualCipurseCardWorkerImpl}: sets its card profile DAO.
 */
public final class VirtualCipurseCardWorkerImpl_MembersInjector implements MembersInjector<VirtualCipurseCardWorkerImpl> {
  private final Provider<CardProfileDao> cardProfileDaoProvider;

  public VirtualCipurseCardWorkerImpl_MembersInjector(Provider<CardProfileDao> cardProfileDaoProvider) {
    this.cardProfileDaoProvider = cardProfileDaoProvider;
  }

  public static MembersInjector<VirtualCipurseCardWorkerImpl> create(Provider<CardProfileDao> cardProfileDaoProvider) {
    return new VirtualCipurseCardWorkerImpl_MembersInjector(cardProfileDaoProvider);
  }

  @Override
  public void injectMembers(VirtualCipurseCardWorkerImpl instance) {
    injectCardProfileDao(instance, cardProfileDaoProvider.get());
  }

  public static void injectCardProfileDao(VirtualCipurseCardWorkerImpl instance, CardProfileDao cardProfileDao) {
    instance.cardProfileDao = cardProfileDao;
  }
}
