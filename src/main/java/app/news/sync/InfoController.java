/*
 * Reads company information stored as settings strings: the about text keyed by region and an
 * argument, plus contacts, documents and offer from the current region group's settings. Every
 * method swallows its exceptions, so a caller gets an empty string or null instead of an error.
 */
package app.news.sync;

import com.google.gson.Gson;

import app.cards.InfoSource;
import app.common2.SettingsStore;
import app.ui2.SettingsPrefs;
import ru.cyvezo.transport.api.models.info.AboutResponseData;
import ru.cyvezo.transport.api.models.info.ContactItem;
import ru.cyvezo.transport.utils.SettingsKeys;

public final class InfoController {
    public final InfoSource infoHelper;

    public InfoController(InfoSource infoSource) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(infoSource, "infoHelper");
        this.infoHelper = infoSource;
    }

    /**
     * Builds the key "about-company-" + region + '-' + str; for example, region R and str x give
     * "about-company-R-x". The method returns "" when the stored JSON is missing or empty, when
     * parsing fails, or when the parsed text is null.
     */
    public static String getAboutText(String str) {
        try {
            Gson gson = new Gson();
            StringBuilder sb = new StringBuilder("about-company-");
            sb.append(SettingsStore.region);
            sb.append('-');
            sb.append(str);
            String json = SettingsPrefs.getString("settings", sb.toString(), "");
            if (json == null || json.length() == 0) {
                return "";
            }
            String text = gson.fromJson(json, AboutResponseData.class).getText();
            return text == null ? "" : text;
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * The method parses the "contacts-company" entry of the region group's settings as JSON and
     * returns null when that entry is empty or parsing fails.
     */
    public static ContactItem getContactItem() {
        try {
            Gson gson = new Gson();
            String json = SettingsPrefs.getString(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(SettingsStore.regionGroup), "contacts-company", "");
            if (json == null || json.length() == 0) {
                return null;
            }
            return gson.fromJson(json, ContactItem.class);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * The method returns the raw "documents" entry unparsed, with "" in place of null or a lookup
     * failure.
     */
    public static String getDocuments() {
        String value = "";
        try {
            value = SettingsPrefs.getString(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(SettingsStore.regionGroup), "documents", "");
        } catch (Exception unused) {
        }
        return value == null ? "" : value;
    }

    /**
     * Like getDocuments, but it reads the "offer" entry.
     */
    public static String getOffer() {
        String value = "";
        try {
            value = SettingsPrefs.getString(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(SettingsStore.regionGroup), "offer", "");
        } catch (Exception unused) {
        }
        return value == null ? "" : value;
    }
}
