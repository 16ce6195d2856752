/*
 * Wraps one DAO call and its arguments as a Kotlin Function1 whose single argument is the
 * coroutine Continuation. invoke picks the call by kind: 0 removes not-actual maps, 1 fetches
 * tags, and any other value removes not-actual pinned news.
 */
package ru.cyvezo.transport.cache.map;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import ru.cyvezo.transport.cache.news.NewsDao_Impl;

public final class MapQueryFunction implements Function1 {
    // selects which DAO call invoke() forwards to
    public final int kind;
    public final Object dao;
    public final List list;
    public final int intArg;
    public final String stringArg;

    public MapQueryFunction(Object dao, List list, int intArg, String stringArg, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.list = list;
        this.intArg = intArg;
        this.stringArg = stringArg;
    }

    @Override
    public final Object invoke(Object argument) {
        int kind = this.kind;
        int intArg = this.intArg;
        List list = this.list;
        String stringArg = this.stringArg;
        Object dao = this.dao;
        // Kinds 0 and 1 cast dao to MapDao_Impl and every other kind casts it to NewsDao_Impl, so
        // the dao passed must match the kind or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                MapDao_Impl mapDao_Impl = (MapDao_Impl) dao;
                return MapDao_Impl.invokeRemoveAllNotActualMaps(mapDao_Impl, intArg, stringArg, list, (Continuation) argument);
            case 1:
                MapDao_Impl mapDao_Impl2 = (MapDao_Impl) dao;
                return MapDao_Impl.invokeGetTags(mapDao_Impl2, intArg, stringArg, list, (Continuation) argument);
            default:
                // The news call takes the list before intArg and stringArg, unlike the two map
                // calls.
                return NewsDao_Impl.invokeRemoveAllNotActualPinnedNews((NewsDao_Impl) dao, list, intArg, stringArg, (Continuation) argument);
        }
    }

    /**
     * This constructor always sets kind 1, the tags lookup, and takes its arguments in a different
     * order from the five-argument constructor.
     */
    public MapQueryFunction(MapDao_Impl dao, int intArg, String stringArg, List list) {
        this.kind = 1;
        this.dao = dao;
        this.intArg = intArg;
        this.stringArg = stringArg;
        this.list = list;
    }
}
