/*
 * Holds the settings for the push SDK as an immutable value, with every field final and set once
 * by the single constructor. equals, hashCode and toString each cover all thirteen fields in the
 * same order, so two configs with equal settings compare and hash alike. The additional provider
 * lists and both host info providers are not constructor parameters; they are fixed to an empty
 * list and to null.
 */
package push.service;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;
import com.vk.push.common.AppInfo;
import com.vk.push.common.HostInfoProvider;
import com.vk.push.common.Logger;
import com.vk.push.common.ads.PushAdsProvider;
import com.vk.push.common.clientid.ClientIdCallback;

import java.util.List;

import util.HashSupport;

public final class PushConfig {
    public final Application application;
    public final List additionalAuthProviders;
    public final List additionalPushProviders;
    public final AppInfo appInfo;
    public final ClientIdCallback clientIdCallback;
    public final HostInfoProvider hostInfoProvider;
    public final Logger logger;
    public final PushAdsProvider pushAdsProvider;
    public final String projectId;
    public final List providers;
    public final String sdkType;
    public final boolean testModeEnabled;
    public final HostInfoProvider topicHostInfoProvider;

    /**
     * Only application, logger, appInfo and sdkType are null-checked. projectId, clientIdCallback,
     * providers and pushAdsProvider are stored as given, nulls included.
     */
    public PushConfig(Application application, String projectId, ClientIdCallback clientIdCallback, Logger logger, AppInfo appInfo, List providers, boolean testModeEnabled, String sdkType, PushAdsProvider pushAdsProvider) {
        // This is Kotlin's shared empty-list singleton, so every config holds the same instance
        // and these lists compare and hash equal across configs.
        EmptyList emptyList = EmptyList.INSTANCE;
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(logger, "logger");
        // The null-check reports appInfo under the name default, the same label toString prints
        // for it.
        Intrinsics.checkNotNullParameter(appInfo, "default");
        Intrinsics.checkNotNullParameter(sdkType, "sdkType");
        this.application = application;
        this.projectId = projectId;
        this.clientIdCallback = clientIdCallback;
        this.logger = logger;
        this.additionalAuthProviders = emptyList;
        // Both provider lists share the same empty list instance.
        this.additionalPushProviders = this.additionalAuthProviders;
        // Both host info providers are always null, because no parameter sets them and the fields
        // are final.
        this.hostInfoProvider = null;
        this.topicHostInfoProvider = null;
        this.appInfo = appInfo;
        this.providers = providers;
        this.testModeEnabled = testModeEnabled;
        this.sdkType = sdkType;
        this.pushAdsProvider = pushAdsProvider;
    }

    /**
     * Checks identity first, then compares the fields one by one with null-safe equality and
     * returns false at the first difference. The boolean is compared directly.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PushConfig)) {
            return false;
        }
        PushConfig pushConfig = (PushConfig) obj;
        if (!Intrinsics.areEqual(this.application, pushConfig.application)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.projectId, pushConfig.projectId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clientIdCallback, pushConfig.clientIdCallback)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logger, pushConfig.logger)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.additionalAuthProviders, pushConfig.additionalAuthProviders)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.additionalPushProviders, pushConfig.additionalPushProviders)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostInfoProvider, pushConfig.hostInfoProvider)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.topicHostInfoProvider, pushConfig.topicHostInfoProvider)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appInfo, pushConfig.appInfo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.providers, pushConfig.providers)) {
            return false;
        }
        if (this.testModeEnabled != pushConfig.testModeEnabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sdkType, pushConfig.sdkType)) {
            return false;
        }
        return Intrinsics.areEqual(this.pushAdsProvider, pushConfig.pushAdsProvider);
    }

    public int hashCode() {
        // Folds each field into a running total that is multiplied by 31 after every step,
        // starting from the hash of application. Nullable fields add 0 when null, and
        // testModeEnabled adds 1 or 0; for example, with the flag set the total becomes (h + 1) *
        // 31. projectId and sdkType go through HashSupport.accumulate with the same multiplier.
        int hash = HashSupport.accumulate(this.projectId, this.application.hashCode() * 31, 31);
        ClientIdCallback clientIdCallback = this.clientIdCallback;
        hash = (hash + (clientIdCallback == null ? 0 : clientIdCallback.hashCode())) * 31;
        hash = (this.logger.hashCode() + hash) * 31;
        hash = (this.additionalAuthProviders.hashCode() + hash) * 31;
        hash = (this.additionalPushProviders.hashCode() + hash) * 31;
        HostInfoProvider hostInfoProvider = this.hostInfoProvider;
        hash = (hash + (hostInfoProvider == null ? 0 : hostInfoProvider.hashCode())) * 31;
        HostInfoProvider topicHostInfoProvider = this.topicHostInfoProvider;
        hash = (hash + (topicHostInfoProvider == null ? 0 : topicHostInfoProvider.hashCode())) * 31;
        hash = (this.appInfo.hashCode() + hash) * 31;
        hash = (this.providers.hashCode() + hash) * 31;
        hash = (hash + (this.testModeEnabled ? 1 : 0)) * 31;
        hash = HashSupport.accumulate(this.sdkType, hash, 31);
        PushAdsProvider pushAdsProvider = this.pushAdsProvider;
        // The last field is added without a final multiplication, and int overflow simply wraps,
        // as Java defines.
        return hash + (pushAdsProvider == null ? 0 : pushAdsProvider.hashCode());
    }

    public String toString() {
        // The output starts with VkpnsConfig( and lists every field as name=value, with appInfo
        // shown as default. Absent values print as null.
        StringBuilder builder = new StringBuilder("VkpnsConfig(application=");
        builder.append(this.application);
        builder.append(", projectId=");
        builder.append(this.projectId);
        builder.append(", clientIdCallback=");
        builder.append(this.clientIdCallback);
        builder.append(", logger=");
        builder.append(this.logger);
        builder.append(", additionalAuthProviders=");
        builder.append(this.additionalAuthProviders);
        builder.append(", additionalPushProviders=");
        builder.append(this.additionalPushProviders);
        builder.append(", hostInfoProvider=");
        builder.append(this.hostInfoProvider);
        builder.append(", topicHostInfoProvider=");
        builder.append(this.topicHostInfoProvider);
        builder.append(", default=");
        builder.append(this.appInfo);
        builder.append(", providers=");
        builder.append(this.providers);
        builder.append(", testModeEnabled=");
        builder.append(this.testModeEnabled);
        builder.append(", sdkType=");
        builder.append(this.sdkType);
        builder.append(", pushAdsProvider=");
        builder.append(this.pushAdsProvider);
        builder.append(')');
        return builder.toString();
    }
}
