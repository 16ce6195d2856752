/*
 * Builds the pages of a virtual-card carousel in a RecyclerView and binds each page to a card
 * layout, a personalised layout with photo and names, or an add-card view. The page ids come from
 * a regional settings group: the stored card ids, then "activate_" plus a number for cards still
 * to activate, then "new". Maps keyed by page id, filled through updateData, supply titles,
 * numbers, colors, photos and details while bindHolder draws each position. Status codes and
 * 48-hour stale flags are read from settings under a key hashed from the id, and together decide
 * whether a card's status view shows. The constructor loads the ids at once, and each later
 * updateData replaces every map, redraws and calls onItemsChanged, unless the data has not
 * changed.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.SettingsStore;
import app.common.CommonUtils;
import app.common2.Base64Codec;
import app.common2.ByteUtils;
import app.common2.DebugLog;
import app.common2.DeviceUtils;
import app.common2.FeatureFlags;
import app.common2.SettingsStore2;
import app.common2.SettingsStore3;
import app.core.AppCore;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.host.session.DimensionUtils;
import kotlin.Unit;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.card.CardListItem;
import ru.cyvezo.transport.api.models.card.CardProfileColor;
import ru.cyvezo.transport.utils.SettingsKeys;
import ru.cyvezo.transport.virtualcard.CardColor;
import ru.cyvezo.transport.virtualcard.CardProfile;
import ru.cyvezo.transport.virtualcard.PCardInfoDetail;
import ru.cyvezo.transport.virtualcard.PCardInfoField;
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo;

public final class VirtualCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callbacks the owner assigns; the adapter itself only calls onItemsChanged, from updateData
     * after new data is applied.
     */
    public Function1 onNewCardClick;
    public Function1 onActivateClick;
    public Function1 onDetailsClick;
    public Function1 onEditClick;
    public Function1 onItemsChanged;
    public Function1 onRefresh;
    /**
     * Page ids in display order, indexed by adapter position in getItemCount, bindHolder and the
     * helpers; every String-keyed map below uses these ids as keys.
     */
    public List<String> items;
    /** The same list as items, under the name the click listeners read. */
    public List<String> itemList;
    public final Context context;
    public final boolean allowNewCard;
    public final List<CardListItem> cardItems;
    public final boolean hideDetails;
    /**
     * A TRUE entry for an id always hides that card's status view, whatever its status code, as
     * isStatusHidden checks first.
     */
    public HashMap<String, Boolean> statusByNumber = new HashMap<>();
    public HashMap<String, VirtualCardVisualInfo> visualInfoByNumber = new HashMap<>();
    public HashMap<String, CardListItem> cardItemByNumber = new HashMap<>();
    public HashMap<String, PCardInfoDetail> detailByNumber = new HashMap<>();
    public HashMap<String, String> imageByNumber = new HashMap<>();
    /**
     * Codes read from settings by buildStatusMap; only a stored 200 can let the status view show.
     */
    public HashMap<String, Integer> statusCodeByNumber = new HashMap<>();
    /**
     * Holds the stale flags from buildStaleMap rather than any confirmation; a TRUE entry hides
     * the status view of a card whose code is 200.
     */
    public HashMap<String, Boolean> confirmedByNumber = new HashMap<>();
    /**
     * Cards searched when binding an activation page; the constructor turns a null list into an
     * empty one so the loops need no null check.
     */
    public List<CardListItem> cardItemsList;
    /**
     * With profileById and profileIdByNumber this forms the color chain id → profile id → profile
     * → its color id → CardColor, walked by findCardColor.
     */
    public HashMap<Integer, CardColor> colorById = new HashMap<>();
    public HashMap<Integer, CardProfile> profileById = new HashMap<>();
    public HashMap<String, Integer> profileIdByNumber = new HashMap<>();
    /**
     * Gates the "new" page: loadData reads it and updateData replaces it and compares it to spot
     * changes.
     */
    public boolean newCardEnabled;

    public VirtualCardAdapter(Context context, boolean allowNewCard, List<CardListItem> cardItems, boolean hideDetails) {
        this.context = context;
        this.allowNewCard = allowNewCard;
        this.cardItems = cardItems;
        this.hideDetails = hideDetails;
        // This and newCardEnabled must be set before loadData runs below, since loadData iterates
        // this list and tests that flag.
        this.cardItemsList = cardItems == null ? EmptyList.INSTANCE : cardItems;
        this.newCardEnabled = true;
        loadData();
    }

    /** Accepts three or six hex digits without a leading '#'. */
    public static boolean isValidHexColor(String str) {
        // "fff" and "A1b2C3" match; "#fff", "ffff" and "ggg" do not, as the leading '#' is added
        // later by applyCardColor.
        Pattern pattern = Pattern.compile("^(?:[0-9a-fA-F]{3}){1,2}$");
        return pattern.matcher(str).matches();
    }

    @Override
    public final int getItemCount() {
        // items is set by loadData in the constructor, so the count always includes the activation
        // and "new" pages that were appended.
        return this.items.size();
    }

    /** True when the saved status time lies at least 48 hours before now (counted from the start of that day). */
    public final boolean isStatusStale(String vid) {
        // The settings key uses the hex of a digest over the bytes Base64Codec.toBytes gives for
        // the id, the same derivation buildStatusMap uses for the status code.
        String hexString = ByteUtils.toHexString(SettingsStore.digest(Base64Codec.toBytes(vid)));
        long savedTime = SettingsStore.getLong(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore3.regionGroup, SettingsStore3.region),
                "virtual-card-status-time-".concat(hexString));
        boolean stale = false;
        // A saved time of zero or less counts as fresh, so the result stays false.
        if (savedTime > 0L) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(savedTime);
            // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the
            // saved time is cut back to midnight of its own day.
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            // Example: saved at 10:30 on day D, counted from D 00:00, so it turns stale at D+2
            // 00:00, only 37.5 hours later; Math.abs makes a time 48 hours or more in the future
            // stale too.
            if (Math.abs(System.currentTimeMillis() - calendar.getTimeInMillis()) >= TimeUnit.HOURS.toMillis(48L)) {
                stale = true;
            }
        }
        return stale;
    }

    public final HashMap<String, Integer> buildStatusMap(List<String> list) {
        HashMap<String, Integer> hashMap = new HashMap<>();
        for (String key : list) {
            try {
                String hexString = ByteUtils.toHexString(SettingsStore.digest(Base64Codec.toBytes(key)));
                // The -1 is the fallback handed to the settings read for the regional group.
                int status = SettingsStore.getInt(-1, SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore3.regionGroup, SettingsStore3.region),
                        "virtual-card-status-".concat(hexString));
                // The fallback -1 and a stored 0 both become 1, so neither can pass the 200 check
                // in isStatusHidden.
                if (status == -1 || status == 0) {
                    status = 1;
                }
                // Duplicate ids in the list simply overwrite the same entry.
                hashMap.put(key, status);
            } catch (Exception e) {
            }
        }
        return hashMap;
    }

    public final HashMap<String, Boolean> buildStaleMap(List<String> list) {
        HashMap<String, Boolean> hashMap = new HashMap<>();
        for (String key : list) {
            try {
                // A failing id is left out of the map, which isStatusHidden reads the same way as
                // not stale.
                hashMap.put(key, isStatusStale(key));
            } catch (Exception e) {
            }
        }
        return hashMap;
    }

    public final String getItem(int i) {
        try {
            // Any failure, such as a position past the end, yields the "new" id instead of an
            // exception.
            return this.items.get(i);
        } catch (Exception e) {
            return "new";
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates CardViewHolder3.
        bindHolder((CardViewHolder3) viewHolder, i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with the parent for layout params but not attached; the RecyclerView attaches
        // it.
        View view = CommonUtils.inflateView(parent, "parent", R.layout.virtual_card_item, parent, false);
        Objects.requireNonNull(view);
        return new CardViewHolder3(this, view);
    }

    public final void bindHolder(CardViewHolder3 holder, int i) {
        // The "new" id shows only the add-card view and hides both card layouts.
        if (Objects.equals(this.items.get(i), "new")) {
            holder.getCardLayout().setVisibility(8);
            holder.getNewCardView().setVisibility(0);
            holder.getPersoLayout().setVisibility(8);
        } else {
            holder.getCardLogo().setVisibility(0);
            // Holders are recycled, so both backgrounds, the ornament image, the logo and the
            // title are reset before any branch, or the previous item's look would remain.
            holder.getPersoCardView().setCardBackgroundColor(-3355444);
            holder.getCardView().setCardBackgroundColor(-3355444);
            holder.getCardImage().setImageResource(R.drawable.img_card_ornament);
            TextView titleView = holder.getTitleText();
            titleView.setText(context.getString(R.string.appBarTitleVirtualCard));
            // Ids of the form "activate_<number>" are appended by loadData and updateData for
            // cards in the card list.
            boolean isActivation = StringsKt.startsWith(this.items.get(i), "activate_", false);
            DebugLog log = DeviceUtils.palette;
            if (isActivation) {
                // A card waiting for activation is drawn from the card list; on any failure the regular layout below is used
                try {
                    CardListItem item = null;
                    for (CardListItem candidate : this.cardItemsList) {
                        // Matched by substring: "activate_1234" picks the first card in
                        // cardItemsList whose number occurs anywhere in the id.
                        if (StringsKt.contains(this.items.get(i), candidate.getNumber(), false)) {
                            item = candidate;
                            break;
                        }
                    }
                    if (item == null) {
                        // Leaves the try, so the position falls through to the regular layout
                        // below with isActivation still true.
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    holder.getTitleText().setText(context.getString(R.string.appBarTitleVirtualCard));
                    try {
                        // Each nested catch falls back to the default title or palette entry 0, so
                        // a bad profile or color can't abort the bind.
                        CardProfile profile = this.profileById.get(item.getProfile());
                        String profileName = profile != null ? profile.getName() : null;
                        if (profileName != null && profileName.length() != 0) {
                            holder.getTitleText().setText(profile != null ? profile.getName() : null);
                        } else {
                            holder.getTitleText().setText(context.getString(R.string.appBarTitleVirtualCard));
                        }
                    } catch (Exception e) {
                        holder.getTitleText().setText(context.getString(R.string.appBarTitleVirtualCard));
                    }
                    String number = SettingsStore2.abbreviateShort(item.getNumber());
                    try {
                        CardColor color = findCardColor(this.profileById.get(item.getProfile()));
                        if (color != null) {
                            try {
                                applyCardColor(holder.getCardView(), holder.getCardImage(), holder.getCardLogo(), color);
                            } catch (Exception e) {
                                holder.getCardView().setCardBackgroundColor(paletteColor(0));
                            }
                        } else {
                            holder.getCardView().setCardBackgroundColor(paletteColor(0));
                        }
                    } catch (Exception e) {
                        holder.getCardView().setCardBackgroundColor(paletteColor(0));
                    }
                    // Activation pages never show a status view.
                    holder.setStatusHidden(true);
                    holder.setExpdate(item.getExpdate());
                    holder.getNumberText().setText(number);
                    holder.getNewCardView().setVisibility(8);
                    holder.getPersoLayout().setVisibility(8);
                    holder.getCardLayout().setVisibility(0);
                    // Both the listener's code 18 and the card item go to the click handler.
                    holder.getCardClickArea().setOnClickListener(new com.google.android.material.snackbar.a_2(18, this, item));
                    holder.getCardStatusView().setVisibility(8);
                    // Returning here also skips the hideDetails step at the end, which only
                    // applies to non-activation pages anyway.
                    return;
                } catch (Exception e) {
                }
            }
            // Either a detail record or a photo selects the personalised layout; only when both
            // are missing is the plain card layout used.
            PCardInfoDetail detail = this.detailByNumber.get(this.items.get(i));
            String photoData = this.imageByNumber.get(this.items.get(i));
            if (detail == null && photoData == null) {
                holder.getPersoLayout().setVisibility(8);
                VirtualCardVisualInfo info = this.visualInfoByNumber.get(this.items.get(i));
                String name = info != null ? info.getName() : null;
                String profileTitle = resolveProfileTitle(i);
                // The name from the visual info wins; when it is null or empty, the profile name
                // or default title from resolveProfileTitle is used.
                holder.getTitleText().setText(name == null || name.length() == 0 ? profileTitle : name);
                CardListItem cardItem = this.cardItemByNumber.get(this.items.get(i));
                String number = SettingsStore2.abbreviateShort(cardItem != null ? cardItem.getNumber() : null);
                holder.getCardImage().setImageResource(R.drawable.img_card_ornament);
                holder.getCardLogo().setVisibility(0);
                try {
                    Integer profileId = this.profileIdByNumber.get(this.items.get(i));
                    CardColor color = findCardColor(this.profileById.get(profileId));
                    if (color != null) {
                        try {
                            applyCardColor(holder.getCardView(), holder.getCardImage(), holder.getCardLogo(), color);
                        } catch (Exception e) {
                            // Fallback color comes from the palette index stored in the visual
                            // info, entry 0 when there is none.
                            holder.getCardView().setCardBackgroundColor(paletteColor(visualColorIndex(i)));
                        }
                    } else {
                        holder.getCardView().setCardBackgroundColor(paletteColor(visualColorIndex(i)));
                    }
                } catch (Exception e) {
                    holder.getCardView().setCardBackgroundColor(paletteColor(visualColorIndex(i)));
                }
                holder.setStatusHidden(isStatusHidden(i, number));
                CardListItem expdateItem = this.cardItemByNumber.get(this.items.get(i));
                holder.setExpdate(expdateItem != null ? expdateItem.getExpdate() : null);
                // An empty abbreviated number shows the virtualCardStatusIssueProcess string
                // instead.
                holder.getNumberText().setText(number != null && number.length() != 0 ? number
                        : context.getString(R.string.virtualCardStatusIssueProcess));
                holder.getNewCardView().setVisibility(8);
                holder.getCardLayout().setVisibility(0);
                // The last argument is a mode code: 1 for an activation id whose lookup failed,
                // otherwise 3; the personalised branch passes 0 and 2.
                holder.getCardClickArea().setOnClickListener(new CardNumberClickListener(number, this, i, isActivation ? 1 : 3));
                View statusView = holder.getCardStatusView();
                statusView.setVisibility(isStatusHidden(i, number) ? 8 : 0);
            } else {
                holder.getCardLayout().setVisibility(8);
                holder.getPersoLayout().setVisibility(0);
                VirtualCardVisualInfo info = this.visualInfoByNumber.get(this.items.get(i));
                String name = info != null ? info.getName() : null;
                String profileTitle = resolveProfileTitle(i);
                DebugLog.logSilently(log, "PERSOINFO", "SET TITLE");
                holder.getPersoTitleText().setText(name == null || name.length() == 0 ? profileTitle : name);
                holder.getPersoImage().setImageResource(R.drawable.img_card_ornament);
                DebugLog.logSilently(log, "PERSOINFO", "SET COLOR");
                CardListItem cardItem = this.cardItemByNumber.get(this.items.get(i));
                String number = SettingsStore2.abbreviateShort(cardItem != null ? cardItem.getNumber() : null);
                DebugLog.logSilently(log, "PERSOINFO", "SET NUMBER");
                holder.getPersoNumberText().setText(number);
                holder.getPersoClickArea().setOnClickListener(new CardNumberClickListener(number, this, i, isActivation ? 0 : 2));
                DebugLog.logSilently(log, "PERSOINFO", "SET IMAGE");
                holder.getPersoPhoto().setVisibility(0);
                byte[] photo;
                // Bad Base64 leaves photo null, which hides the photo view below.
                if (photoData != null) {
                    try {
                        photo = Base64Codec.decodeBase64(photoData);
                    } catch (Exception e) {
                        photo = null;
                    }
                } else {
                    photo = null;
                }
                if (photo != null && photo.length != 0) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                        ImageView photoView = holder.getPersoPhoto();
                        // decodeByteArray returns null for bytes it can't read; requireNonNull
                        // turns that into an exception so the catch hides the photo.
                        Objects.requireNonNull(bitmap);
                        // The photo's corners are rounded with a 15 dp radius before display.
                        photoView.setImageBitmap(DeviceUtils.roundCorners(bitmap, DimensionUtils.dpToPx(15)));
                    } catch (Exception e) {
                        holder.getPersoPhoto().setVisibility(8);
                    }
                } else {
                    holder.getPersoPhoto().setVisibility(8);
                }
                holder.setStatusHidden(isStatusHidden(i, number));
                CardListItem expdateItem = this.cardItemByNumber.get(this.items.get(i));
                holder.setExpdate(expdateItem != null ? expdateItem.getExpdate() : null);
                holder.getNewCardView().setVisibility(8);
                holder.getPersoLayout().setVisibility(0);
                holder.getCardLayout().setVisibility(8);
                // The three name lines get a 10 dp left inset only when a photo sits beside them.
                if (holder.getPersoPhoto().getVisibility() == 8) {
                    holder.getFirstNameText().setPadding(0, 0, 0, 0);
                    holder.getMiddleNameText().setPadding(0, 0, 0, 0);
                    holder.getLastNameText().setPadding(0, 0, 0, 0);
                } else {
                    holder.getFirstNameText().setPadding(DimensionUtils.dpToPx(10), 0, 0, 0);
                    holder.getMiddleNameText().setPadding(DimensionUtils.dpToPx(10), 0, 0, 0);
                    holder.getLastNameText().setPadding(DimensionUtils.dpToPx(10), 0, 0, 0);
                }
                String detailExpdate = detail != null ? detail.getExpdate() : null;
                // An expiry from the detail record wins and is passed with true; otherwise the
                // card list item's expiry is passed with false.
                if (detailExpdate != null && detailExpdate.length() != 0) {
                    holder.setPersoExpdate(detail != null ? detail.getExpdate() : null, true);
                } else {
                    CardListItem listItem = this.cardItemByNumber.get(this.items.get(i));
                    holder.setPersoExpdate(listItem != null ? listItem.getExpdate() : null, false);
                }
                // Names come from detail fields with these exact labels; a missing detail, field
                // list or label gives null and hides that line.
                String firstName = fieldValue(detail, "name_first");
                String middleName = fieldValue(detail, "name_middle");
                String lastName = fieldValue(detail, "name_last");
                if (firstName != null && firstName.length() != 0) {
                    holder.getFirstNameText().setVisibility(0);
                    holder.getFirstNameText().setText(firstName);
                } else {
                    holder.getFirstNameText().setVisibility(8);
                }
                if (middleName != null && middleName.length() != 0) {
                    holder.getMiddleNameText().setVisibility(0);
                    holder.getMiddleNameText().setText(middleName);
                } else {
                    holder.getMiddleNameText().setVisibility(8);
                }
                if (lastName != null && lastName.length() != 0) {
                    holder.getLastNameText().setVisibility(0);
                    holder.getLastNameText().setText(lastName);
                } else {
                    holder.getLastNameText().setVisibility(8);
                }
                // The logo shows only when there is neither a photo nor any name; otherwise it is
                // INVISIBLE, which keeps its space.
                if (holder.getPersoPhoto().getVisibility() == 8 && holder.getFirstNameText().getVisibility() == 8
                        && holder.getMiddleNameText().getVisibility() == 8 && holder.getLastNameText().getVisibility() == 8) {
                    holder.getPersoLogo().setVisibility(0);
                } else {
                    holder.getPersoLogo().setVisibility(4);
                }
                try {
                    Integer profileId = this.profileIdByNumber.get(this.items.get(i));
                    CardColor color = findCardColor(this.profileById.get(profileId));
                    if (color != null) {
                        try {
                            applyCardColor(holder.getPersoCardView(), holder.getPersoImage(), holder.getPersoLogo(), color);
                        } catch (Exception e) {
                            holder.getPersoCardView().setCardBackgroundColor(paletteColor(visualColorIndex(i)));
                        }
                    } else {
                        holder.getPersoCardView().setCardBackgroundColor(paletteColor(visualColorIndex(i)));
                    }
                } catch (Exception e) {
                    holder.getPersoCardView().setCardBackgroundColor(paletteColor(visualColorIndex(i)));
                }
                View statusView = holder.getPersoStatusView();
                statusView.setVisibility(isStatusHidden(i, number) ? 8 : 0);
                View fieldsView = holder.getPersoFieldsView();
                int fieldsVisibility;
                // The fields view shows only when the status view is visible and the detail has at
                // least one field.
                if (holder.getPersoStatusView().getVisibility() == 0 && (detail != null ? detail.getFields() : null) != null) {
                    Objects.requireNonNull(detail);
                    List<PCardInfoField> fields = detail.getFields();
                    Objects.requireNonNull(fields);
                    fieldsVisibility = !fields.isEmpty() ? 0 : 8;
                } else {
                    fieldsVisibility = 8;
                }
                fieldsView.setVisibility(fieldsVisibility);
            }
            if (!isActivation) {
                // In the selection mode the status and detail views keep their space but stay invisible
                try {
                    // In the hideDetails mode these views are set INVISIBLE after the branches,
                    // overriding the visibility chosen above.
                    if (this.hideDetails) {
                        holder.getPersoStatusView().setVisibility(4);
                        holder.getPersoFieldsView().setVisibility(4);
                        holder.getCardStatusView().setVisibility(4);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Gives the profile name for the item, or the default title when the profile is missing, its
     * name is empty, or the lookup throws.
     */
    private String resolveProfileTitle(int i) {
        String title;
        try {
            Integer profileId = this.profileIdByNumber.get(this.items.get(i));
            CardProfile profile = this.profileById.get(profileId);
            String profileName = profile != null ? profile.getName() : null;
            if (profileName != null && profileName.length() != 0) {
                title = profile != null ? profile.getName() : null;
            } else {
                title = context.getString(R.string.appBarTitleVirtualCard);
            }
        } catch (Exception e) {
            title = context.getString(R.string.appBarTitleVirtualCard);
        }
        return title;
    }

    /**
     * A null profile or profile color gives a null key, so the lookup then finds a color only if
     * one is stored under a null key.
     */
    private CardColor findCardColor(CardProfile profile) {
        CardProfileColor profileColor;
        Integer colorId;
        if (profile != null && (profileColor = profile.getColor()) != null) {
            colorId = profileColor.getId();
        } else {
            colorId = null;
        }
        return this.colorById.get(colorId);
    }

    /** The artwork is either a hex color or a Base64 image; the default color is used when it can't be applied. */
    private void applyCardColor(CardView cardView, ImageView imageView, View logoView, CardColor color) {
        String artwork = color.getArtwork();
        if (artwork != null && artwork.length() != 0) {
            if (isValidHexColor(artwork)) {
                try {
                    cardView.setCardBackgroundColor(Color.parseColor("#" + color.getArtwork()));
                } catch (Exception e) {
                    // If the default color doesn't parse either, the exception reaches the caller,
                    // whose catch sets a palette color.
                    cardView.setCardBackgroundColor(Color.parseColor("#" + color.getDefault()));
                }
            } else {
                // Any artwork that isn't a hex color is treated as Base64 image data; a decoding
                // exception here reaches the caller's palette fallback.
                byte[] decoded = Base64Codec.decodeBase64(color.getArtwork());
                if (decoded.length != 0) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                        Resources resources = this.context.getResources();
                        Objects.requireNonNull(bitmap);
                        // The decoded image replaces the ornament with zero corner radius, and the
                        // logo is made INVISIBLE while keeping its space.
                        imageView.setImageDrawable(new BitmapDrawable(resources, DeviceUtils.roundCorners(bitmap, DimensionUtils.dpToPx(0))));
                        logoView.setVisibility(4);
                    } catch (Exception e) {
                        cardView.setCardBackgroundColor(Color.parseColor("#" + color.getDefault()));
                    }
                } else {
                    // An empty decoded image falls back to the default color.
                    cardView.setCardBackgroundColor(Color.parseColor("#" + color.getDefault()));
                }
            }
        } else {
            cardView.setCardBackgroundColor(Color.parseColor("#" + color.getDefault()));
        }
    }

    private Integer visualColorIndex(int i) {
        VirtualCardVisualInfo info = this.visualInfoByNumber.get(this.items.get(i));
        // A card without visual info gets palette index 0.
        return info != null ? info.getColor() : Integer.valueOf(0);
    }

    private static int paletteColor(Integer colorIndex) {
        int[] colors = AppCore.getAppContext().getResources().getIntArray(R.array.virtual_card_colors);
        // Index 0, null, negative or too large all give colors[0]; with five colors, index 3 gives
        // colors[3] and index 5 gives colors[0].
        return colorIndex != null && colorIndex.intValue() > 0 && colorIndex.intValue() < colors.length
                ? colors[colorIndex.intValue()] : colors[0];
    }

    private boolean isStatusHidden(int i, String number) {
        // The status shows only when all hold: statusByNumber is not TRUE, the number is not
        // empty, the code is 200 and the stale flag is not TRUE; any other case hides it.
        if (!Objects.equals(this.statusByNumber.get(this.items.get(i)), Boolean.TRUE) && number != null && number.length() != 0) {
            Integer statusCode = this.statusCodeByNumber.get(this.items.get(i));
            if (statusCode != null && statusCode.intValue() == 200) {
                return Objects.equals(this.confirmedByNumber.get(this.items.get(i)), Boolean.TRUE);
            }
        }
        return true;
    }

    /**
     * Returns the value of the first field whose label equals the given label exactly, or null
     * when there is none.
     */
    private static String fieldValue(PCardInfoDetail detail, String label) {
        if (detail == null) {
            return null;
        }
        List<PCardInfoField> fields = detail.getFields();
        if (fields == null) {
            return null;
        }
        for (PCardInfoField field : fields) {
            if (Objects.equals(field.getLabel(), label)) {
                return field.getValue();
            }
        }
        return null;
    }

    public final void updateData(HashMap<String, VirtualCardVisualInfo> newVisualInfo, HashMap<String, CardListItem> newCards,
            HashMap<String, Boolean> newStatuses, HashMap<String, PCardInfoDetail> newDetails, HashMap<String, String> newImages,
            HashMap<Integer, CardColor> newColors, HashMap<Integer, CardProfile> newProfiles, HashMap<String, Integer> newProfileIds,
            List<CardListItem> newCardList, boolean enableNewCard) {
        new HashMap<>();
        new HashMap<>();
        List<String> list;
        HashMap<String, Integer> statusCodes;
        HashMap<String, Boolean> staleFlags;
        // In the hideDetails mode the page list is just the selected card id, with no activation
        // or "new" pages.
        if (this.hideDetails) {
            String selected = SettingsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore3.regionGroup, SettingsStore3.region),
                    "virtual-card-selected", "");
            Objects.requireNonNull(selected);
            // A missing setting falls back to an empty string, so the list always has one entry.
            list = kotlin.collections.CollectionsKt.listOf(selected);
            statusCodes = buildStatusMap(list);
            staleFlags = buildStaleMap(list);
        } else {
            String userSet;
            ArrayList<String> userItems = new ArrayList<>((userSet = SettingsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore3.regionGroup,
                    SettingsStore3.region), "virtual-card-user-set", null)) != null ? (Collection) StringsKt.split(userSet, new String[]{"|"}, false, 0)
                    : EmptyList.INSTANCE);
            // list refers to the same ArrayList, so the entries appended below are part of it.
            list = userItems;
            // Cards not yet known by number are offered for activation
            ArrayList<CardListItem> missingCards = new ArrayList<>();
            for (CardListItem item : newCardList) {
                CardListItem known = null;
                Collection<CardListItem> knownCards = newCards.values();
                // Each card is searched linearly among the known cards, so the cost grows with the
                // product of both sizes.
                for (CardListItem candidate : knownCards) {
                    if (Objects.equals(candidate.getNumber(), item.getNumber())) {
                        known = candidate;
                        break;
                    }
                }
                if (known == null) {
                    // Only cards with no known card of the same number are offered for activation,
                    // unlike loadData, which adds one for every card.
                    missingCards.add(item);
                }
            }
            for (CardListItem item : missingCards) {
                userItems.add("activate_" + item.getNumber());
            }
            // Unlike loadData, "new" is added here only when allowNewCard is false.
            if (FeatureFlags.isCardIssueEnabled() && !this.allowNewCard && enableNewCard) {
                userItems.add("new");
            }
            statusCodes = buildStatusMap(list);
            staleFlags = buildStaleMap(list);
        }
        // When everything matches, nothing is assigned and no redraw or callback happens; the new
        // card list counts as equal once its size matches.
        if (Objects.equals(newVisualInfo, this.visualInfoByNumber) && Objects.equals(newCards, this.cardItemByNumber)) {
            if (Objects.equals(list, this.items)
                    && Objects.equals(statusCodes, this.statusCodeByNumber)
                    && Objects.equals(staleFlags, this.confirmedByNumber)
                    && Objects.equals(this.statusByNumber, newStatuses)
                    && Objects.equals(newDetails, this.detailByNumber)
                    && Objects.equals(newImages, this.imageByNumber) && newCardList.size() == this.cardItemsList.size()
                    && Objects.equals(newColors, this.colorById)
                    && Objects.equals(newProfiles, this.profileById)
                    && Objects.equals(newProfileIds, this.profileIdByNumber) && this.newCardEnabled == enableNewCard) {
                return;
            }
        }
        // The given maps and list are kept as they are, so the caller's objects become the
        // adapter's state.
        this.visualInfoByNumber = newVisualInfo;
        this.cardItemByNumber = newCards;
        this.detailByNumber = newDetails;
        this.imageByNumber = newImages;
        this.profileIdByNumber = newProfileIds;
        this.colorById = newColors;
        this.profileById = newProfiles;
        this.items = list;
        this.itemList = list;
        this.statusCodeByNumber = statusCodes;
        this.newCardEnabled = enableNewCard;
        this.cardItemsList = newCardList;
        this.confirmedByNumber = staleFlags;
        this.statusByNumber = newStatuses;
        // A full redraw, since no per-item change is computed.
        notifyDataSetChanged();
        Function1 callback = this.onItemsChanged;
        if (callback != null) {
            callback.invoke(Unit.INSTANCE);
        }
    }

    public final void loadData() {
        // Builds the same page list as updateData from settings and the constructor's card list,
        // then fills only the status and stale maps; the other maps stay empty until updateData.
        if (this.hideDetails) {
            String selected = SettingsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore3.regionGroup, SettingsStore3.region),
                    "virtual-card-selected", "");
            Objects.requireNonNull(selected);
            List<String> list = kotlin.collections.CollectionsKt.listOf(selected);
            this.items = list;
            this.itemList = list;
            this.statusCodeByNumber = buildStatusMap(list);
            this.confirmedByNumber = buildStaleMap(list);
        } else {
            String userSet;
            ArrayList<String> list = new ArrayList<>((userSet = SettingsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore3.regionGroup,
                    SettingsStore3.region), "virtual-card-user-set", null)) != null ? (Collection) StringsKt.split(userSet, new String[]{"|"}, false, 0)
                    : EmptyList.INSTANCE);
            CollectionsKt.joinToString(list, "|", "", "", -1, "...", null);
            // Every card in the list gets an activation page here, as the known-card map is still
            // empty.
            for (CardListItem item : this.cardItemsList) {
                list.add("activate_" + item.getNumber());
            }
            if (FeatureFlags.isCardIssueEnabled() && this.newCardEnabled) {
                list.add("new");
            }
            this.items = list;
            this.itemList = list;
            this.statusCodeByNumber = buildStatusMap(list);
            this.confirmedByNumber = buildStaleMap(list);
        }
    }

    /** The pages of the carousel (card ids, "new" for the add-card page), as the screens count them. */
    public final List<String> getCards() {
        // Returns the live list, which updateData replaces on each applied change.
        return this.items;
    }
}
