package app.ui

import ru.cyvezo.transport.api.models.operation.OperationItem

/**
 * The seconds the card has to be held to write a paid operation (NfcCardFragment's countdown),
 * as the decompiled Java-style getter the screen calls; null when the server gives none.
 */
fun OperationItem.getTimeout(): Int? = timeout
