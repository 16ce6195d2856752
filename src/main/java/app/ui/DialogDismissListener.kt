package app.ui

/**
 * The screen behind an operation result sheet (CompleteOperationBottomSheetDialogFragment): the
 * card balance step, which the sheet reads back when it is dismissed to check the card again.
 */
interface DialogDismissListener
