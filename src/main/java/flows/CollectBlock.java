/*
 * Adapts a suspend block so that it runs against a fixed collector.
 */
package flows;

import app.coroutine.Continuation;
import functions.SuspendBlock;
import streams.Collector;

/**
 * Runs a flow's block with the collector as its receiver.
 */
public final class CollectBlock implements SuspendBlock {
    public final SuspendBlock block;
    public final Collector collector;
    public final Continuation completion;

    public CollectBlock(SuspendBlock block, Collector collector, Continuation completion) {
        this.block = block;
        this.collector = collector;
        this.completion = completion;
    }

    @Override
    public Object invoke(Object receiver, Continuation continuation) {
        // The receiver passed in is ignored: block always gets collector, and the continuation
        // passed here, not completion, carries the result back.
        return this.block.invoke(this.collector, continuation);
    }
}
