/*
 * Holds one provider for each binding index from 0 through 51 and creates all of them in the
 * constructor. Each provider is a DependencyRegistry built from the singleton component, this
 * component and its index, so the index is what tells the registries apart. Indices 22 and 27 are
 * passed through Dagger's DoubleCheck.provider, which keeps the first value produced and returns
 * it on every later get. The other registries are stored unwrapped. Every field is final and
 * assigned once in the constructor, so the set of bindings is fixed as soon as the object exists.
 */
package ru.cyvezo.transport;

/**
 * Final, so no subclass can add bindings. The numbered fields and the constructor must be kept in
 * step when an index is added.
 */
public final class TransportComponent extends AppComponentBase {
  // providers 22 and 27 are scoped, all others create a new instance per request
  public final javax.inject.Provider singletonProvider22;

  /**
   * Works like singletonProvider22 but for index 27: the wrapped registry is asked for a value
   * only on the first get through this wrapper.
   */
  public final javax.inject.Provider singletonProvider27;

  /**
   * Unscoped provider for index 0. The numbered fields run from 0 to 51 but skip 22 and 27, which
   * live in the two singletonProvider fields above.
   */
  public final DependencyRegistry provider0;

  public final DependencyRegistry provider1;

  public final DependencyRegistry provider2;

  public final DependencyRegistry provider3;

  public final DependencyRegistry provider4;

  public final DependencyRegistry provider5;

  public final DependencyRegistry provider6;

  public final DependencyRegistry provider7;

  public final DependencyRegistry provider8;

  public final DependencyRegistry provider9;

  public final DependencyRegistry provider10;

  public final DependencyRegistry provider11;

  public final DependencyRegistry provider12;

  public final DependencyRegistry provider13;

  public final DependencyRegistry provider14;

  public final DependencyRegistry provider15;

  public final DependencyRegistry provider16;

  public final DependencyRegistry provider17;

  public final DependencyRegistry provider18;

  public final DependencyRegistry provider19;

  public final DependencyRegistry provider20;

  public final DependencyRegistry provider21;

  /**
   * Numbering resumes at 23 because index 22 is the scoped provider held in singletonProvider22.
   */
  public final DependencyRegistry provider23;

  public final DependencyRegistry provider24;

  public final DependencyRegistry provider25;

  public final DependencyRegistry provider26;

  public final DependencyRegistry provider28;

  public final DependencyRegistry provider29;

  public final DependencyRegistry provider30;

  public final DependencyRegistry provider31;

  public final DependencyRegistry provider32;

  public final DependencyRegistry provider33;

  public final DependencyRegistry provider34;

  public final DependencyRegistry provider35;

  public final DependencyRegistry provider36;

  public final DependencyRegistry provider37;

  public final DependencyRegistry provider38;

  public final DependencyRegistry provider39;

  public final DependencyRegistry provider40;

  public final DependencyRegistry provider41;

  public final DependencyRegistry provider42;

  public final DependencyRegistry provider43;

  public final DependencyRegistry provider44;

  public final DependencyRegistry provider45;

  public final DependencyRegistry provider46;

  public final DependencyRegistry provider47;

  public final DependencyRegistry provider48;

  public final DependencyRegistry provider49;

  public final DependencyRegistry provider50;

  public final DependencyRegistry provider51;

