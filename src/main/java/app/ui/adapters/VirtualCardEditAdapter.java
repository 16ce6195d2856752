/*
 * Backs a RecyclerView list for editing virtual cards by flattening three sources into one run of
 * row positions. The user's own card ids, read from regional settings, come first, then other
 * cards passed in by the caller, then, when restorable cards exist, a header row followed by those
 * cards. Per-id state such as status codes, expiry and pending flags, visual info, profiles and
 * colours lives in maps keyed by the id string, either loaded from SettingsStore or supplied
 * through setCardData. Every change to that state ends by recomputing the enabled and editable
 * position lists through updatePositions. The SwipeStateProvider methods expose which positions
 * are locked, enabled or editable and react to moves, which reorder only the user's ids and report
 * the new order through onOrderChanged, while onBindViewHolder picks the section for a row from
 * the position arithmetic and fills one shared row layout.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.TouchAnimationListener;
import app.ui2.SettingsStore;
import app.ui2.TagLogClickListener;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.common2.Base64Codec;
import app.common2.ByteUtils;
import app.common2.SettingsStore2;
import app.common2.DeviceUtils;
import app.common2.RegionSettings;
import app.host.session.DimensionUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.core.content.ContextCompat;
import app.ui.swipe.SwipeStateProvider;
import app.ui.swipe.ViewHolderBinder;
import kotlin.text.StringsKt;
import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.card.CardListItem;
import ru.cyvezo.transport.api.models.card.CardProfileColor;
import ru.cyvezo.transport.utils.SettingsKeys;
import ru.cyvezo.transport.virtualcard.CardColor;
import ru.cyvezo.transport.virtualcard.CardProfile;
import ru.cyvezo.transport.virtualcard.PCardInfoDetail;
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo;

/**
 * Rows are indexed as vids first (0 to vids.size()-1), then cards, then, only if restoreCards is
 * non-empty, one header row at vids.size()+cards.size() with the restore cards after it; every
 * position calculation in the class repeats this layout, so changing the section order means
 * changing getItemCount, getLockedPositions, updatePositions and onBindViewHolder together.
 */
public final class VirtualCardEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeStateProvider {
    public final Context context;

    public final ViewHolderBinder dragStartListener;
    /**
     * Thirty dp converted to pixels once at construction and returned unchanged by getIconSize.
     */
    public final int iconSize;

    /**
     * Called by setSwipeState with the id at the given row passed as both arguments; when left
     * null, nothing is called.
     */
    public Function2 onItemDragged;

    /**
     * Receives the id string at the position given to setPendingPosition; when left null, nothing
     * is called.
     */
    public Function1 onItemClick;

    /**
     * Receives the reordered ids, minus every id starting with activate_, after each successful
     * onItemMoved.
     */
    public Function1 onOrderChanged;

    public Function2 onItemSwapped;
    /**
     * The user's card ids in display order, split on | from the regional virtual-card-user-set
     * setting; each id is the key into every per-card map below, and its list index is its row
     * position.
     */
    public ArrayList<String> vids;
    /**
     * Row positions returned by getEnabledPositions, rebuilt only by updatePositions.
     */
    public List enabledPositions;
    /**
     * Row positions returned by getEditablePositions; updatePositions never puts an id row here,
     * only card, header and restore rows.
     */
    public List extraPositions;
    /**
     * Cards shown after the ids: the list passed to setCardData with every card whose number
     * matches a value in cardItems removed.
     */
    public List cards = EmptyList.INSTANCE;
    /**
     * Cards shown after the header row; a non-empty list is what adds the header row to the count.
     */
    public List restoreCards = EmptyList.INSTANCE;
    public HashMap<String, VirtualCardVisualInfo> visualInfos = new HashMap<>();
    public HashMap<String, CardListItem> cardItems = new HashMap<>();
    public HashMap<String, Integer> profileIds = new HashMap<>();
    public HashMap<Integer, CardProfile> profilesById = new HashMap<>();
    public HashMap<Integer, CardColor> colorsById = new HashMap<>();
    /**
     * Status code per id as read by loadStatuses; 200 is the only value for which updatePositions
     * can leave an id out of the enabled list and onBindViewHolder can show its row unblocked.
     */
    public HashMap<String, Integer> statuses = new HashMap<>();
    /**
     * Per id, true when isExpired found the saved status time 48 hours or more away from now.
     */
    public HashMap<String, Boolean> expiredFlags = new HashMap<>();
    /**
     * Per-id pending state supplied by setCardData; a true value keeps the id enabled and its row
     * blocked whatever its status.
     */
    public HashMap<String, Boolean> pendingFlags = new HashMap<>();
    public HashMap<String, PCardInfoDetail> cardDetails = new HashMap<>();

