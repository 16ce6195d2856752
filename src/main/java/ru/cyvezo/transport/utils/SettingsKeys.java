/*
 * Holds the string keys and group names used with SettingsStore, and keeps a registry of
 * virtual-card settings groups. getRegionalVCardGroupName builds a group name and appends it to a
 * "|"-joined list stored under GROUP_GENERAL and VCARDS_REGION_GROUPS. clearUserVCardData reads
 * that list back and, in each listed group, removes the per-card entries for every stored user
 * card id and then the group-wide card entries. clearUserVCardData only reaches a group that
 * getRegionalVCardGroupName has registered earlier. The registry list itself is left in place
 * after clearing.
 */
package ru.cyvezo.transport.utils;

import androidx.annotation.Keep;

import app.common2.Base64Codec;
import app.common2.ByteUtils;
import app.ui2.SettingsStore;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

@Keep
public final class SettingsKeys
{
 public static final String APP_PRF_EMAIL_NEWS      = "prf-email-news";
 public static final String APP_PRF_EMAIL_NOTIICATION = "prf-email-notification";
 public static final String APP_PRF_FNAME          = "first_name";
 public static final String APP_PRF_LNAME          = "last_name";
 public static final String APP_PRF_NEW_EMAIL     = "prf-email-new";
 public static final String APP_PRF_PUSH_NEWS     = "prf-push-news";
 public static final String APP_PRF_PUSH_NOTIICATION = "prf-push-notification";
 public static final String ADVBANNER_COUNTER      = "question-count";
 public static final String ADVBANNER_LAST_TIME    = "question-last-time";
 public static final String ADVBANNER_VIEWED       = "viewed-before";
 public static final String GROUP_ADVBANNER       = "advbanner_status";
 public static final String GROUP_GENERAL         = "settings";
 /**
  * Prefix completed by getRegionalSettingsGroupName, which appends the numeric region group id.
  */
 public static final String GROUP_REGIONAL        = "settings-region-group-";
 public static final String GROUP_REVIEW          = "review_status";
 public static final String ICACHE_GROUP          = "imagecache_settings";
 public static final String LAST_TICKET           = "ticket_last";
 public static final String NEWS_NEW_THRESHOLD    = "new_news_threshold";
 public static final String NFC_AVAILABLE         = "nfc_available";
 public static final String PROMO_PREFIX          = "promo";
 public static final String REVIEW_QUESTIONS_COUNTER = "question-count";
 public static final String REVIEW_QUESTION_LAST_TIME = "question-last-time";
 public static final String REVIEW_VIEWED             = "viewed-before";
 public static final String APP_BIOMETRIC_SECURE = "biometric-secure";
 public static final String APP_CACHE            = "cache";
 public static final String APP_CONTROL_MAGIC    = "ctrl-magic";
 public static final String APP_EMAIL              = "email";
 public static final String APP_FEATURES           = "features";
 public static final String APP_FIRST_LAUNCH       = "first-launch";
 public static final String APP_ID                 = "id";
 public static final String APP_KEY                = "key";
 public static final String APP_PIN_ATTEMPTS     = "pin-attempts";
 public static final String APP_PIN_PHRASE        = "pin-phrase";
 public static final String APP_PIN_SECURE        = "pin-secure";
 public static final String APP_REGION             = "region";
 public static final String APP_REGION_GROUP       = "region-group";
 public static final String APP_UNREGISTERED_MODE  = "unregistered-mode";
 public static final String APP_UPDATE_TIME        = "update-time";
 public static final String APP_UPDATE_VERSION     = "update-version";
 public static final String ABOUT_COMPANY           = "about-company";
 public static final String CONTACTS_COMPANY        = "contacts-company";
 public static final String LANGUAGE               = "language";
 public static final String DEEPLINK_OPERATION_DATA = "deeplink-operation";
 public static final String DOCUMENTS                = "documents";
 public static final String INSTALL_REFERRER                = "install-referrer";
 public static final String MAP                    = "city";
 public static final String MIFARE                 = "mifare";
 public static final String MIFARE_FAILURES        = "mifare-failures";
 public static final String NFC                    = "nfc";
 public static final String OLD_PREF_APP_DEFAULT   = "default";
 public static final String OLD_PREF_ENCODED_PIN   = "encPIN";
 public static final String OLD_PREF_REGION_LAYER  = "region-layer";
 public static final String OFFER                  = "offer";
 public static final String PAYMETHOD              = "paymethod";
 public static final String PCARD_COLOR            = "personal-card-color";
 public static final String PCARD_DATA             = "personal-card-data";
 public static final String PCARD_FIELDS_UPDATE    = "personal-card-update-fields";
 public static final String PCARD_INFO_FIELDS      = "personal-card-fields";
 public static final String PCARD_PHOTO            = "personal-card-photo";
 public static final String REVISION               = "revision";
 public static final String SUCCESS_WRITING_SEQUENCE  = "success-writing-count";
 public static final String TOPIC_NOTIFICATION_FIREBASE = "topic-notification";
 public static final String VCARD_BACKGROUND_WORK_WARNING_LAST_TIME = "virtual-card-last-background-warning";
 public static final String VCARD_BACKGROUND_WORK_WARNING_REQUIRED  = "virtual-card-background-warning-required";
 public static final String VCARD_BACKGROUND_WORK_WARNING_REQUIRED_COUNTER  = "virtual-card-background-warning-required-counter";
 public static final String TOPIC_NOTIFICATION_RUSTORE = "topic-notification-rustore";
 public static final String VCARD_CHECK_USER_LOCAL_CARDS = "virtual-card-user-local-check";
 public static final String VCARD_BACKGROUND_CHECK_LAST_TIME = "virtual-card-last-background-check";
 /**
  * Keys ending in _PREFIX are combined with "-" and a per-card suffix; clearUserVCardData uses the
  * hex digest of a user card id as that suffix.
  */
 public static final String VCARD_COLOR_PREFIX     = "card-color";
 public static final String VCARD_DATA_PREFIX      = "virtual-card-data";
 public static final String VCARD_DEC_ERROR_PREFIX      = "virtual-dec-errors";
 public static final String VCARD_DEC_ERROR_TIME_PREFIX = "virtual-dec-errors-time";
 public static final String VCARD_INIT_ERROR_PREFIX      = "virtual-init-errors";
 public static final String VCARD_INIT_ERROR_TIME_PREFIX = "virtual-init-errors-time";
 public static final String VCARD_IDS              = "virtual-card-set";
 public static final String VCARD_LAST_PROCESS_LIST= "virtual-card-last-process-list";
 public static final String VCARD_FINGERPRINT_PREFIX = "virtual-card-fingerprint";
 public static final String VCARD_OPENDATA_PREFIX  = "virtual-card-opendata";
 public static final String VCARD_PRIORITY_PAY     = "virtual-card-priority-pay";
 public static final String VCARD_PROFILE_COLOR_ID_LIST = "card-profile-color-list";
 public static final String VCARD_RESTORE_CARDS    = "virtual-card-restore-set";
 public static final String VCARD_SELECTED         = "virtual-card-selected";
 public static final String VCARD_SHORTCUTS_CREATED = "virtual-card-shortcut-created";
 public static final String VCARD_SHOW_RESTORE_MESSAGE = "virtual-card-show-restore";
 public static final String VCARD_COMMUNICATE_IV = "virtual-card-communicate-iv";
 public static final String VCARD_ISSUE_IV       = "virtual-card-issue-iv";
 public static final String VCARD_UPDATED_LIST     = "virtual-card-updated";
 public static final String VCARD_USER_IDS         = "virtual-card-user-set";
 public static final String VCARD_STATE_PREFIX     = "virtual-card-state";
 public static final String VCARD_STATUS_PREFIX    = "virtual-card-status";
 public static final String VCARD_STATUS_TIME_PREFIX = "virtual-card-status-time";
 public static final String VCARD_WIDGET_PREFIX    = "card-widget";
 public static final String VCARD_WIDGET_SHORTCUT_PREFIX    = "card-widget-shortcut";
 /**
  * Private key under GROUP_GENERAL whose value is the "|"-joined list of card group names;
  * getRegionalVCardGroupName writes it and clearUserVCardData reads it.
  */
 private static final String VCARDS_REGION_GROUPS   = "hce-cards-regions-groups";
 /**
  * Prefix of card group names; the region group id and digital profile id are appended directly
  * after it.
  */
 private static final String GROUP_VCARD            = "hce-cards-";
 /**
  * Only instance, since the constructor is private.
  */
 public static final SettingsKeys INSTANCE = new SettingsKeys();

