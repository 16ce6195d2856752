/*
 * Base for analytics events: a non-null name fixed at construction, plus string key-value
 * parameters that each subclass supplies through getParams().
 */
package com.vk.push.common.analytics;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class BaseAnalyticsEvent {
  public final String eventName;
  
  public BaseAnalyticsEvent(String eventName) {
    Intrinsics.checkNotNullParameter(eventName, "eventName");
    this.eventName = eventName;
  }
  
  public String getEventName() {
    return this.eventName;
  }
  
  public abstract Map<String, String> getParams();
}
