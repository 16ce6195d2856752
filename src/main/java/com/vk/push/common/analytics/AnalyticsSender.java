/*
 * Sends one analytics event; the callback receives a UnitResult when done.
 */
package com.vk.push.common.analytics;

import async.SuspendCallback;

import results.UnitResult;

public interface AnalyticsSender {
  Object send(BaseAnalyticsEvent event, SuspendCallback<? super UnitResult> continuation);
}
