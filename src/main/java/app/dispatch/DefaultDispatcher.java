/*
 * Singleton element that hands every dispatched block to the global scheduler, and narrows
 * parallelism only when asked for less than the scheduler maximum.
 */
package app.dispatch;

import app.context.CancelContext;
import app.coroutines.Element;
import app.dispatch.main.ParallelismChecks;

final class DefaultDispatcher extends Element {
    public static final DefaultDispatcher instance = new DefaultDispatcher();

    private DefaultDispatcher() {
    }

    @Override
    public void dispatch(CancelContext context, Runnable block) {
        // Tasks are always submitted as blocking, without tail dispatch.
        GlobalScheduler.instance.dispatchTask(block, SchedulerConfig.BLOCKING, false);
    }

    @Override
    public Element limitedParallelism(int i) {
        ParallelismChecks.checkParallelism(i);

        // A limit at or above the scheduler maximum cannot narrow anything, so the unlimited
        // instance itself serves as the view.
        if (i >= SchedulerConfig.MAX_PARALLELISM)
            return this;

        return super.limitedParallelism(i);
    }
}
