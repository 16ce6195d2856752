/*
 * setEnabled returns a DeferredState for the switch, and bind takes a single object that must
 * implement all six listed interfaces at once: interceptors, topics, tokens, token listeners,
 * analytics and logging.
 */
package com.vk.push.common.ads;

import app.async.task.DeferredState;

import com.vk.push.common.analytics.AnalyticsSenderProvider;
import com.vk.push.common.component.PushTokenComponent;
import com.vk.push.common.component.TopicComponent;
import com.vk.push.common.logger.LoggerProvider;
import com.vk.push.common.messaging.interceptor.PushInterceptorStoreProvider;
import com.vk.push.common.token.OnNewPushTokenListenerStoreProvider;

public interface PushAdsProvider {
  DeferredState setEnabled(boolean value);
  
  <T extends PushInterceptorStoreProvider & TopicComponent & PushTokenComponent & OnNewPushTokenListenerStoreProvider & AnalyticsSenderProvider & LoggerProvider> void bind(T pushComponentProvider);
}