  /**
   * Creates all 52 providers up front. Each registry receives this before the constructor returns,
   * so a registry that read a sibling field during construction would find it still null. Fields
   * are assigned in ascending index order, apart from the two scoped ones.
   */
  public TransportComponent(SingletonCImpl singletonCImpl,
      ProviderComponent p3Component) {
    this.provider0 = new DependencyRegistry(singletonCImpl, this, 0);
    this.provider1 = new DependencyRegistry(singletonCImpl, this, 1);
    this.provider2 = new DependencyRegistry(singletonCImpl, this, 2);
    this.provider3 = new DependencyRegistry(singletonCImpl, this, 3);
    this.provider4 = new DependencyRegistry(singletonCImpl, this, 4);
    this.provider5 = new DependencyRegistry(singletonCImpl, this, 5);
    this.provider6 = new DependencyRegistry(singletonCImpl, this, 6);
    this.provider7 = new DependencyRegistry(singletonCImpl, this, 7);
    this.provider8 = new DependencyRegistry(singletonCImpl, this, 8);
    this.provider9 = new DependencyRegistry(singletonCImpl, this, 9);
    this.provider10 = new DependencyRegistry(singletonCImpl, this, 10);
    this.provider11 = new DependencyRegistry(singletonCImpl, this, 11);
    this.provider12 = new DependencyRegistry(singletonCImpl, this, 12);
    this.provider13 = new DependencyRegistry(singletonCImpl, this, 13);
    this.provider14 = new DependencyRegistry(singletonCImpl, this, 14);
    this.provider15 = new DependencyRegistry(singletonCImpl, this, 15);
    this.provider16 = new DependencyRegistry(singletonCImpl, this, 16);
    this.provider17 = new DependencyRegistry(singletonCImpl, this, 17);
    this.provider18 = new DependencyRegistry(singletonCImpl, this, 18);
    this.provider19 = new DependencyRegistry(singletonCImpl, this, 19);
    this.provider20 = new DependencyRegistry(singletonCImpl, this, 20);
    // DoubleCheck.provider wraps the new registry so that concurrent first calls to get share one
    // value under a lock, and later calls return it without locking.
    this.singletonProvider22 = dagger.internal.DoubleCheck.provider(new DependencyRegistry(singletonCImpl, this, 22));
    this.provider21 = new DependencyRegistry(singletonCImpl, this, 21);
    this.provider23 = new DependencyRegistry(singletonCImpl, this, 23);
    this.provider24 = new DependencyRegistry(singletonCImpl, this, 24);
    this.provider25 = new DependencyRegistry(singletonCImpl, this, 25);
    // Index 27 gets the same caching wrapper, and 26 is assigned after it, as 21 is after 22.
    this.singletonProvider27 = dagger.internal.DoubleCheck.provider(new DependencyRegistry(singletonCImpl, this, 27));
    this.provider26 = new DependencyRegistry(singletonCImpl, this, 26);
    this.provider28 = new DependencyRegistry(singletonCImpl, this, 28);
    this.provider29 = new DependencyRegistry(singletonCImpl, this, 29);
    this.provider30 = new DependencyRegistry(singletonCImpl, this, 30);
    this.provider31 = new DependencyRegistry(singletonCImpl, this, 31);
    this.provider32 = new DependencyRegistry(singletonCImpl, this, 32);
    this.provider33 = new DependencyRegistry(singletonCImpl, this, 33);
    this.provider34 = new DependencyRegistry(singletonCImpl, this, 34);
    this.provider35 = new DependencyRegistry(singletonCImpl, this, 35);
    this.provider36 = new DependencyRegistry(singletonCImpl, this, 36);
    this.provider37 = new DependencyRegistry(singletonCImpl, this, 37);
    this.provider38 = new DependencyRegistry(singletonCImpl, this, 38);
    this.provider39 = new DependencyRegistry(singletonCImpl, this, 39);
    this.provider40 = new DependencyRegistry(singletonCImpl, this, 40);
    this.provider41 = new DependencyRegistry(singletonCImpl, this, 41);
    this.provider42 = new DependencyRegistry(singletonCImpl, this, 42);
    this.provider43 = new DependencyRegistry(singletonCImpl, this, 43);
    this.provider44 = new DependencyRegistry(singletonCImpl, this, 44);
    this.provider45 = new DependencyRegistry(singletonCImpl, this, 45);
    this.provider46 = new DependencyRegistry(singletonCImpl, this, 46);
    this.provider47 = new DependencyRegistry(singletonCImpl, this, 47);
    this.provider48 = new DependencyRegistry(singletonCImpl, this, 48);
    this.provider49 = new DependencyRegistry(singletonCImpl, this, 49);
    this.provider50 = new DependencyRegistry(singletonCImpl, this, 50);
    // Index 51 is the last binding. A new one needs a field and an assignment here, plus a
    // DoubleCheck wrapper only if it must hand out one shared instance.
    this.provider51 = new DependencyRegistry(singletonCImpl, this, 51);
  }
}
