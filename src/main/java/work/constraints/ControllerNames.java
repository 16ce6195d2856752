package work.constraints;

import kotlin.jvm.functions.Function1;

/** Names a constraint check in the log: its class's simple name. */
public final class ControllerNames implements Function1<Object, CharSequence> {
    public static final ControllerNames INSTANCE = new ControllerNames();

    private ControllerNames() {
    }

    @Override
    public CharSequence invoke(Object check) {
        return check.getClass().getSimpleName();
    }
}
