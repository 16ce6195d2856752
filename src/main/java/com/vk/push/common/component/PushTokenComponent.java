/*
 * Fetches or deletes the push token; each call returns a DeferredState.
 */
package com.vk.push.common.component;

import app.async.task.DeferredState;

public interface PushTokenComponent {
  DeferredState getToken();
  
  DeferredState deleteToken();
}
