/*
 * Keeps a bottom sheet's offer and documents rows in step with two observed strings. Each emission
 * is stored on the owner, and the row's text, icon and link views are then shown or hidden
 * together. After that, the shared support divider is worked out again from the visibility of both
 * rows. The kind given at construction chooses which row an instance drives. Every owner view must
 * already be bound before an emission arrives: an unbound view makes the Kotlin intrinsics throw
 * an uninitialized-property exception, and the update stops there.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.App;

public final class BannerVisibilityObserver implements androidx.lifecycle.Observer {

    /**
     * Fixed at construction and switched on at every onChanged call, so one instance always
     * updates the same row.
     */
    public final int kind;
    /**
     * Sheet whose text fields and views this observer reads and writes; nothing here changes which
     * sheet it points to.
     */
    public final DrawerBottomSheet owner;

    public BannerVisibilityObserver(DrawerBottomSheet owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // kind 0 observes the offer text, any other kind the documents text
    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // A null emission is treated as empty text, so it hides the row rather than
                // failing on length().
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                if (str == null) {
                    str = "";
                }
                // The text is stored before the visibility decision, so the owner holds the latest
                // value even when the row ends up hidden.
                this.owner.offerText = str;
                // The row shows only for non-empty text while network use is allowed app-wide:
                // "Promo" with the network allowed shows it, while "" or a disallowed network
                // hides it.
                if (str.length() <= 0 || !App.isNetworkAllowed) {
                    View view2 = this.owner.offer;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("offer");
                        throw null;
                    }
                    // 8 is View.GONE, so a hidden row takes no layout space; the 0 used below is
                    // View.VISIBLE.
                    view2.setVisibility(8);
                    View view3 = this.owner.offerIcon;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("offerIcon");
                        throw null;
                    }
                    view3.setVisibility(8);
                    View view4 = this.owner.offerLink;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("offerLink");
                        throw null;
                    }
                    view4.setVisibility(8);
                } else {
                    View view5 = this.owner.offer;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("offer");
                        throw null;
                    }
                    // All three views of the row are made visible together, so the text never
                    // appears without its icon and link.
                    view5.setVisibility(0);
                    View view6 = this.owner.offerIcon;
                    if (view6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("offerIcon");
                        throw null;
                    }
                    view6.setVisibility(0);
                    View view7 = this.owner.offerLink;
                    if (view7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("offerLink");
                        throw null;
                    }
                    view7.setVisibility(0);
                }
                // the divider is shown while the offer or the documents row is visible
                View view8 = this.owner.offer;
                if (view8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("offer");
                    throw null;
                } else if (view8.getVisibility() == 0) {
                    View view9 = this.owner.supportDivider;
                    if (view9 != null) {
                        view9.setVisibility(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("supportBottomDivider");
                        throw null;
                    }
                } else {
                    // Reached only while the offer is hidden, so the documents row alone decides.
                    View view10 = this.owner.documents;
                    if (view10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("documents");
                        throw null;
                    } else if (view10.getVisibility() == 0) {
                        View view11 = this.owner.supportDivider;
                        if (view11 != null) {
                            view11.setVisibility(0);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("supportBottomDivider");
                            throw null;
                        }
                    } else {
                        // Both rows are hidden, so the divider is hidden too.
                        View view12 = this.owner.supportDivider;
                        if (view12 != null) {
                            view12.setVisibility(8);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("supportBottomDivider");
                            throw null;
                        }
                    }
                }
            // Every path of case 0 returns or throws, so control never falls through into this
            // branch.
            default:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                if (str2 == null) {
                    str2 = "";
                }
                // Mirrors the offer branch, using documentsText and the documents views with the
                // same empty-or-no-network rule.
                this.owner.documentsText = str2;
                if (str2.length() <= 0 || !App.isNetworkAllowed) {
                    View view14 = this.owner.documents;
                    if (view14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("documents");
                        throw null;
                    }
                    view14.setVisibility(8);
                    View view15 = this.owner.documentsIcon;
                    if (view15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("documentsIcon");
                        throw null;
                    }
                    view15.setVisibility(8);
                    View view16 = this.owner.documentsLink;
                    if (view16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("documentsLink");
                        throw null;
                    }
                    view16.setVisibility(8);
                } else {
                    View view17 = this.owner.documents;
                    if (view17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("documents");
                        throw null;
                    }
                    view17.setVisibility(0);
                    View view18 = this.owner.documentsIcon;
                    if (view18 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("documentsIcon");
                        throw null;
                    }
                    view18.setVisibility(0);
                    View view19 = this.owner.documentsLink;
                    if (view19 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("documentsLink");
                        throw null;
                    }
                    view19.setVisibility(0);
                }
                // The divider is worked out from both rows here as well, so whichever text arrives
                // last leaves it matching the current state of both rows.
                View view20 = this.owner.offer;
                if (view20 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("offer");
                    throw null;
                } else if (view20.getVisibility() == 0) {
                    View view21 = this.owner.supportDivider;
                    if (view21 != null) {
                        view21.setVisibility(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("supportBottomDivider");
                        throw null;
                    }
                } else {
                    View view22 = this.owner.documents;
                    if (view22 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("documents");
                        throw null;
                    } else if (view22.getVisibility() == 0) {
                        View view23 = this.owner.supportDivider;
                        if (view23 != null) {
                            view23.setVisibility(0);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("supportBottomDivider");
                            throw null;
                        }
                    } else {
                        View view24 = this.owner.supportDivider;
                        if (view24 != null) {
                            view24.setVisibility(8);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("supportBottomDivider");
                            throw null;
                        }
                    }
                }
        }
    }
}