    public VirtualCardEditAdapter(Context context, ViewHolderBinder dragStartListener) {
        this.context = context;
        EmptyList emptyList = EmptyList.INSTANCE;
        this.dragStartListener = dragStartListener;
        this.vids = new ArrayList<>();
        this.enabledPositions = emptyList;
        this.iconSize = DimensionUtils.dpToPx(30);
        this.extraPositions = emptyList;
        // Field initialisers have run by now, so updatePositions inside loadUserSet sees an empty
        // pendingFlags map and empty cards and restoreCards lists, and the first positions cover
        // id rows only; the placeholder vids and position lists set above are replaced here.
        loadUserSet();
    }

    @Override // app.ui.swipe.SwipeStateProvider
    public void reset() {
    }

    /**
     * Collects locked rows: every id starting with activate_, every card row, the header row and
     * every restore row, so id rows not starting with activate_ are the only ones left out. Each
     * section has its own try, so a failure in one still returns what the others added. Example:
     * vids [activate_x, a], one card and two restore cards give [0, 2, 3, 4, 5].
     */
    @Override // app.ui.swipe.SwipeStateProvider
    public List<Integer> getLockedPositions() {
        ArrayList<Integer> lockedPositions = new ArrayList<>();
        try {
            Iterator<String> it = (this.vids).iterator();
            int j = 0;
            while(it.hasNext()) {
                Object next = it.next();
                int i = j + 1;
                if (StringsKt.startsWith((String) next, "activate_", false)) {
                    lockedPositions.add(j);
                }
                j = i;
            }
        } catch(Exception e) {
        }

        try {
            if(!this.cards.isEmpty()) {
                int size = this.cards.size();
                for(int i2 = 0; i2 < size; i2++) {
                    lockedPositions.add((this.vids).size() + i2);
                }
            }
        } catch(Exception e) {
        }

        // The header row takes vids.size()+cards.size() and each restore card sits one further on,
        // hence the +1 inside the loop.
        try {
            if(!this.restoreCards.isEmpty()) {
                int size = (this.vids).size();
                int size2 = this.cards.size();
                int i3 = size + size2;
                lockedPositions.add(i3);
                Collection listCollection = this.restoreCards;
                Iterator it2 = ((Iterable) listCollection).iterator();
                int intValue = 0;
                while(it2.hasNext()) {
                    it2.next();
                    int i4 = intValue + 1;
                    lockedPositions.add((this.vids).size() + this.cards.size() + intValue + 1);
                    intValue = i4;
                }
            }
        } catch (Exception e) {
        }
        return lockedPositions;
    }

    /**
     * With two or more ids, answers false for an id starting with activate_ and true for any other
     * id, and also true when the position is past the ids or the lookup otherwise throws; with one
     * id or none it always answers false.
     */
    @Override // app.ui.swipe.SwipeStateProvider
    public boolean isSwipeBlocked(Integer pos) {
        if ((this.vids).size() > 1) {
            try {
                Integer num = pos;
                return true ^ StringsKt.startsWith((String) (this.vids).get(num), "activate_", false);
            } catch (Exception e){
                return true;
            }
        }
        return false;
    }

    /**
     * Redraws every row and then hands the id at position to onItemClick; a position outside the
     * ids throws inside the try and is dropped silently, although the redraw has already been
     * requested.
     */
    @Override // app.ui.swipe.SwipeStateProvider
    public void setPendingPosition(int position) {
        try {
            notifyDataSetChanged();
            Function1 callback = this.onItemClick;
            if (callback != null) {
                callback.invoke((this.vids).get(position));
            }
        } catch (Exception e) {
        }
    }

    @Override // app.ui.swipe.SwipeStateProvider
    public int getIconSize() {
        return this.iconSize;
    }

    @Override // app.ui.swipe.SwipeStateProvider
    public List<Integer> getEnabledPositions() {
        return this.enabledPositions;
    }

    @Override // app.ui.swipe.SwipeStateProvider
    public boolean isLeftSwipeEnabled() {
        return true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // User cards, then the other cards, then a header row followed by the restorable cards
        if (!(this.restoreCards).isEmpty()) {
            // Example: 3 ids, 2 cards and 2 restore cards give 3+2+1+2 = 8 rows, the 1 being the
            // header; with no restore cards the same data gives 5.
            int size = (this.vids).size();
            int size2 = (this.restoreCards).size() + size + 1;
            return (this.cards).size() + size2;
        }
        return (this.vids).size() + (this.cards).size();
    }

    /**
     * Unlike its neighbours this has no try, so i must index vids; a card, header or restore
     * position makes get throw to the caller.
     */
    @Override // app.ui.swipe.SwipeStateProvider
    public void setSwipeState(int i) {
        notifyDataSetChanged();
        Function2 callback = this.onItemDragged;
        if (callback != null) {
            callback.invoke((this.vids).get(i), (this.vids).get(i));
        }
    }

