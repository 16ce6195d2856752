/*
 * Keeps the launcher's dynamic shortcuts for virtual transport cards in step with a list stored
 * per region in preferences. The list is Gson JSON, kept newest first. Each public change loads
 * the list, edits it, saves it and then rebuilds every dynamic shortcut from it, so the stored
 * order decides which cards get a shortcut. Each shortcut's id is the card's vid, which is how
 * later lookups and removals find it. Its icon is a colored rectangle drawn under a card glyph,
 * and tapping it opens FastPayActivity with that vid.
 */
package ru.cyvezo.transport.virtualcard;

import app.core.AppCore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kotlin.text.StringsKt;

import app.ui2.PrefsStore;

import app.common2.DebugLog;
import app.common2.FeatureFlags;
import android.graphics.Bitmap;
import app.common2.SettingsStore;

import androidx.core.graphics.drawable.DrawableKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.utils.SettingsKeys;

public final class VirtualCardShortcutHelper {
    /**
     * Single instance used to reach the private static helpers; all state lives in preferences,
     * not in fields.
     */
    public static final VirtualCardShortcutHelper INSTANCE = new VirtualCardShortcutHelper();
    /**
     * Tag passed to DebugLog by the add path.
     */
    private static final String TAG = "ShortcutsHelper";

    private VirtualCardShortcutHelper() {
    }

    public final String getTAG() {
        return TAG;
    }

    /** The icon drawn at its intrinsic size (that of the card glyph layer). */
    private static Bitmap toBitmap(Drawable drawable) {
        return DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
    }

    /**
     * Icon for a color given as an index into R.array.virtual_card_colors, not as an ARGB value.
     */
    private static synchronized IconCompat getIcon(int color) {
        return IconCompat.createWithBitmap(toBitmap(createDrawableIcon(color)));
    }

    /**
     * Adds a leading "#" when none is present, so "FF0000" becomes "#FF0000" before
     * Color.parseColor reads it.
     */
    private static synchronized IconCompat getIcon(String color) {
        String str = color;
        if (!StringsKt.contains(str, "#", false)) {
            str = "#" + color;
        }
        return IconCompat.createWithBitmap(toBitmap(createDrawableIcon(str)));
    }

    private static Drawable createDrawableIcon(int color) {
        // Eight zero radii give square corners, so the color fills the whole background rectangle.
        ShapeDrawable paint = new ShapeDrawable(new RoundRectShape(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, null, null));
        int[] colors = AppCore.getAppContext().getResources().getIntArray(R.array.virtual_card_colors);
        Paint paint2 = paint.getPaint();
        int i = color;
        int[] colors2 = AppCore.getAppContext().getResources().getIntArray(R.array.virtual_card_colors);
        // out-of-range color indexes fall back to the first color
        paint2.setColor(colors[i > 0 && color < colors2.length ? i : 0]);
        Resources resources = AppCore.getAppContext().getResources();
        Context appContext = AppCore.getAppContext();
        // The glyph is looked up by resource name at run time; as the second layer of the
        // LayerDrawable it is drawn on top of the colored shape.
        Drawable layer = androidx.core.content.ContextCompat.getDrawable(appContext, resources.getIdentifier("shortcut_vcard", "drawable", AppCore.getAppContext().getPackageName()));

        return new LayerDrawable(new Drawable[]{paint, layer});
    }

    private static Drawable createDrawableIcon(String color) {
        ShapeDrawable paint = new ShapeDrawable(new RoundRectShape(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, null, null));
        // Color.parseColor throws IllegalArgumentException on a malformed string; that reaches
        // addShortcut's catch, so only this card's shortcut is skipped.
        paint.getPaint().setColor(Color.parseColor(color));
        Resources resources = AppCore.getAppContext().getResources();
        Context appContext = AppCore.getAppContext();
        Drawable layer = androidx.core.content.ContextCompat.getDrawable(appContext, resources.getIdentifier("shortcut_vcard", "drawable", AppCore.getAppContext().getPackageName()));

        return new LayerDrawable(new Drawable[]{paint, layer});
    }

