package app.ui2;

/**
 * The Hilt base of ProfileFragment: {@link InjectableFragment} of kind 0, whose injection branch
 * casts the fragment to ProfileFragment (so ProfileFragment must be its subclass). Its component,
 * the Hilt view model factory and the wrapped context come from that base, so the profile's child
 * screens are built inside it. It builds together with InjectableFragment and the fragments that
 * class names.
 */
public abstract class OpenSessionJob extends InjectableFragment {

    public OpenSessionJob() {
        super(0);
    }
}
