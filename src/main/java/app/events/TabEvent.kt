package app.events

/**
 * A request to the profile screen's tabs from one of its child screens: [position] is the tab to
 * select; negative values are requests without a tab (-2: the virtual card list editor opened
 * for a user who is not signed in, so the tabs go back to their start).
 */
data class TabEvent(val position: Int)
