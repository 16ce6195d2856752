/*
 * Holds the current compass mode and turns each mode change into one of three injected
 * CompassControlsState objects, which the caller then applies. The mode can be reset to the mode
 * configured in the global start options, forced to Paired, cycled, or set directly. Every public
 * change method first writes the currentMode field and then returns the matching state through
 * getStateForMode. The returned states are the same injected instances on every call.
 */
package ru.brisarex.geo.mapssdk.compass.mode;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.CompassLocationMode;
import ru.brisarex.geo.mapssdk.MapGlobalConfigKt;
import ru.brisarex.geo.mapssdk.compass.CompassViewController;
import ru.brisarex.geo.mapssdk.compass.mode.state.CompassControlsState;
import ru.brisarex.geo.mapssdk.compass.mode.state.LiveArrowState;
import ru.brisarex.geo.mapssdk.compass.mode.state.LiveBackgroundState;
import ru.brisarex.geo.mapssdk.compass.mode.state.PairedState;

public final class ModeSwitcher {

    public ModeSwitcher(
        LiveArrowState liveArrowState,
        LiveBackgroundState liveBackgroundState,
        PairedState pairedState
    ) {
        Intrinsics.checkNotNullParameter(liveArrowState, "liveArrowState");
        Intrinsics.checkNotNullParameter(liveBackgroundState, "liveBackgroundState");
        Intrinsics.checkNotNullParameter(pairedState, "pairedState");


        this.liveArrowState = liveArrowState;
        this.liveBackgroundState = liveBackgroundState;
        this.pairedState = pairedState;

        // The mode starts from the controller's default rather than from the start options, so the
        // configured mode takes effect only after resetToDefaultMode is called.
        currentMode = CompassViewController.Companion.getDEFAULT_MODE$mapssdk_common_prodRelease();
    }

    private final LiveArrowState liveArrowState;
    private final LiveBackgroundState liveBackgroundState;
    private final PairedState pairedState;

    /**
     * This is the only mutable field, so getCurrentMode reports whatever the last change method
     * wrote.
     */
    private CompassMode currentMode;

    public final CompassControlsState resetToDefaultMode() {
        // Maps the configured location mode to a compass mode: FreeArrow gives LiveArrow,
        // StableArrow gives LiveBackground and Paired gives Paired. Any other constant throws
        // IllegalStateException, and a null value fails in the switch itself.
        CompassLocationMode defaultState = MapGlobalConfigKt.getMapGlobalConfig().getStartOptions().getCompassLocationMode();

        switch (defaultState) {
            case FreeArrow:
                currentMode = CompassMode.LiveArrow;
                break;
            case StableArrow:
                currentMode = CompassMode.LiveBackground;
                break;
            case Paired:
                currentMode = CompassMode.Paired;
                break;
            default:
                throw new IllegalStateException("No such state".toString());
        }

        return getStateForMode();
    }

    public final CompassControlsState resetToPairedMode() {
        currentMode = CompassMode.Paired;

        return getStateForMode();
    }

    /**
     * Toggles between LiveArrow and LiveBackground, and Paired moves to LiveArrow. Repeated calls
     * therefore never come back to Paired. Only resetToPairedMode, switchToParticularMode or a
     * default reset that is configured as Paired can select it.
     */
    public final CompassControlsState switchToNextMode() {
        switch (currentMode) {
            case LiveArrow:
                currentMode = CompassMode.LiveBackground;
                break;
            case LiveBackground:
                currentMode = CompassMode.LiveArrow;
                break;
            case Paired:
                currentMode = CompassMode.LiveArrow;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return getStateForMode();
    }

    /**
     * Accepts any mode, including the current one, and returns its state so the caller can apply
     * that state again.
     */
    public final CompassControlsState switchToParticularMode(CompassMode mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");

        currentMode = mode;

        return getStateForMode();
    }

    /**
     * Resolves currentMode to its injected state object. The default branch is reached only if
     * CompassMode gains a constant that has no case here.
     */
    private CompassControlsState getStateForMode() {
        switch (currentMode) {
            case LiveArrow:
                return liveArrowState;
            case LiveBackground:
                return liveBackgroundState;
            case Paired:
                return pairedState;
            default:
                throw new NoWhenBranchMatchedException();
        }

    }

    public final CompassMode getCurrentMode() {
        return currentMode;
    }
}
