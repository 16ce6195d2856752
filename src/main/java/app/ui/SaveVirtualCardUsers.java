/*
 * Runs as a coroutine body that saves a list of virtual-card users into settings under a key
 * derived from the current region group and region.
 */
package app.ui;

import java.util.List;

import app.common2.SettingsStore;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.utils.SettingsKeys;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SaveVirtualCardUsers extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List users;

    public SaveVirtualCardUsers(List users, Continuation continuation) {
        super(2, continuation);
        this.users = users;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveVirtualCardUsers(this.users, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveVirtualCardUsers) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Any exception during key lookup or saving is dropped, and the coroutine still returns
        // Unit.
        try {
            // The key reads SettingsStore.regionGroup and region at run time, so a region change
            // before launch writes to the new region's group.
            String vCardUsersKey = SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region);
            // Joins each element's text with '|' and no prefix, suffix or limit; for example [a,
            // b] becomes a|b, and an empty list becomes an empty string.
            SettingsStore.putString(vCardUsersKey, "virtual-card-user-set",
                    CollectionsKt.joinToString((Iterable) this.users, "|", "", "", -1, "...", null));
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
