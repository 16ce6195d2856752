/*
 * Declares the card profile cache operations: inserting one or many profiles, reading them by
 * region, language and id, and deleting one profile or every profile of a region outside a given
 * id list. Each method uses the Kotlin suspend convention: the caller passes a Continuation and
 * gets back either the result or a suspension marker.
 */
package ru.cyvezo.transport.cache.cardprofile;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public abstract class CardProfileDao {

    public abstract Object insertProfile(CardProfileItemDB item, Continuation<? super Unit> continuation);

    public abstract Object insertProfiles(List<CardProfileItemDB> items, Continuation<? super Unit> continuation);

    public abstract Object getProfiles(int region, Continuation<? super List<CardProfileItemDB>> continuation);

    public abstract Object getProfiles(String language, int region, Continuation<? super List<CardProfileItemDB>> continuation);

    public abstract Object getProfiles(List<Integer> ids, String language, int region, Continuation<? super List<CardProfileItemDB>> continuation);

    /**
     * Yields a list rather than one item; the list is empty when no row matches.
     */
    public abstract Object getProfile(int id, String language, int region, Continuation<? super List<CardProfileItemDB>> continuation);

    public abstract Object removeProfile(int id, String language, int region, Continuation<? super Unit> continuation);

    public abstract Object removeAbsentProfiles(int region, List<Integer> actualProfileIds, Continuation<? super Unit> continuation);
}
