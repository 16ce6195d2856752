package app.events

/** A fragment's pending request (permission, picker) that answers back to it by request code. */
interface RequestCallback
