/*
 * Subscribes to or unsubscribes from a named topic; each call returns a DeferredState.
 */
package com.vk.push.common.component;

import app.async.task.DeferredState;

public interface TopicComponent {
  DeferredState subscribeToTopic(String topic);
  
  DeferredState unsubscribeFromTopic(String topic);
}
