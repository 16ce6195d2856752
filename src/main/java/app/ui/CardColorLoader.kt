/*
 * Stores the card repository's colour for colorId in colorResult; a null colorId or any exception
 * leaves colorResult unchanged.
 */
package app.ui

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.fragment.VirtualCardViewModel

fun loadCardColor(
    colorResult: Ref.ObjectRef<Int?>,
    viewModel: VirtualCardViewModel,
    colorId: Int?,
) {
    try {
        val cardRepository = viewModel.cardServices.cardRepository
        colorResult.element = cardRepository.getCardColor(colorId!!)
    } catch (e: Exception) {
        return
    }
}
