package app.ui;

/**
 * Marks a fragment whose base injects it through its {@link FragmentComponent} once it is
 * attached (the Hilt fragment bases such as {@link InjectableFragment}).
 */
public interface InjectedFragment {
}
