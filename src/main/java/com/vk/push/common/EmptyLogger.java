package com.vk.push.common;

import androidx.vectordrawable.graphics.drawable.g_2;

/**
 * Logger that drops every message; each level ignores its throwable and writes nothing.
 */
public final class EmptyLogger implements Logger {
    @Override // com.vk.push.common.Logger
    public Logger createLogger(String tag) {
        g_2.t(tag, "tag");
        return this;
    }

    @Override // com.vk.push.common.Logger
    public Logger createLogger(Object owner) {
        return Logger.DefaultImpls.createLogger(this, owner);
    }

    @Override // com.vk.push.common.Logger
    public void debug(String message, Throwable throwable) {
        g_2.t(message, "message");
    }

    @Override // com.vk.push.common.Logger
    public void error(String message, Throwable throwable) {
        g_2.t(message, "message");
    }

    @Override // com.vk.push.common.Logger
    public void info(String message, Throwable throwable) {
        g_2.t(message, "message");
    }

    @Override // com.vk.push.common.Logger
    public void verbose(String message, Throwable throwable) {
        g_2.t(message, "message");
    }

    @Override // com.vk.push.common.Logger
    public void warn(String message, Throwable throwable) {
        g_2.t(message, "message");
    }
}