    /**
     * Only ids are reordered: the swap runs on vids, so a move touching a card, header or restore
     * row throws there, nothing moves and false is returned. Positions are recomputed right after
     * the swap because the enabled list holds id indexes, which the swap has just exchanged.
     */
    @Override // app.ui.swipe.SwipeStateProvider
    public boolean onItemMoved(int i, int i2) {
        try {
            Collections.swap((this.vids), i, i2);
            notifyItemMoved(i, i2);
            updatePositions(this.vids);
        } catch(Exception e) {
            return false;
        }

        // The activate_ ids are left out of the reported order; a missing onOrderChanged or a
        // failure in this block still reports the move as done by returning true.
        try {
            ArrayList<String> arrayList = new ArrayList<>();
            for (String str : (ArrayList<String>)this.vids) {
                if (!StringsKt.startsWith(str, "activate_", false)) {
                    arrayList.add(str);
                }
            }
            Function1 callback = this.onOrderChanged;
            if (callback != null) {
                callback.invoke(arrayList);
            }
        } catch(Exception e) {
        }

        return true;
    }

    @Override // app.ui.swipe.SwipeStateProvider
    public List<Integer> getEditablePositions() {
        return this.extraPositions;
    }

    /**
     * Reads the time saved for the id under the regional virtual-card group, truncates it to
     * midnight of its day in the device time zone, and calls the id expired once now is 48 hours
     * or more from that midnight in either direction; a saved value of zero or less never counts
     * as expired. Exceptions from building the key pass to the caller.
     */
    public final boolean isExpired(String vid) {
        String hexString = ByteUtils.toHexString(SettingsStore.hash(Base64Codec.toBytes(vid)));
        // The settings key is the hex form of the hash of the vid's bytes, the same derivation
        // loadStatuses and the card worker use.
        long statusTime = SettingsStore.getLong(SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), "virtual-card-status-time-".concat(hexString));
        if (statusTime > 0) {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(statusTime);
            // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the cut-off
            // counts from the start of the saved day rather than from the exact saved moment.
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            // Example: a time saved at 23:00 on day 1 becomes 00:00 on day 1, so the id turns
            // expired at 00:00 on day 3, only 25 hours after the save; Math.abs also expires a
            // saved time 48 hours or more in the future.
            if (Math.abs(System.currentTimeMillis() - instance.getTimeInMillis()) >= TimeUnit.HOURS.toMillis(48L)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds a status map for the given ids from the regional settings, using the same hex-of-hash
     * key as isExpired with the virtual-card-status- prefix. An id whose key building throws is
     * left out, so a later lookup returns null; duplicate ids collapse into one entry.
     */
    public final HashMap<String, Integer> loadStatuses(List<String> list) {
        HashMap<String, Integer> linkedHashMap = new HashMap<>();
        for (String vid : list) {
            try {
                String hexString = ByteUtils.toHexString(SettingsStore.hash(Base64Codec.toBytes(vid)));
                int i = SettingsStore.getInt(-1, SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), "virtual-card-status-".concat(hexString));
                // -1 is the read default, so an id with no saved status ends up as 0, the same as
                // an explicitly saved 0.
                if (i == -1) {
                    i = 0;
                }
                linkedHashMap.put(vid, i);
            } catch(Exception e) {
            }
        }
        return linkedHashMap;
    }

    /**
     * Wraps isExpired for each id; an id for which it throws gets no entry, and since callers
     * compare entries with true, a missing one reads as not expired.
     */
    public final HashMap<String, Boolean> loadExpiredFlags(List<String> list) {
        HashMap<String, Boolean> linkedHashMap = new HashMap<>();
        for(String vid : list) {
            try {
                linkedHashMap.put(vid, Boolean.valueOf(this.isExpired(vid)));
            } catch(Exception e) {
            }
        }
        return linkedHashMap;
    }

    /**
     * Rebuilds both position lists from the ids passed in and the current cards, restoreCards,
     * statuses, expiredFlags and pendingFlags, so those fields must already hold the new data. The
     * lists are built locally and assigned together only at the end, so a failure part-way keeps
     * the previous lists.
     */
    public final void updatePositions(List<String> arrayList) {
        try {

            ArrayList<Integer> editable = new ArrayList<>();
            ArrayList<Integer> enabled = new ArrayList<>();

            Iterator<String> it = arrayList.iterator();
            int vidIndex = 0;
            while(it.hasNext()) {
                Object next = it.next();
                int i = vidIndex + 1;

                String vid = (String) next;
                Integer status = this.statuses.get(vid);
                // An id row is enabled when its status is missing or not 200, or when a 200 status
                // is expired or pending; a 200 id that is neither stays out of the list. Id rows
                // are never editable.
                if (status == null || status != 200) {
                    enabled.add(vidIndex);
                } else if (Objects.equals(this.expiredFlags.get(vid), true) || Objects.equals(this.pendingFlags.get(vid), true)) {
                    enabled.add(vidIndex);
                }

                vidIndex = i;
            }
            // All card rows, the header and every restore row are both editable and enabled.
            // Example: ids a (200, not expired) and b (0), one card and one restore card give
            // enabled [1, 2, 3, 4] and editable [2, 3, 4].
            if(!this.cards.isEmpty()) {
                int size = this.cards.size();
                for(int i2 = 0; i2 < size; i2++) {
                    editable.add(arrayList.size() + i2);
                    enabled.add(arrayList.size() + i2);
                }
            }
            if(!this.restoreCards.isEmpty()) {
                int size = arrayList.size();
                int size2 = this.cards.size();
                int i3 = size + size2;
                editable.add(i3);
                enabled.add(i3);

                int size3 = this.restoreCards.size();
                for(int i4 = 0; i4 < size3; i4++) {
                    int size4 = arrayList.size() + this.cards.size() + i4 + 1;
                    editable.add(size4);
                    enabled.add(size4);
                }
            }

            this.extraPositions = editable;
            this.enabledPositions = enabled;

        } catch(Exception e) {
        }
    }

    /** The list editor's name for setCardData (same arguments, in the same order). */
    public final void setData(HashMap<String, VirtualCardVisualInfo> visuals, HashMap<String, CardListItem> items, HashMap<String, Boolean> active, List<CardListItem> restoreCards, List<CardListItem> waitingCards, HashMap<String, PCardInfoDetail> details, HashMap<Integer, CardColor> colors, HashMap<Integer, CardProfile> profiles, HashMap<String, Integer> profileIds) {
        // Wrapping restoreCards in a new ArrayList meets setCardData's ArrayList parameter and
        // gives the adapter a list of its own, so later changes to the caller's list don't alter
        // the stored restore rows.
        setCardData(visuals, items, active, new ArrayList<CardListItem>(restoreCards), waitingCards, details, colors, profiles, profileIds);
    }

    /**
     * The ids are reread from settings rather than taken from the arguments, and their statuses
     * and expired flags are reloaded, so saved changes appear on every call. All new state is
     * compared with the current state and replaced only when something differs, which avoids a
     * full redraw on an identical refresh.
     */
    public final void setCardData(HashMap<String, VirtualCardVisualInfo> newVisualInfo, HashMap<String, CardListItem> newCardItems, HashMap<String, Boolean> newPendingFlags, ArrayList<CardListItem> newRestoreCards, List<CardListItem> cardItems, HashMap<String, PCardInfoDetail> newCardDetails, HashMap<Integer, CardColor> newCardColors, HashMap<Integer, CardProfile> newProfileMap, HashMap<String, Integer> cardProfileIds) {
        String userSetKey = SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region);
        String str = SettingsStore.getString(userSetKey, "virtual-card-user-set", null);
        ArrayList<String> userSet = new ArrayList<String>(str != null ? (Collection) StringsKt.split(str, new String[]{"|"}, false, 0) : EmptyList.INSTANCE);

        // Keep only the cards whose number is not among the user's virtual cards
        ArrayList<CardListItem> otherCards = new ArrayList<>();
        // For each card every value of newCardItems is scanned, so the cost grows with both sizes;
        // Objects.equals makes two null numbers count as a match, dropping the card.
        for (CardListItem cardListItem : cardItems) {
            Collection<CardListItem> values = newCardItems.values();
            Iterator<CardListItem> it = values.iterator();
            CardListItem sameNumberItem = null;
            while (it.hasNext()) {
                CardListItem obj = it.next();
                if (Objects.equals(obj.getNumber(), cardListItem.getNumber())) {
                    sameNumberItem = obj;
                    break;
                }
            }
            if (sameNumberItem == null) {
                otherCards.add(cardListItem);
            }
        }

        HashMap<String, Integer> statuses = this.loadStatuses(userSet);
        HashMap<String, Boolean> expiredFlags = this.loadExpiredFlags(userSet);

        // Restore cards are compared by size and containsAll, so a reordering of them alone does
        // not count as a change.
        if (!Objects.equals(newVisualInfo, this.visualInfos) ||
                !Objects.equals(newCardItems, this.cardItems) ||
                !Objects.equals(userSet, this.vids) ||
                !Objects.equals(statuses, this.statuses) ||
                !Objects.equals(expiredFlags, this.expiredFlags) ||
                !Objects.equals(this.pendingFlags, newPendingFlags) ||
                !Objects.equals(newCardDetails, this.cardDetails) ||
                cardItems.size() != this.cards.size() ||
                this.restoreCards.size() != newRestoreCards.size() ||
                !this.restoreCards.containsAll(newRestoreCards) ||
                !Objects.equals(newCardColors, this.colorsById) ||
                !Objects.equals(newProfileMap, this.profilesById) ||
                !Objects.equals(cardProfileIds, this.profileIds)
        ) {
            this.visualInfos = newVisualInfo;
            this.cardItems = newCardItems;
            this.profileIds = cardProfileIds;
            this.colorsById = newCardColors;
            this.profilesById = newProfileMap;
            this.vids = userSet;
            this.statuses = statuses;
            this.cardDetails = newCardDetails;
            // cards and restoreCards are assigned before updatePositions runs because it reads
            // them; calling it earlier would compute positions for the old sections.
            this.cards = otherCards;
            this.restoreCards = newRestoreCards;
            this.expiredFlags = expiredFlags;
            this.pendingFlags = newPendingFlags;
            updatePositions(userSet);
            notifyDataSetChanged();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Holders are recycled, so every view's visibility, listeners and blocked state are reset
        // here before the branch for this row sets its own; a branch that fails part-way leaves
        // these defaults showing.
        CardViewHolder cardHolder = (CardViewHolder) holder;
        cardHolder.cardNumber.setVisibility(View.VISIBLE);
        cardHolder.colorIcon.setVisibility(View.VISIBLE);
        cardHolder.controlFlag.setVisibility(View.VISIBLE);
        cardHolder.changeLayout.setVisibility(View.VISIBLE);
        cardHolder.cardNumberOnly.setVisibility(View.GONE);
        cardHolder.cardDescription.setVisibility(View.VISIBLE);
        cardHolder.typeDivider.setVisibility(View.GONE);
        cardHolder.setBlocked(false);
        cardHolder.controlFlag.setOnClickListener(new TagLogClickListener(9));
        cardHolder.changeLayout.setOnClickListener(new TagLogClickListener(10));
        cardHolder.dummyHolder.setVisibility(View.VISIBLE);
        cardHolder.expiryText.setVisibility(View.GONE);


        // Rows at or past vids.size()+cards.size() are the header or restore rows; the divider is
        // hidden only under the final row of the list.
        if (i >= (this.vids).size() + (this.cards).size()) {
            View view = cardHolder.itemDivider;
            int itemCount = getItemCount();
            if (i == itemCount - 1) {
                itemCount = View.GONE;
            } else {
                itemCount = View.VISIBLE;
            }
            view.setVisibility(itemCount);
            // The header row hides the number, description, icons and item divider and shows only
            // typeDivider.
            if (i == (this.vids).size() + (this.cards).size()) {
                cardHolder.cardNumber.setVisibility(View.GONE);
                cardHolder.cardNumberOnly.setVisibility(View.GONE);
                cardHolder.cardDescription.setVisibility(View.GONE);
                cardHolder.colorIcon.setVisibility(View.GONE);
                cardHolder.controlFlag.setVisibility(View.GONE);
                cardHolder.itemDivider.setVisibility(View.GONE);
                cardHolder.typeDivider.setVisibility(View.VISIBLE);
                cardHolder.expiryText.setVisibility(View.GONE);
                cardHolder.changeLayout.setOnClickListener(new TagLogClickListener(11));
                cardHolder.controlFlag.setOnClickListener(new TagLogClickListener(12));

                cardHolder.changeLayout.setVisibility(View.GONE);
                cardHolder.dummyHolder.setVisibility(View.GONE);
            } else {
                cardHolder.cardDescription.setText(this.context.getString(R.string.virtCardRestoreCardProfileText));

                TextView cardNumberTextView = cardHolder.cardNumber;
                String number = "";
                try {
                    // The restore index is the position minus ids, cards and the header: with 2
                    // ids and 1 card, position 3 is the header and position 4 shows
                    // restoreCards[0]. A failed lookup leaves the number blank.
                    CardListItem cardListItem2 = (CardListItem) (this.restoreCards).get(i - (this.vids).size() - (this.cards).size() - 1);

                    number = SettingsStore2.abbreviate(cardListItem2.getNumber(), false);
                } catch(Exception e) {
                }
                cardNumberTextView.setText(number);

                cardHolder.colorIcon.setImageResource(R.drawable.bg_vcolor_restore);
                cardHolder.controlFlag.setImageResource(R.drawable.ic_profile_restore);
                cardHolder.controlFlag.setOnClickListener(new ServiceClickListener(i, 1, this));
                cardHolder.changeLayout.setOnClickListener(new TagLogClickListener(13));
                CardListItem cardListItem3 = (CardListItem) this.restoreCards.get(i - (this.vids).size() - (this.cards).size() - 1);
                cardHolder.bindExpiry(cardListItem3.getExpdate(), false);
            }
        } else if (i >= (this.vids).size()) {
            try {
                // Card rows index cards by the position minus the id count; the drag handle is
                // hidden, and any failure in this block leaves the reset defaults in place.
                CardListItem cardListItem2 = (CardListItem) (this.cards).get(i - (this.vids).size());
                cardHolder.controlFlag.setVisibility(View.GONE);
                String number2 = SettingsStore2.abbreviate(cardListItem2.getNumber(), false);
                cardHolder.cardNumber.setText(number2);
                cardHolder.cardNumberOnly.setText(number2);
                cardHolder.cardDescription.setText(this.context.getString(R.string.appBarTitleVirtualCard));
                try {
                    // The profile name replaces the default title only when it is non-empty; a
                    // missing profile or name keeps appBarTitleVirtualCard.
                    CardProfile profile = (CardProfile) (this.profilesById).get(cardListItem2.getProfile());
                    String name = profile != null ? profile.getName() : null;
                    if (name == null || name.length() == 0) {
                        cardHolder.cardDescription.setText(this.context.getString(R.string.appBarTitleVirtualCard));
                    } else {
                        cardHolder.cardDescription.setText(profile != null ? profile.getName() : null);
                    }
                } catch(Exception e) {
                    cardHolder.cardDescription.setText(this.context.getString(R.string.appBarTitleVirtualCard));
                }

                cardHolder.cardNumberOnly.setVisibility(View.GONE);
                cardHolder.cardDescription.setVisibility(View.VISIBLE);
                cardHolder.cardNumber.setVisibility(View.VISIBLE);
                cardHolder.colorIcon.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(0));
                try {
                    CardProfile profile = (CardProfile) (this.profilesById).get(cardListItem2.getProfile());
                    CardProfileColor profileColor = profile != null ? profile.getColor() : null;
                    // The colour comes from the card profile's colour id looked up in colorsById;
                    // a missing profile or colour, or a value that fails to parse, falls back to
                    // createVirtualCardOvalIcon(0).
                    CardColor color = (CardColor) (this.colorsById).get(profileColor != null ? profileColor.getId() : null);
                    if (color == null) {
                        cardHolder.colorIcon.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(0));
                    } else {
                        try {
                            ImageView imageView = cardHolder.colorIcon;
                            String colorString = color.getDefault();
                            // Color.parseColor needs a leading #, so one is added when missing:
                            // FF8800 becomes #FF8800, while #FF8800 is used as is.
                            int color2 = Color.parseColor(!StringsKt.startsWith(colorString, "#", false) ? "#".concat(colorString) : colorString);
                            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                            shapeDrawable.setIntrinsicHeight(1);
                            shapeDrawable.setIntrinsicWidth(1);
                            shapeDrawable.getPaint().setColor(color2);
                            imageView.setImageDrawable(shapeDrawable);
                        } catch(Exception e) {
                            cardHolder.colorIcon.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(0));
                        }
                    }
                } catch(Exception e) {
                    cardHolder.colorIcon.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(0));
                }
                // Card rows are always shown blocked.
                cardHolder.setBlocked(true);
                cardHolder.bindExpiry(cardListItem2.getExpdate(), true);
                cardHolder.changeLayout.setOnClickListener(new TagLogClickListener(14));
            } catch(Exception e) {
            }

            View view2 = cardHolder.itemDivider;
            int subtraction = (this.vids).size();
            int sum = (this.cards).size();
            // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the last card row's divider keeps its
            // space but is not drawn.
            if (i == subtraction + sum - 1) {
                sum = 4;
            } else {
                sum = 0;
            }
            view2.setVisibility(sum);
        } else {
            try {
                // Id rows gather data from several maps keyed by the id; each lookup tolerates a
                // missing entry so the row still binds with fallbacks.
                cardHolder.controlFlag.setImageResource(R.drawable.ic_trcard);
                String str = (String) (this.vids).get(i);
                PCardInfoDetail detail = (PCardInfoDetail) (this.cardDetails).get(str);
                VirtualCardVisualInfo visual = (VirtualCardVisualInfo) (this.visualInfos).get(str);
                CardListItem cardItem = (CardListItem) (this.cardItems).get(str);
                String number3 = SettingsStore2.abbreviate(cardItem != null ? cardItem.getNumber() : null, false);

                String profileName;
                try {
                    Integer profileId = (Integer) (this.profileIds).get((this.vids).get(i));
                    CardProfile profile = (CardProfile) (this.profilesById).get(profileId);
                    String name = profile != null ? profile.getName() : null;
                    if (name == null || name.length() == 0) {
                        profileName = this.context.getString(R.string.appBarTitleVirtualCard);
                    } else {
                        profileName = profile != null ? profile.getName() : null;
                    }
                } catch(Exception e) {
                    profileName = this.context.getString(R.string.appBarTitleVirtualCard);
                }

                // Without a number the title line falls back to the profile name, and the
                // number-only line shows a status text: a status below 1, a missing one read as -1
                // included, gives virtualCardStatusWaitPayment, anything else
                // virtualCardStatusIssueProcess.
                cardHolder.cardNumber.setText(number3 == null || number3.length() == 0 ? profileName : number3);
                TextView textView = cardHolder.cardNumberOnly;
                String numberOnlyText = number3;
                if (number3 == null || number3.length() == 0) {
                    Integer status = (this.statuses).get(str);
                    int statusValue = status == null ? -1 : status;
                    numberOnlyText = (statusValue < 1 ? this.context.getString(R.string.virtualCardStatusWaitPayment) : this.context.getString(R.string.virtualCardStatusIssueProcess));
                }
                textView.setText(numberOnlyText);

                TextView cardDescription = cardHolder.cardDescription;
                VirtualCardVisualInfo virtualcard = (VirtualCardVisualInfo) (this.visualInfos).get(str);
                String infoText = virtualcard != null ? virtualcard.getName() : null;
                if (infoText == null || infoText.length() == 0) {
                    infoText = profileName;
                } else {
                    VirtualCardVisualInfo virtualcard2 = (VirtualCardVisualInfo) (this.visualInfos).get(str);
                    infoText = virtualcard2 != null ? virtualcard2.getName() : null;
                }
                cardDescription.setText(infoText);

                // This second assignment is the description that stays: a non-empty visual name
                // wins; otherwise -2 and 3 give virtualCardStatusRestoreProcess, 0 gives
                // virtualCardStatusWaitPayment, 1 and 2 give virtualCardStatusIssueProcess when
                // cardItems has no number and virtualCardStatusWaitPayment when it has one, and
                // any other status, a missing one included, keeps the profile name.
                TextView cardDescription2 = cardHolder.cardDescription;
                VirtualCardVisualInfo birthday = (VirtualCardVisualInfo) (this.visualInfos).get(str);
                String infoName = birthday != null ? birthday.getName() : null;
                if (infoName == null || infoName.length() == 0) {
                    Integer statusKey = (this.statuses).get(str);
                    int newStatus = statusKey == null ? -1 : statusKey;
                    if (newStatus != -2) {
                        if (newStatus == 0) {
                            profileName = this.context.getString(R.string.virtualCardStatusWaitPayment);
                        } else if (newStatus != 1 && newStatus != 2) {
                            if (newStatus == 3) {
                                profileName = this.context.getString(R.string.virtualCardStatusRestoreProcess);
                            }
                        } else {
                            CardListItem cardBalance = (CardListItem) (this.cardItems).get(str);
                            String balance = cardBalance != null ? cardBalance.getNumber() : null;
                            if (balance == null || balance.length() == 0) {
                                profileName = this.context.getString(R.string.virtualCardStatusIssueProcess);
                            } else {
                                profileName = this.context.getString(R.string.virtualCardStatusWaitPayment);
                            }
                        }
                    } else {
                        profileName = this.context.getString(R.string.virtualCardStatusRestoreProcess);
                    }
                } else {
                    VirtualCardVisualInfo birthday2 = (VirtualCardVisualInfo) (this.visualInfos).get(str);
                    profileName = birthday2 != null ? birthday2.getName() : null;
                }
                cardDescription2.setText(profileName);

                cardHolder.cardNumberOnly.setVisibility(View.GONE);
                cardHolder.cardDescription.setVisibility(View.VISIBLE);
                cardHolder.cardNumber.setVisibility(View.VISIBLE);
                cardHolder.controlFlag.setAlpha(1.0f);
                cardHolder.controlFlag.setVisibility(View.VISIBLE);
                // With one id or none the drag handle is made invisible, keeping its space;
                // otherwise it gets the drag icon and a touch listener tied to this adapter and
                // holder.
                if ((this.vids).size() <= 1) {
                    cardHolder.controlFlag.setVisibility(View.INVISIBLE);
                } else {
                    ImageView imageView2 = cardHolder.controlFlag;
                    Context context = App.lock.getAppContext();
                    Drawable dragIcon = ContextCompat.getDrawable(context, R.drawable.ic_trcard);
                    // A missing drawable throws here, the outer catch swallows it, and the rest of
                    // the row stays as reset.
                    Objects.requireNonNull(dragIcon);
                    imageView2.setImageDrawable(dragIcon);
                    cardHolder.controlFlag.setOnTouchListener(new TouchAnimationListener(2, this, cardHolder));
                    cardHolder.controlFlag.setOnClickListener(new TagLogClickListener(15));
                }

                // Profile colour first, the card's own colour as fallback
                try {
                    // The fallback passes the visual info's colour, or null when the id has no
                    // visual info; the # prefixing is the same as for card rows.
                    Integer profileId = (Integer) (this.profileIds).get(str);
                    CardProfile profile = (CardProfile) (this.profilesById).get(profileId);
                    CardProfileColor profileColor = profile != null ? profile.getColor() : null;
                    CardColor color = (CardColor) (this.colorsById).get(profileColor != null ? profileColor.getId() : null);

                    if (color == null) {
                        cardHolder.colorIcon.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(visual != null ? Integer.valueOf(visual.getColor()) : null));
                    } else {
                        try {
                            ImageView imageView3 = cardHolder.colorIcon;
                            String colorString = color.getDefault();
                            int color2 = Color.parseColor(!StringsKt.startsWith(colorString, "#", false) ? "#".concat(colorString) : colorString);
                            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                            shapeDrawable.setIntrinsicHeight(1);
                            shapeDrawable.setIntrinsicWidth(1);
                            shapeDrawable.getPaint().setColor(color2);
                            imageView3.setImageDrawable(shapeDrawable);
                        } catch(Exception e) {
                            cardHolder.colorIcon.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(visual != null ? Integer.valueOf(visual.getColor()) : null));
                        }
                    }
                } catch(Exception e) {
                    cardHolder.colorIcon.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(visual != null ? Integer.valueOf(visual.getColor()) : null));
                }

                boolean isBlocked;
                Boolean pendingFlag = (this.pendingFlags).get(str);
                // The row is unblocked only when the id is not pending, has a number, status 200
                // and no true expired flag; this mirrors updatePositions, except that a missing
                // number also blocks here. Example: number present, status 200, not expired, not
                // pending gives unblocked; the same with status 0 gives blocked.
                if (!Objects.equals(pendingFlag, true) && number3 != null && number3.length() != 0) {
                    Integer statusCode = (this.statuses).get(str);
                    if (statusCode == null || statusCode.intValue() != 200) {
                        isBlocked = true;
                    } else {
                        isBlocked = Objects.equals(this.expiredFlags.get(str), true);
                    }
                } else {
                    isBlocked = true;
                }
                cardHolder.setBlocked(isBlocked);

                // Expiry shows only for ids with a number: the detail's expiry date goes to
                // bindExpiryWarning, and when the detail has none or that call throws, the card
                // item's expiry date goes to bindExpiry instead.
                if (number3 != null && number3.length() != 0) {
                    String detailExpdate = detail != null ? detail.getExpdate() : null;
                    if (detailExpdate != null && detailExpdate.length() != 0) {
                        try {
                            cardHolder.bindExpiryWarning(detail.getExpdate());
                        } catch(Exception e) {
                            CardListItem cardItem2 = (CardListItem) (this.cardItems).get(str);
                            String expdate = cardItem2 != null ? cardItem2.getExpdate() : null;
                            cardHolder.bindExpiry(expdate, true);
                        }
                    } else {
                        CardListItem cardItem3 = (CardListItem) (this.cardItems).get(str);
                        String expdate2 = cardItem3 != null ? cardItem3.getExpdate() : null;

                        cardHolder.bindExpiry(expdate2, true);
                    }
                }

                // The click handler receives the abbreviated number, which may be empty, together
                // with the id.
                cardHolder.changeLayout.setOnClickListener(new DialogClickListener(number3, this, str));

                // The last id row hides its divider only when no card rows follow it.
                cardHolder.itemDivider.setVisibility(this.cards.isEmpty() && i == (this.vids).size() - 1 ? View.INVISIBLE : View.VISIBLE);
            } catch(Exception e) {
            }
        }
    }

    /**
     * Every row uses the same layout and holder type, which is what lets onBindViewHolder cast any
     * holder to CardViewHolder.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonUtils.inflateView(parent, "parent", R.layout.virtual_card_edit_item, parent, false);
        return new CardViewHolder(this, view);
    }

    /**
     * Loads ids, statuses and expired flags from settings and recomputes positions, but unlike
     * setCardData it does not notify the list, and it leaves the card lists, pending flags and
     * visual maps unchanged.
     */
    public final void loadUserSet() {

        String userSetKey = SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region);
        String str = SettingsStore.getString(userSetKey, "virtual-card-user-set", null);
        ArrayList<String> userSet = new ArrayList<String>(str != null ? (Collection) StringsKt.split(str, new String[]{"|"}, false, 0) : EmptyList.INSTANCE);
        this.vids = userSet;
        CollectionsKt.joinToString(userSet, "|", "", "", -1, "...", null);

        HashMap<String, Integer> s = loadStatuses(this.vids);
        this.statuses = s;

        HashMap<String, Boolean> e = loadExpiredFlags(this.vids);
        this.expiredFlags = e;

        // Runs last because updatePositions reads the statuses and expiredFlags assigned just
        // above.
        updatePositions(this.vids);
    }

}
