package app.ui;

/**
 * The bottom sheets' Hilt base under the name the sheets extend ({@code DrawerBottomSheet},
 * {@code LanguageBottomSheet}, {@code PaymethodsBottomSheetDialogFragment},
 * {@code ServicePointBottomSheet}, {@code CompleteOperationBottomSheetDialogFragment},
 * {@code ServerConnectAvailableBottomSheet}, ...): {@link ComponentFragment2}, whose variant picks
 * the sheet's injection branch (ComponentFragment2 casts each variant to its sheet, so the sheets
 * must be its subclasses). It builds only together with ComponentFragment2 and the sheets that
 * class names. The first argument is the sheet's fullscreen height threshold or layout
 * ({@link BaseBottomSheetFragment#variant}).
 */
public abstract class BaseBottomSheet extends ComponentFragment2 {

    public BaseBottomSheet(int variant) {
        super(variant);
    }

    public BaseBottomSheet(int layoutId, int variant) {
        super(layoutId, variant);
    }

    public BaseBottomSheet(int layoutId, int variant, int marker) {
        super(layoutId, variant, marker);
    }
}
