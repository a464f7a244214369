package app.bidding;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.solnovia.utils.BidSubmitHelper", f = "BidSubmitHelper.kt", l = {32}, m = "submitBatch")
public final class SubmitBatchContinuation extends ContinuationImpl {
    public BidSubmitHelper bidHelper;
    public Object result;
    public final BidSubmitHelper this$0;
    public int label;

    public SubmitBatchContinuation(BidSubmitHelper bidSubmitHelper, Continuation<? super SubmitBatchContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = bidSubmitHelper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption. submitBatch then continues from
        // the state saved in this continuation, so the null arguments are not used.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.submitBatch(null, null, null, this);
    }
}
