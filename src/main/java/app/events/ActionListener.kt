package app.events

/**
 * The keyboard action of a code field (EditorActionHandler): [actionId] is the IME action;
 * true when the action was handled.
 */
fun interface ActionListener {
    fun onEditorAction(actionId: Int): Boolean
}
