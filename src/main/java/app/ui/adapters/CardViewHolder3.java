/*
 * Holds the views of one card row that has a virtual card face (vCard fields), a personalised card
 * face (pCard fields) and an add-card tile, looking each one up once in the constructor. The
 * constructor also attaches listeners to the add tile and four buttons. Each listener gets the
 * owning VirtualCardAdapter and, except the add tile's, this holder. Expiry text goes through
 * bindVCardExpiry or bindPCardExpiry. They write the labelled date and show the matching blocked
 * overlay once the expiry moment has passed, reading the label from the owner's context. The alias
 * getters and setters further down return or call the same fields and methods under other names.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ScreenClickListener;

import java.util.Objects;

import app.common2.DateFormats;
import app.common2.SettingsStore2;
import ru.cyvezo.transport.R;

public final class CardViewHolder3 extends RecyclerView.ViewHolder {
    public static final int ZERO_INT = 0;

    /**
     * Adapter whose context supplies the expiry label and which every listener created in the
     * constructor receives.
     */
    public final VirtualCardAdapter owner;
    public final TextView vCardTitle;
    public final TextView vCardSubtitle;
    public final TextView vCardExpiry;
    public final ImageView vCardImage;
    public final CardView vCard;
    public final CardView vCardBody;
    public final CardView addVCardButton;
    public final ImageView deleteVCardButton;
    public final View vCardClickFrame;
    /**
     * Overlay over the virtual face once it has expired; it is switched only through
     * setVCardBlockedFrameVisible.
     */
    public final View vCardBlockedFrame;
    public final ImageView vCardOrnament;
    public final CardView pCard;
    public final CardView pCardBody;
    public final TextView pCardTitle;
    public final TextView pCardSubtitle;
    /**
     * The name getters map these as first = pCardName1, middle = pCardName2, last = pCardName3,
     * which is not the field order here.
     */
    public final TextView pCardName2;
    public final TextView pCardName3;
    public final TextView pCardName1;
    public final TextView pCardExpiry;
    public final ImageView pCardImage;
    public final ImageView deletePCardButton;
    public final ImageView detailsPCardButton;
    public final View pCardClickFrame;
    /**
     * Overlay over the personalised face; bindPCardExpiry sets its visibility directly, with no
     * helper like the virtual one.
     */
    public final View pCardBlockedFrame;
    public final ImageView pCardOrnament;
    public final ImageView pCardLogoImage;

    /**
     * GONE rather than INVISIBLE, so a hidden overlay takes no layout space.
     */
    public final void setVCardBlockedFrameVisible(boolean isVisible) {
        View frame = vCardBlockedFrame;
        if (isVisible) {
            frame.setVisibility(View.VISIBLE);
        } else {
            frame.setVisibility(View.GONE);
        }
    }

    /**
     * Each findViewById result is cast to the widget type the layout must declare there. A view of
     * another type throws ClassCastException while the holder is built, and an id missing from the
     * layout leaves that field null.
     */
    public CardViewHolder3(final VirtualCardAdapter owner, View view) {
        super(view);
        this.owner = owner;

        View VCardTitle = view.findViewById(R.id.VCardTitle);
        this.vCardTitle = (TextView) VCardTitle;

        View vCardSubtitle = view.findViewById(R.id.VCardSubtitle);
        this.vCardSubtitle = (TextView) vCardSubtitle;

        View VCardExpiry = view.findViewById(R.id.VCardExpiry);
        this.vCardExpiry = (TextView) VCardExpiry;

        View vCardImage = view.findViewById(R.id.VCardImage);
        this.vCardImage = (ImageView) vCardImage;

        View VCard = view.findViewById(R.id.VCard);
        this.vCard = (CardView) VCard;

        View VCardBody = view.findViewById(R.id.VCardBody);
        this.vCardBody = (CardView) VCardBody;

        View addVCard = view.findViewById(R.id.addVCard);
        this.addVCardButton = (CardView) addVCard;

        View deleteVCard = view.findViewById(R.id.deleteVCard);
        this.deleteVCardButton = (ImageView) deleteVCard;

        // The virtual face's frames and ornament use ids without a prefix (cardClickFrame,
        // blockedFrame, ornamentCard), while the personalised face uses pcardClickFrame,
        // pblockedFrame and ornament; mixing them up would wire the wrong face.
        View cardClickFrame = view.findViewById(R.id.cardClickFrame);
        this.vCardClickFrame = cardClickFrame;

        View blockedFrame = view.findViewById(R.id.blockedFrame);
        this.vCardBlockedFrame = blockedFrame;

        View ornamentCard = view.findViewById(R.id.ornamentCard);
        this.vCardOrnament = (ImageView) ornamentCard;

        View PCard = view.findViewById(R.id.PCard);
        this.pCard = (CardView) PCard;

        View PCardBody = view.findViewById(R.id.PCardBody);
        this.pCardBody = (CardView) PCardBody;

        View PCardTitle = view.findViewById(R.id.PCardTitle);
        this.pCardTitle = (TextView) PCardTitle;

        View PCardSubtitle = view.findViewById(R.id.PCardSubtitle);
        this.pCardSubtitle = (TextView) PCardSubtitle;

        View PCardName2 = view.findViewById(R.id.PCardName2);
        this.pCardName2 = (TextView) PCardName2;

        View PCardName3 = view.findViewById(R.id.PCardName3);
        this.pCardName3 = (TextView) PCardName3;

        View PCardName1 = view.findViewById(R.id.PCardName1);
        this.pCardName1 = (TextView) PCardName1;

        View PCardExpiry = view.findViewById(R.id.PCardExpiry);
        this.pCardExpiry = (TextView) PCardExpiry;

        View PCardImage = view.findViewById(R.id.PCardImage);
        this.pCardImage = (ImageView) PCardImage;

        View deletePCard = view.findViewById(R.id.deletePCard);
        this.deletePCardButton = (ImageView) deletePCard;

        View detailsPCard = view.findViewById(R.id.detailsPCard);
        this.detailsPCardButton = (ImageView) detailsPCard;

        View pcardClickFrame = view.findViewById(R.id.pcardClickFrame);
        this.pCardClickFrame = pcardClickFrame;

        View pcardBlockedFrame = view.findViewById(R.id.pblockedFrame);
        this.pCardBlockedFrame = pcardBlockedFrame;

        View ornament = view.findViewById(R.id.ornament);
        this.pCardOrnament = (ImageView) ornament;

        View PCardLogoImage = view.findViewById(R.id.PCardLogoImage);
        this.pCardLogoImage = (ImageView) PCardLogoImage;



        // The four CardItemClickListener instances share the same adapter and holder, so the codes
        // 0 to 3 are all that tells the virtual delete, personalised delete, photo and details
        // taps apart and must stay distinct; the add tile gets a ScreenClickListener with code 4
        // and no holder.
        this.addVCardButton.setOnClickListener(new ScreenClickListener(this.owner, 4));
        this.deleteVCardButton.setOnClickListener(new CardItemClickListener(this.owner, this, ZERO_INT));
        this.deletePCardButton.setOnClickListener(new CardItemClickListener(this.owner, this, 1));
        this.pCardImage.setOnClickListener(new CardItemClickListener(this.owner, this, 2));
        this.detailsPCardButton.setOnClickListener(new CardItemClickListener(this.owner, this, 3));
    }

    public final CardView getAddVCardButton() {
        return this.addVCardButton;
    }

    public final CardView getVCard() {
        return this.vCard;
    }

    public final CardView getVCardBody() {
        return this.vCardBody;
    }

    public final View getVCardClickFrame() {
        return this.vCardClickFrame;
    }

    public final ImageView getDeleteVCardButton() {
        return this.deleteVCardButton;
    }

    public final ImageView getVCardImage() {
        return this.vCardImage;
    }

    public final ImageView getVCardOrnament() {
        return this.vCardOrnament;
    }

    public final CardView getPCard() {
        return this.pCard;
    }

    public final CardView getPCardBody() {
        return this.pCardBody;
    }

    public final View getPCardClickFrame() {
        return this.pCardClickFrame;
    }

    public final ImageView getDeletePCardButton() {
        return this.deletePCardButton;
    }

    public final ImageView getDetailsPCardButton() {
        return this.detailsPCardButton;
    }

    public final ImageView getPCardImage() {
        return this.pCardImage;
    }

    public final ImageView getPCardLogoImage() {
        return this.pCardLogoImage;
    }

    public final TextView getPCardName2() {
        return this.pCardName2;
    }

    public final TextView getPCardName1() {
        return this.pCardName1;
    }

    public final TextView getPCardName3() {
        return this.pCardName3;
    }

    public final ImageView getPCardOrnament() {
        return this.pCardOrnament;
    }

    public final TextView getPCardSubtitle() {
        return this.pCardSubtitle;
    }

    public final TextView getPCardTitle() {
        return this.pCardTitle;
    }

    public final TextView getVCardSubtitle() {
        return this.vCardSubtitle;
    }

    public final TextView getVCardTitle() {
        return this.vCardTitle;
    }

    /**
     * Expects a server-format timestamp; the result is either an empty text, the label plus the
     * app-format date, or a single space when something throws.
     */
    public final void bindVCardExpiry(String expiry) {
        TextView expiryView = this.vCardExpiry;
        try {
            // Null, empty and the listed literal placeholders count as "no expiry" and leave the
            // text blank without touching the overlay.
            if (expiry == null || expiry.length() == 0 || Objects.equals(expiry, "0") || Objects.equals(expiry, "19700101000000") || Objects.equals(expiry, "00000000000000")) {
                expiryView.setText("");
            } else {
                // The date is converted from the server-full format to the app date format and put
                // after the localized label; a string that cannot be converted or parsed ends in
                // the catch below.
                expiryView.setText(this.owner.context.getString(R.string.virtCardBodyExpiryUntil) + " " + SettingsStore2.reformatDate(expiry, DateFormats.getServerFull(), DateFormats.getAppDate()));
                long timeExpiry = SettingsStore2.parseDateToMillis(expiry);
                long timeNow = System.currentTimeMillis();
                // The comparison includes the exact expiry millisecond: with an expiry of 1000 ms
                // and now at 1000 ms the card is blocked. This path only ever shows the overlay;
                // hiding it is left to setVCardBlockedFrameVisible(false).
                if (timeNow >= timeExpiry) {
                    setVCardBlockedFrameVisible(true);
                }
            }
        } catch (Exception e) {
            // A single space rather than an empty string marks a date that could not be shown; the
            // overlay stays as it was before the throw.
            expiryView.setText(" ");
        }
    }

    /**
     * Handles two input forms. With onlyDate the string is already in the app date format and is
     * shown verbatim. Otherwise it is a server-format timestamp handled like bindVCardExpiry, but
     * with the personalised face's views.
     */
    public final void bindPCardExpiry(String expiry, boolean onlyDate) {
        TextView expiryView = this.pCardExpiry;
        if (expiry != null && expiry.length() != 0) {
            if (onlyDate) {
                expiryView.setText(this.owner.context.getString(R.string.virtCardBodyExpiryUntil) + " " + expiry);
                try {
                    // The app-format date is converted back to the server-full format only so
                    // parseDateToMillis can read it. A failure here is swallowed, keeping the
                    // verbatim text and leaving the overlay unchanged.
                    long timeExpiry = SettingsStore2.parseDateToMillis(SettingsStore2.reformatDate(expiry, DateFormats.getAppDate(), DateFormats.getServerFull()));
                    long timeNow = System.currentTimeMillis();
                    if (timeNow >= timeExpiry) {
                        this.pCardBlockedFrame.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    if (expiry.length() != 0) {
                        // The same placeholder strings as the virtual card mean no expiry and give
                        // an empty text.
                        if (Objects.equals(expiry, "0") || Objects.equals(expiry, "19700101000000") || Objects.equals(expiry, "00000000000000")) {
                            expiryView.setText("");
                        } else {
                            expiryView.setText(this.owner.context.getString(R.string.virtCardBodyExpiryUntil) + " " + SettingsStore2.reformatDate(expiry, DateFormats.getServerFull(), DateFormats.getAppDate()));
                            long timeExpiry = SettingsStore2.parseDateToMillis(expiry);
                            long timeNow = System.currentTimeMillis();
                            if (timeNow >= timeExpiry) {
                                this.pCardBlockedFrame.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        expiryView.setText("");
                    }
                } catch (Exception e) {
                    // On failure, the same single-space marker as the virtual card.
                    expiryView.setText(" ");
                }
            }
        } else {
            expiryView.setText("");
        }
    }


    // The adapter's names for the views of the two card faces: the plain virtual card (VCard*),
    // the personalised card (PCard*) and the add-card tile.

    public final View getCardLayout() {
        return this.vCard;
    }

    public final View getNewCardView() {
        return this.addVCardButton;
    }

    public final View getPersoLayout() {
        return this.pCard;
    }

    public final CardView getCardView() {
        return this.vCardBody;
    }

    public final CardView getPersoCardView() {
        return this.pCardBody;
    }

    /** The card's logo, hidden when artwork replaces the ornament. */
    public final View getCardLogo() {
        return this.vCardImage;
    }

    public final ImageView getPersoLogo() {
        return this.pCardLogoImage;
    }

    /** The ornament behind the card face; card artwork is drawn into it. */
    public final ImageView getCardImage() {
        return this.vCardOrnament;
    }

    public final ImageView getPersoImage() {
        return this.pCardOrnament;
    }

    /** The holder's photo on a personalised card. */
    public final ImageView getPersoPhoto() {
        return this.pCardImage;
    }

    public final TextView getTitleText() {
        return this.vCardTitle;
    }

    public final TextView getPersoTitleText() {
        return this.pCardTitle;
    }

    public final TextView getNumberText() {
        return this.vCardSubtitle;
    }

    public final TextView getPersoNumberText() {
        return this.pCardSubtitle;
    }

    public final TextView getFirstNameText() {
        return this.pCardName1;
    }

    public final TextView getMiddleNameText() {
        return this.pCardName2;
    }

    public final TextView getLastNameText() {
        return this.pCardName3;
    }

    public final View getCardClickArea() {
        return this.vCardClickFrame;
    }

    public final View getPersoClickArea() {
        return this.pCardClickFrame;
    }

    /** The card's status control, shown only for a confirmed card in good standing. */
    public final View getCardStatusView() {
        return this.deleteVCardButton;
    }

    public final View getPersoStatusView() {
        return this.deletePCardButton;
    }

    /** Opens the personalised card's fields. */
    public final View getPersoFieldsView() {
        return this.detailsPCardButton;
    }

    public final void setStatusHidden(boolean hidden) {
        // Goes through getCardStatusView, so it shows or hides deleteVCardButton; GONE also frees
        // its layout space.
        getCardStatusView().setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public final void setExpdate(String expiry) {
        // Same as calling bindVCardExpiry directly.
        bindVCardExpiry(expiry);
    }

    public final void setPersoExpdate(String expiry, boolean onlyDate) {
        // Same as calling bindPCardExpiry directly, with onlyDate passed through unchanged.
        bindPCardExpiry(expiry, onlyDate);
    }
}
