package app.bidding;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bidding.BidPlacer", f = "BidPlacer.kt", l = {32}, m = "placeBids")
public final class SubmitBatchContinuation extends ContinuationImpl {
    public BidPlacer bidPlacer;
    public Object result;
    public final BidPlacer owner;
    public int label;

    public SubmitBatchContinuation(BidPlacer owner, Continuation<? super SubmitBatchContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resumption. placeBids then continues from
        // the state saved in this continuation, so the null arguments are not used.
        this.label |= Integer.MIN_VALUE;
        return this.owner.placeBids(null, null, null, this);
    }
}
