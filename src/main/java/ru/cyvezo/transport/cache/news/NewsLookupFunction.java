/*
 * Binds a NewsDao_Impl and three values into a Function1 whose invoke hands them, with the
 * Continuation it receives, to the static invokeClearAllPinnedFlag call.
 */
package ru.cyvezo.transport.cache.news;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public final class NewsLookupFunction implements Function1 {
    public final NewsDao_Impl dao;
    public final String stringArg;
    public final int intArg;
    public final int secondIntArg;

    /**
     * The constructor takes intArg before stringArg, but invoke passes stringArg first.
     */
    public NewsLookupFunction(NewsDao_Impl dao, int intArg, String stringArg, int secondIntArg) {
        this.dao = dao;
        this.stringArg = stringArg;
        this.intArg = intArg;
        this.secondIntArg = secondIntArg;
    }

    @Override
    public final Object invoke(Object argument) {
        return NewsDao_Impl.invokeClearAllPinnedFlag(this.dao, this.stringArg, this.intArg, this.secondIntArg, (Continuation) argument);
    }
}
