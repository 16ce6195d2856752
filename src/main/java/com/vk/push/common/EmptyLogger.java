/*
 * A Logger that drops every message: each level only checks that the message is non-null, and
 * createLogger(String) returns this same instance, so child loggers are silent too.
 */
package com.vk.push.common;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyLogger implements Logger {
    @Override // com.vk.push.common.Logger
    public Logger createLogger(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        return this;
    }

    @Override // com.vk.push.common.Logger
    public Logger createLogger(Object owner) {
        // The Object overload goes to the interface's DefaultImpls helper, with this instance
        // passed as the receiver.
        return Logger.DefaultImpls.createLogger(this, owner);
    }

    @Override // com.vk.push.common.Logger
    public void debug(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override // com.vk.push.common.Logger
    public void error(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override // com.vk.push.common.Logger
    public void info(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override // com.vk.push.common.Logger
    public void verbose(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override // com.vk.push.common.Logger
    public void warn(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
