package app.ui

/**
 * The states of the virtual card carousel's warning panel (VirtualCardFragment2): sliding down,
 * hidden, sliding up and shown; the same states as VirtualCardFragment.PanelState.
 */
enum class PanelState2 {
    SLIDEDOWN,
    HIDE,
    SLIDEUP,
    SHOW
}