 /**
  * Walks every registered card group and deletes the stored card data of the user's cards; errors
  * are swallowed group by group and id by id, so one bad entry does not stop the rest.
  */
 public final void clearUserVCardData() {
  String rawRS;
  String[] separatorRS;
  Collection emptyIds;
  Collection groupList;

  // Shared fallback when a stored list is missing, so the loop over it runs zero times.
  emptyIds = EmptyList.INSTANCE;
  rawRS = SettingsStore.get(GROUP_GENERAL, VCARDS_REGION_GROUPS, (String)null);
  if (rawRS != null) {
   separatorRS = new String[]{ "|" };
   // Kotlin split with ignoreCase false and limit 0, which means no limit on the number of parts.
   groupList = StringsKt.split(rawRS, separatorRS, false, 0);
  }
  else {
   groupList = emptyIds;
  }
  Iterator groupIter = (new ArrayList(groupList)).iterator();
  while (groupIter.hasNext())
  {
   String group;
   group = (String)groupIter.next();
   // A failure while reading or splitting this group's ids skips only its per-card cleanup; the
   // group-wide removals in the next try still run.
   try {
    String rawIds;
    Collection ids;
    // Within a group, the user's card ids are kept as one "|"-joined string of base64 values.
    rawIds = SettingsStore.get(group, VCARD_USER_IDS, (String)null);
    if (rawIds != null) {
     String[] separator;
     separator = new String[] { "|" };
     ids = StringsKt.split(rawIds, separator, false, 0);
    }
    else {
     ids = emptyIds;
    }
    Iterator iter = (new ArrayList(ids)).iterator();
    while (iter.hasNext()) {

     String idBase;
     String id;
     idBase = (String)iter.next();
     // Per-id try, so an id that fails to decode or digest is skipped and the remaining ids are
     // still processed.
     try {
      // Turns the stored base64 id into the key suffix: decode to bytes, digest with
      // SettingsStore.digest, then hex-encode; for example the status key becomes
      // "virtual-card-status-" followed by that hex string.
      id = ByteUtils.toHexString(SettingsStore.digest(Base64Codec.decode(idBase)));
      SettingsStore.remove(group, VCARD_STATUS_PREFIX + "-" + id);
      SettingsStore.remove(group, VCARD_STATUS_TIME_PREFIX + "-" + id);
      SettingsStore.remove(group, PCARD_DATA + "-" + id);
      SettingsStore.remove(group, PCARD_PHOTO + "-" + id);
      SettingsStore.remove(group, PCARD_COLOR + "-" + id);
      SettingsStore.remove(group, VCARD_DEC_ERROR_PREFIX + "-" + id);
      SettingsStore.remove(group, VCARD_DEC_ERROR_TIME_PREFIX + "-" + id);
      SettingsStore.remove(group, VCARD_INIT_ERROR_PREFIX + "-" + id);
      SettingsStore.remove(group, VCARD_INIT_ERROR_TIME_PREFIX + "-" + id);
      SettingsStore.remove(group, VCARD_FINGERPRINT_PREFIX + "-" + id);
     }
     catch (Exception ignored) {
     }
    }
   }
   catch (Exception ignored) {
   }
   // Group-wide keys are removed only after the per-card loop, because that loop must first read
   // VCARD_USER_IDS to know which per-card keys exist; removing it earlier would leave those
   // entries behind.
   try {
    SettingsStore.remove(group, VCARD_USER_IDS);
    SettingsStore.remove(group, VCARD_SELECTED);
    SettingsStore.remove(group, VCARD_SELECTED);
    SettingsStore.remove(group, VCARD_SHOW_RESTORE_MESSAGE);
    SettingsStore.remove(group, VCARD_LAST_PROCESS_LIST);
    SettingsStore.remove(group, VCARD_SHORTCUTS_CREATED);
    SettingsStore.remove(group, VCARD_SHORTCUTS_CREATED);
   }
   catch (Exception ignored) {
   }
  }

 }

