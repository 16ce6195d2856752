package app.ui;

/**
 * The common base of the Hilt fragment bases InjectableFragment2 and InjectableSettingsFragment:
 * a fragment of the Hilt graph ({@link BaseFragment}), whose once-only injection those bases
 * override.
 */
public abstract class CardServiceStub extends BaseFragment {
}
