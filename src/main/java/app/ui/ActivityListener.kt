package app.ui

/**
 * The e-mail editor's LiveData observer under the name EmailEditFragment uses; the observer
 * itself is [EmailEditObserver] (the index tells which of the editor's streams it watches).
 */
typealias ActivityListener = EmailEditObserver
