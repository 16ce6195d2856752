/*
 * PushAdsProvider that keeps an AppCore reference and supports only binding. bind wraps the target
 * in a ComponentInterceptor and adds it to the target's interceptor store. setEnabled always
 * throws.
 */
package app.push;

import app.async.task.DeferredState;

import app.core.AppCore;

import kotlin.jvm.internal.Intrinsics;

import com.vk.push.common.ads.PushAdsProvider;
import com.vk.push.common.component.TopicComponent;
import com.vk.push.common.messaging.interceptor.PushInterceptorStoreProvider;

public final class PushAdsProviderImpl implements PushAdsProvider {

    public final AppCore provider;

    public PushAdsProviderImpl(final AppCore provider) {
        super();

        this.provider = provider;
    }

    @Override
    public final DeferredState setEnabled(final boolean enabled) {
        // Every call fails with IllegalStateException, so callers must not toggle ads through this
        // provider.
        throw new IllegalStateException("Don't call setEnabled on EmptyPushAdsProviderImpl".toString());
    }

    @Override
    public final void bind(final PushInterceptorStoreProvider target) {
        Intrinsics.checkNotNullParameter(target, "target");
        // The target is cast to TopicComponent. A target of another type throws ClassCastException
        // before any interceptor is added.
        final ComponentInterceptor interceptor = new ComponentInterceptor((TopicComponent) target);
        target.providePushInterceptorStore().addPushInterceptor(interceptor);
    }
}
