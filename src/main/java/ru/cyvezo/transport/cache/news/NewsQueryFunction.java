/*
 * Binds a NewsDao_Impl, a string and three ints into a Function1 whose invoke passes them, with
 * the Continuation it receives, to the static invokeRemoveOutdatedNews call.
 */
package ru.cyvezo.transport.cache.news;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public final class NewsQueryFunction implements Function1 {
    public final NewsDao_Impl dao;
    public final int intArg;
    public final String stringArg;
    public final int secondIntArg;
    public final int thirdIntArg;

    /**
     * The constructor order is intArg, secondIntArg, stringArg, thirdIntArg, while invoke passes
     * intArg, stringArg, secondIntArg, thirdIntArg.
     */
    public NewsQueryFunction(NewsDao_Impl dao, int intArg, int secondIntArg, String stringArg, int thirdIntArg) {
        this.dao = dao;
        this.intArg = intArg;
        this.stringArg = stringArg;
        this.secondIntArg = secondIntArg;
        this.thirdIntArg = thirdIntArg;
    }

    @Override
    public final Object invoke(Object argument) {
        return NewsDao_Impl.invokeRemoveOutdatedNews(this.dao, this.intArg, this.stringArg, this.secondIntArg, this.thirdIntArg, (Continuation) argument);
    }
}