    /**
     * Builds one launcher shortcut whose id is the card vid, which removeShortcutById and
     * checkShortcuts compare against.
     */
    private static synchronized ShortcutInfoCompat createShortcut(VirtualCardShortcutInfo cardInfo) {
        ShortcutInfoCompat.Builder builder;
        Intent intent = new Intent(AppCore.getAppContext(), FastPayActivity.class);
        intent.setPackage(AppCore.getAppContext().getPackageName());
        // FastPayActivity receives the vid in the "shortcut" extra to know which card was chosen.
        intent.putExtra("shortcut", cardInfo.getVid());
        intent.setAction(Intent.ACTION_VIEW);
        builder = new ShortcutInfoCompat.Builder(AppCore.getAppContext(), cardInfo.getVid());
        builder.setShortLabel(cardInfo.getNumber());
        String name = cardInfo.getName();
        if (name == null || name.length() == 0) {
            // without a name, show the card number split into groups of three
            builder.setLongLabel(Pattern.compile("...").matcher(cardInfo.getNumber()).replaceAll("$0 "));
        } else {
            builder.setLongLabel(cardInfo.getName());
        }

        String cardColor = cardInfo.getCardColor();
        // A non-empty cardColor string takes precedence over the numeric color index.
        if (cardColor == null || cardColor.length() == 0) {
            builder.setIcon(getIcon(cardInfo.getColor()));
        } else {
            builder.setIcon(getIcon(cardInfo.getCardColor()));
        }
        builder.setIntents(new Intent[]{intent});

        ShortcutInfoCompat builded = builder.build();
        return builded;
    }

    /**
     * Moves or inserts the card at the head of the stored list, which gives it top priority when
     * recreateShortcuts trims to the launcher limit. If it is already first, nothing is saved or
     * rebuilt, so changed visuals for that card go through updateShortcutVisual instead.
     */
    public static synchronized void addWithReplaceToShortcuts(VirtualCardShortcutInfo cardInfo) {
        DebugLog.logDebug(TAG, "start add", false);
        LinkedList<VirtualCardShortcutInfo> list = loadList();
        if (list.isEmpty() || !Objects.equals(list.getFirst().getVid(), cardInfo.getVid())) {
            DebugLog.logDebug(TAG, "add require", false);
            // Dropping any existing entry with this vid before addFirst keeps vids unique: [B, A,
            // C] plus A gives [A, B, C].
            LinkedList<VirtualCardShortcutInfo> newList = removeFromList(list, cardInfo.getVid());
            newList.addFirst(cardInfo);
            saveList(newList);
            recreateShortcuts(newList);
        }
        DebugLog.logDebug(TAG, "finish add", false);
    }

