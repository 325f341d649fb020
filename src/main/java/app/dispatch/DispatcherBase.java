/*
 * Base dispatcher that owns one thread pool scheduler built from its constructor settings, and
 * routes both plain dispatches and task-context submissions into it.
 */
package app.dispatch;

import app.context.CancelContext;
import app.coroutines.Dispatcher;

public abstract class DispatcherBase extends Dispatcher {
    private final int parallelism;
    private final int maxPoolSize;
    private final long idleTimeNanos;
    private final String schedulerName;
    private ThreadPoolScheduler scheduler;

    public DispatcherBase(int parallelism, int maxPoolSize, long idleTimeNanos, String schedulerName) {
        super();
        this.parallelism = parallelism;
        this.maxPoolSize = maxPoolSize;
        this.idleTimeNanos = idleTimeNanos;
        this.schedulerName = schedulerName;
        // Must stay last, because createScheduler reads the four fields; calling it before they
        // are assigned would pass zeros and a null name.
        this.scheduler = createScheduler();
    }

    private final ThreadPoolScheduler createScheduler() {
        return new ThreadPoolScheduler(parallelism, maxPoolSize, idleTimeNanos, schedulerName);
    }

    @Override
    public void dispatch(CancelContext context, Runnable block) {
        ThreadPoolScheduler.dispatch(scheduler, block, null, false, 6, null);
    }

    /**
     * Unlike dispatch, this passes the caller's task context and tail-dispatch flag straight to
     * the scheduler.
     */
    final public void dispatchTask(Runnable run, TaskContext taskContext, boolean tailDispatch) {
        scheduler.submit(run, taskContext, tailDispatch);
    }


}
