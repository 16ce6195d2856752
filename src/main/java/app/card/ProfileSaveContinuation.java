/*
 * Continuation object for CardIssueService.issueCard, with a result slot, a label and a Gson
 * field. On resume, invokeSuspend stores the incoming value, sets the sign bit of label, and calls
 * issueCard again with itself as the continuation.
 */
package app.card;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileSaveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardIssueService owner;
    public Gson gson;

    public ProfileSaveContinuation(CardIssueService cardIssueService, Continuation continuation) {
        super(continuation);
        this.owner = cardIssueService;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.issueCard(null, null, this);
    }
}
