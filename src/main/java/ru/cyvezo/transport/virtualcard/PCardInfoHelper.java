/*
 * Keeps per-card personal data and the list of card info fields in SettingsStore, under a group
 * name derived from the current RegionSettings region group and region. Card records are
 * JSON-serialized PCardInfo objects keyed by a hex digest of the card's vid, so reads, saves and
 * removals must all hash the vid the same way. The field list is stored as one JSON array per
 * saved language. Field-list edits read the stored list, change it and write it back through
 * updateFieldsList, while read failures become null or an empty list instead of throwing.
 */
package ru.cyvezo.transport.virtualcard;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import app.common2.DeviceUtils;
import app.common2.ByteUtils;
import app.common2.Base64Codec;
import app.common2.RegionSettings;

import app.ui2.SettingsStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import ru.cyvezo.transport.utils.SettingsKeys;

public final class PCardInfoHelper
{
	/**
	 * Single shared instance, created in the static block; the constructor is private.
	 */
	public static final PCardInfoHelper INSTANCE;

	static
	{
		PCardInfoHelper pCardInfoHelper = new PCardInfoHelper();
		INSTANCE = pCardInfoHelper;
	}

	private PCardInfoHelper()
	{
	}

	private final PCardInfo getPCardInfo(String str)
	{
		try
		{
			// The vid is hashed from its UTF-8 bytes and the digest hex-encoded into the key
			// suffix, matching savePCardInfo and removePCardInfo.
			byte[] encryptedVid = SettingsStore.digest(Base64Codec.toUtf8Bytes(str));
			String data = SettingsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), "personal-card-data-" + ByteUtils.toHexString(encryptedVid), "");
			// A missing key reads as the empty default, so no record and an empty record both give
			// null.
			if (data == null || data.length() == 0) {
				Intrinsics.checkNotNullParameter(str + " get empty", "msg");
				return null;
			}
			return (PCardInfo) new Gson().fromJson(data, PCardInfo.class);
		} catch (Exception ignored) {
			Intrinsics.checkNotNullParameter(str + " get error", "msg");
			return null;
		}
	}

	public final List<String> checkMissingFields(List<String> list)
	{
		Intrinsics.checkNotNullParameter(list, "fieldsLabels");
		List<PCardInfoField> fieldsList = getFieldsList();
		// Sized to the field count; the 10 applies only to an iterable that is not a Collection.
		ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(fieldsList, 10));
		Iterator<PCardInfoField> it = fieldsList.iterator();
		while (it.hasNext()) {
			arrayList.add(((PCardInfoField) it.next()).getLabel());
		}
		Iterable iterable = list;
		Collection arrayList2 = new ArrayList();
		// Keeps input order and duplicates: stored labels [a, b] with input [b, c, c] returns [c,
		// c].
		for (Object obj : iterable) {
			if (!arrayList.contains((String) obj)) {
				arrayList2.add(obj);
			}
		}
		return (List) arrayList2;
	}

	public final synchronized void checkUnusedFields(List<String> list)
	{
		Intrinsics.checkNotNullParameter(list, "fieldsLabels");
		Iterable<PCardInfoField> fieldsList = getFieldsList();
		Collection arrayList = new ArrayList();
		Iterator<PCardInfoField> it = fieldsList.iterator();
		while (it.hasNext()) {
			PCardInfoField next = it.next();
			// Stored fields whose label is not in the input are dropped, and input labels with no
			// stored field are not added: stored [a, b, c] with input [a, c, d] leaves [a, c].
			if (list.contains(((PCardInfoField) next).getLabel())) {
				arrayList.add(next);
			}
		}
		updateFieldsList((List) arrayList);
	}

	public final List<PCardInfoField> getFieldsList()
	{
		// The key includes the saved language, so each language has its own field list, and the
		// region group is read at call time.
		String data = SettingsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), "personal-card-fields_" + DeviceUtils.loadSavedLanguage(), "");
		Object obj = EmptyList.INSTANCE;
		if (data != null && data.length() != 0) {
			try {
				Object fromJson = new Gson().fromJson(data, new com.google.gson.reflect.TypeToken<List<PCardInfoField>>() {}.getType());
				// A stored JSON null makes fromJson return null; this check then throws, and the
				// catch turns that into the empty list.
				Intrinsics.checkNotNull(fromJson);
				obj = (List) fromJson;
				return (List) obj;
			} catch (Exception ignored) {
				return (List) obj;
			}
		}
		return (List) obj;
	}

	public final HashMap<String, String> getFieldsNames()
	{
		HashMap<String, String> hashMap = new HashMap<>();
		for (PCardInfoField pCardInfoField : getFieldsList()) {
			// A repeated label keeps the name of its last field.
			hashMap.put(pCardInfoField.getLabel(), pCardInfoField.getName());
		}
		return hashMap;
	}

	public final String getPCardInfoData(String str)
	{
		Intrinsics.checkNotNullParameter(str, "vid");
		// Null when no record exists or it cannot be parsed.
		PCardInfo pCardInfo = getPCardInfo(str);
		if (pCardInfo != null) {
			return pCardInfo.getData();
		}
		return null;
	}

	public final String getPCardInfoUpdated(String str)
	{
		Intrinsics.checkNotNullParameter(str, "vid");
		PCardInfo pCardInfo = getPCardInfo(str);
		if (pCardInfo != null) {
			return pCardInfo.getUpdated();
		}
		return null;
	}

	public final void removePCardInfo(String str)
	{
		Intrinsics.checkNotNullParameter(str, "vid");
		// Hashing happens outside the tries, so a digest failure propagates; each removal has its
		// own try so one failing key does not stop the others.
		String hexString = ByteUtils.toHexString(SettingsStore.digest(Base64Codec.toUtf8Bytes(str)));
		try {
			SettingsStore.remove(SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), "personal-card-data-" + hexString);
		} catch (Exception ignored) {
		}
		try {
			SettingsStore.remove(SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), "personal-card-color-" + hexString);
		} catch (Exception ignored) {
		}
		try {
			SettingsStore.remove(SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), "personal-card-photo-" + hexString);
		} catch (Exception ignored) {
		}
	}

	public final void savePCardInfo(String str, PCardInfo pCardInfo)
	{
		Intrinsics.checkNotNullParameter(str, "vid");
		Intrinsics.checkNotNullParameter(pCardInfo, "info");
		Intrinsics.checkNotNullParameter(str + " save", "msg");
		Gson gson = new Gson();
		// Overwrites any earlier record for this vid in the current region group; only the data
		// key is written, not the color or photo keys.
		SettingsStore.putString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), "personal-card-data-" + ByteUtils.toHexString(SettingsStore.digest(Base64Codec.toUtf8Bytes(str))), gson.toJson(pCardInfo));
	}

	public final synchronized void updateFields(List<PCardInfoField> list)
	{
		Intrinsics.checkNotNullParameter(list, "fields");
		// A mutable copy, since the stored list may come back as the shared empty list.
		List mutableList = new ArrayList<>(getFieldsList());
		for (PCardInfoField pCardInfoField : list) {
			Iterator it = mutableList.iterator();
			Object next = null;
			while (true) {
				if (it.hasNext()) {
					Object next2 = it.next();
					// Matching is by label, and only the first stored field with that label is
					// replaced.
					if (Intrinsics.areEqual(((PCardInfoField) next2).getLabel(), pCardInfoField.getLabel())) {
						next = next2;
						break;
					}
				} else {
					break;
				}
			}
			PCardInfoField pCardInfoField2 = (PCardInfoField) next;
			if (pCardInfoField2 != null) {
				mutableList.remove(pCardInfoField2);
			}
			// Replaced and new fields go to the end: stored [a1, b] with input [a2, c] becomes [b,
			// a2, c].
			mutableList.add(pCardInfoField);
		}
		// The nested call is synchronized on the same instance, which Java's re-entrant monitors
		// allow.
		updateFieldsList(mutableList);
	}

	/**
	 * Synchronized together with updateFields so its read-modify-write is not interleaved with
	 * another write. checkUnusedFields also reads and writes under this lock.
	 */
	public final synchronized void updateFieldsList(List<PCardInfoField> list)
	{
		Intrinsics.checkNotNullParameter(list, "fields");
		Gson gson = new Gson();
		String string = gson.toJson(list);
		// Replaces the whole stored list for the current language, even with an empty list.
		SettingsStore.putString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), "personal-card-fields_" + DeviceUtils.loadSavedLanguage(), string);
	}
}
