/*
 * Singleton dispatcher and Executor that forwards all work to one shared, parallelism-limited view
 * of DefaultDispatcher, so IO tasks run on that scheduler under their own cap.
 */
package app.dispatch;

import app.context.CancelContext;
import app.context.DefaultContexts;
import app.coroutines.Dispatcher;
import app.coroutines.Element;
import app.dispatch.main.AndroidCompat;
import ranges.RangesKt;

import java.util.concurrent.Executor;

public final class IoDispatcher extends Dispatcher implements Executor {
    public static final IoDispatcher instance = new IoDispatcher();

    /**
     * The cap comes from the named property and defaults to the larger of 64 and the processor
     * count: 8 processors give 64, and 96 give 96.
     */
    private static final Element parallelDispatcher =
            DefaultDispatcher.instance.limitedParallelism(
                    AndroidCompat.getIntProperty(
                            "kotlinx.coroutines.io.parallelism",
                            RangesKt.coerceAtLeast(64, AndroidCompat.availableProcessors()),
                            0, 0, 12, null
                    )
            );

    private IoDispatcher() {}

    @Override
    public void dispatch(CancelContext context, Runnable block) {
        parallelDispatcher.dispatch(context, block);
    }

    @Override
    public void close() {
        throw new IllegalStateException(
                "Cannot be invoked on Dispatchers.IO".toString());
    }

    @Override
    public void execute(Runnable command) {
        // The Executor entry point runs through dispatch with an empty context, so both paths
        // share the same limited view.
        dispatch(DefaultContexts.EMPTY_CONTEXT, command);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
