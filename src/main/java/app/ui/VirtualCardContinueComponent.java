package app.ui;

/**
 * The injector a fragment's Hilt component offers that fragment (a decompiled _GeneratedInjector with its method stripped); the fragment bases only check the cast. Implemented by the fragment component (ru.cyvezo.transport.FragmentCImpl).
 */
public interface VirtualCardContinueComponent {
}