    /**
     * Returns true when no stored entry has this vid, including when the list is empty. loadList
     * may reset the stored state first when the user is unregistered or the mode is off.
     */
    public static boolean cardNotPresent(String cardVid) {
        LinkedList<VirtualCardShortcutInfo> list = loadList();

        Collection<VirtualCardShortcutInfo> cards = list;
        boolean all = true;
        if (!(cards instanceof Collection) || !cards.isEmpty()) {
            Iterator<VirtualCardShortcutInfo> iterator = cards.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                VirtualCardShortcutInfo info = iterator.next();
                if (Objects.equals(info.getVid(), cardVid)) {
                    all = false;
                    break;
                }
            }
        }
        return all;
    }

    /**
     * Trims the stored list to the cards the user selected, then removes launcher shortcuts for
     * any other vid and rebuilds the rest. Any exception is swallowed, leaving the shortcuts as
     * they were at that point.
     */
    public static synchronized void checkShortcuts() {
        try {
            LinkedList<VirtualCardShortcutInfo> savedShortcuts = loadList();
            final List userSetList;
            if (FeatureFlags.isCardModeTwoEnabled()) {
                // The selection is one string of vids joined by "|"; a missing value yields no
                // selection, so every card is dropped.
                String wholeStr = PrefsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-user-set", null);
                userSetList = new ArrayList<>(wholeStr != null ? (Collection) StringsKt.split(wholeStr, new String[]{"|"}, false, 0) : EmptyList.INSTANCE);
            } else {
                userSetList = EmptyList.INSTANCE;
            }

            List<VirtualCardShortcutInfo> userSetShortcuts = new ArrayList<>();
            // Filtering the freshly loaded list keeps the stored newest-first order; vids in the
            // selection with no stored entry are ignored.
            for (VirtualCardShortcutInfo value : loadList()) {
                if (userSetList.contains(value.getVid())) {
                    userSetShortcuts.add(value);
                }
            }
            LinkedList<VirtualCardShortcutInfo> newList = new LinkedList<>(userSetShortcuts);
            List currentShortcuts = ShortcutManagerCompat.getDynamicShortcuts(AppCore.getAppContext());

            // The list is rewritten only when it actually changed. For example, saved [A, B] with
            // selection "A|B" gives [A, B], which is the same size and contains both, so nothing
            // is written. Selection "A" gives [A], whose size differs, so [A] is saved.
            if (newList.size() == savedShortcuts.size()) {
                List currentList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newList, 10));
                Iterator<VirtualCardShortcutInfo> newIterator = newList.iterator();
                while (newIterator.hasNext()) {
                    VirtualCardShortcutInfo info = newIterator.next();
                    currentList.add(info.getVid());
                }
                List savedList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(savedShortcuts, 10));
                Iterator<VirtualCardShortcutInfo> savedIterator = savedShortcuts.iterator();
                while (savedIterator.hasNext()) {
                    VirtualCardShortcutInfo info = savedIterator.next();
                    savedList.add(info.getVid());
                }
                if (!currentList.containsAll(savedList)) {
                    saveList(newList);
                }
            } else {
                saveList(newList);
            }
            List<ShortcutInfoCompat> staleShortcuts = new ArrayList<>();
            // Any current dynamic shortcut whose id is not a vid in the trimmed list is collected
            // here and removed below.
            for (Object element : currentShortcuts) {
                ShortcutInfoCompat shortcut = (ShortcutInfoCompat) element;
                List currentList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newList, 10));
                Iterator<VirtualCardShortcutInfo> newIterator = newList.iterator();
                while (newIterator.hasNext()) {
                    VirtualCardShortcutInfo info = newIterator.next();
                    currentList2.add(info.getVid());
                }
                if (!currentList2.contains(shortcut.getId())) {
                    staleShortcuts.add(shortcut);
                }
            }
            for (ShortcutInfoCompat shortcut : staleShortcuts) {
                INSTANCE.removeShortcutById(shortcut.getId());
            }
            recreateShortcuts(newList);
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces the stored entry having the same vid with cardInfo in place, keeping its position,
     * then rebuilds so the new label or color shows. A vid not in the list leaves it unchanged and
     * only triggers a rebuild.
     */
    public static synchronized void updateShortcutVisual(VirtualCardShortcutInfo cardInfo) {
        try {
            LinkedList<VirtualCardShortcutInfo> savedShortcuts = loadList();
            LinkedList<VirtualCardShortcutInfo> newShortcuts = new LinkedList<>();
            Iterator<VirtualCardShortcutInfo> it = savedShortcuts.iterator();
            while (it.hasNext()) {
                VirtualCardShortcutInfo item = it.next();
                if (Objects.equals(item.getVid(), cardInfo.getVid())) {
                    newShortcuts.add(cardInfo);
                } else {
                    newShortcuts.add(item);
                }
            }
            saveList(newShortcuts);
            recreateShortcuts(newShortcuts);
        } catch (Exception ignore) {
        }
    }

    /**
     * Deletes the card's entry and its shortcut, then rebuilds the others from the shorter list.
     */
    public static synchronized void removeFromShortcuts(String cardVid) {
        LinkedList<VirtualCardShortcutInfo> moveShortcuts = removeFromList(loadList(), cardVid);
        saveList(moveShortcuts);
        removeShortcutById(cardVid);
        recreateShortcuts(moveShortcuts);
    }

    /**
     * Replaces the stored list wholesale and sets the flag that initializeRequire reads, so
     * initialization is not asked for again in this region.
     */
    public static void initShortcuts(LinkedList<VirtualCardShortcutInfo> list) {
        saveList(list);
        recreateShortcuts(list);
        PrefsStore.putBoolean(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-shortcut-created", true);
    }

    /**
     * True until initShortcuts has run for the current region group and region; loadList clears
     * the flag when the user is unregistered or the mode is off.
     */
    public static boolean initializeRequire() {
        return !PrefsStore.getBoolean(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-shortcut-created", false);
    }

    /**
     * Returns the stored list or an empty one and never throws. With no stored string, or on any
     * parse or preference error, the result is a new empty list.
     */
    private static synchronized LinkedList<VirtualCardShortcutInfo> loadList() {
        try {
            if (SettingsStore.isRegistered() && FeatureFlags.isCardModeTwoEnabled()) {
                LinkedList<VirtualCardShortcutInfo> list;
                String wholeStr = PrefsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-last-process-list", "");

                if (wholeStr != null && wholeStr.length() != 0) {
                    list = new Gson().fromJson(wholeStr, new TypeToken<LinkedList<VirtualCardShortcutInfo>>() {
                    }.getType());
                    return list;
                }
                list = new LinkedList<>();
                return list;
            }
            // not registered or feature off: reset the stored state
            PrefsStore.remove(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-shortcut-created");
            // The empty list is written back, so later calls that save the loaded list store an
            // empty array instead of stale cards.
            saveList(new LinkedList<>());
            return new LinkedList<>();
        } catch (Exception exception) {
            return new LinkedList<>();
        }
    }

    /**
     * Writes to the same region-scoped key that loadList reads; the region is taken from
     * SettingsStore at call time.
     */
    private static synchronized void saveList(LinkedList<VirtualCardShortcutInfo> list) {
        String wholeStr = new Gson().toJson(list);
        PrefsStore.putString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-last-process-list", wholeStr);
    }

    /**
     * Errors are swallowed per card, so one bad color or label does not stop the other shortcuts
     * from being added.
     */
    private static synchronized void addShortcut(VirtualCardShortcutInfo cardInfo) {
        try {
            ShortcutInfoCompat shortcut = createShortcut(cardInfo);
            ShortcutManagerCompat.addDynamicShortcuts(AppCore.getAppContext(), Collections.singletonList(shortcut));
        } catch (Exception ex) {
        }
    }

    /**
     * Clears every dynamic shortcut and adds them back in list order, capped at the launcher's
     * per-activity maximum, or 5 below API 25. With a limit of 4 and six stored cards, only the
     * first four, the newest, get shortcuts.
     */
    private static synchronized void recreateShortcuts(LinkedList<VirtualCardShortcutInfo> list) {
        try {
            ShortcutManagerCompat.removeAllDynamicShortcuts(AppCore.getAppContext());
            Context context = AppCore.getAppContext();
            int MAX_SIZE = Build.VERSION.SDK_INT >= 25 ? context.getSystemService(ShortcutManager.class).getMaxShortcutCountPerActivity() : 5;
            List take = CollectionsKt.toList(CollectionsKt.take(list, MAX_SIZE));
            Iterator it = take.iterator();
            int i = 0;
            while (it.hasNext()) {
                VirtualCardShortcutInfo info = (VirtualCardShortcutInfo) it.next();
                if (i < MAX_SIZE) {
                    INSTANCE.addShortcut(info);
                    i++;
                }
            }
        } catch (Exception ex) {
        }
    }

    private static synchronized LinkedList<VirtualCardShortcutInfo> removeFromList(LinkedList<VirtualCardShortcutInfo> list, String vid) {
        Collection<VirtualCardShortcutInfo> remaining = new ArrayList<>();
        for (VirtualCardShortcutInfo info : list) {
            if (!Objects.equals(info.getVid(), vid)) {
                remaining.add(info);
            }
        }
        return new LinkedList<>(remaining);
    }

    /**
     * Dynamic and long-lived removal run in separate try blocks, so a failure in the first does
     * not prevent the second.
     */
    private static synchronized void removeShortcut(ShortcutInfoCompat shortcut) {
        try {
            if (shortcut.isDynamic()) {
                ShortcutManagerCompat.removeDynamicShortcuts(AppCore.getAppContext(), Collections.singletonList(shortcut.getId()));
            }
        } catch (Exception ignore) {
        }
        try {
            if (shortcut.isCached()) {
                ShortcutManagerCompat.removeLongLivedShortcuts(AppCore.getAppContext(), Collections.singletonList(shortcut.getId()));
            }
        } catch (Exception ignore2) {
        }
    }

    /**
     * Finds the first current dynamic shortcut whose id equals the vid; if there is none, it does
     * nothing.
     */
    private static synchronized void removeShortcutById(String vid) {
        try {
            List currentShortcuts = ShortcutManagerCompat.getDynamicShortcuts(AppCore.getAppContext());
            Iterator it = currentShortcuts.iterator();
            Object found;
            while (true) {
                if (!it.hasNext()) {
                    found = null;
                    break;
                }
                Object element = it.next();
                if (Objects.equals(((ShortcutInfoCompat) element).getId(), vid)) {
                    found = element;
                    break;
                }
            }
            ShortcutInfoCompat foundShortcut = (ShortcutInfoCompat) found;
            if (foundShortcut != null) {
                INSTANCE.removeShortcut(foundShortcut);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Matches on the short label, which createShortcut sets to the card number, so this finds the
     * shortcut by number and not by vid.
     */
    private static synchronized void removeShortcutByNumber(String num) {
        try {
            List currentShortcuts = ShortcutManagerCompat.getDynamicShortcuts(AppCore.getAppContext());
            Iterator it = currentShortcuts.iterator();
            Object found;
            while (true) {
                if (!it.hasNext()) {
                    found = null;
                    break;
                }
                Object element = it.next();
                if (Objects.equals(((ShortcutInfoCompat) element).getShortLabel().toString(), num)) {
                    found = element;
                    break;
                }
            }
            ShortcutInfoCompat foundShortcut = (ShortcutInfoCompat) found;
            if (foundShortcut != null) {
                INSTANCE.removeShortcut(foundShortcut);
            }
        } catch (Exception ignore) {
        }
    }

}