 /**
  * Appends the id to GROUP_REGIONAL, so 5 gives "settings-region-group-5".
  */
 public final String getRegionalSettingsGroupName(int regionGroupId) {
  return GROUP_REGIONAL + regionGroupId;
 }

 /**
  * Returns the card group name for a region group and digital profile, and records it in the
  * registry so clearUserVCardData can find it later.
  */
 public final String getRegionalVCardGroupName(int regionGroupId, int digitalProfileId) {
  // The two ids are joined with no separator, so region group 2 and profile 15 give
  // "hce-cards-215".
  String groupName = GROUP_VCARD + regionGroupId + "" + digitalProfileId;
  // Any failure while reading or writing the registry is swallowed; the computed name is still
  // returned.
  try {
   String rawGroups;
   rawGroups = SettingsStore.get(GROUP_GENERAL, VCARDS_REGION_GROUPS, (String)null);
   List groups;
   String separator;
   if (rawGroups != null) {
    separator = "|";
    groups = StringsKt.split(rawGroups, new String[]{ separator }, false, 0);
   } else {
    groups = null;
   }
   Collection groupList;
   // A missing registry value is treated as an empty list.
   if (groups == null) {
    groupList = EmptyList.INSTANCE;
   } else {
    groupList = groups;
   }

   // Copied into a mutable ArrayList so the new name can be appended.
   ArrayList letters = new ArrayList(groupList);

   // The name is added only when absent, so calling again with the same ids leaves the list's
   // contents unchanged.
   if (!letters.contains(groupName)) {
    letters.add(groupName);
   }

   // Joined with "|" and no prefix or postfix; limit -1 means no truncation, so the "..." marker
   // never appears. The list is written back on every call.
   SettingsStore.put(GROUP_GENERAL, VCARDS_REGION_GROUPS, CollectionsKt.joinToString(letters, "|", "", "", -1, "...", null) );
  }
  catch (Exception ignored) {
  }
  return groupName;
 }

 /**
  * Private, so INSTANCE is the only object of this class.
  */
 private SettingsKeys() {
 }
}
