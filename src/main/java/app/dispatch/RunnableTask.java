/*
 * Task node that runs a wrapped Runnable and then notifies its task context; it keeps the creation
 * time and context for scheduling and display.
 */
package app.dispatch;

import app.coroutines.ObjectIdentity;

public final class RunnableTask extends TaskNode {
    public final Runnable block;


    public RunnableTask(Runnable block, long createdAt, TaskContext taskContext) {
        super(createdAt, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        try {
            block.run();
        }
        finally {
            // This call sits in finally so that afterTask runs even when the block throws.
            taskContext.afterTask();
        }
    }

    @Override
    public String toString() {
        return "Task[" + ObjectIdentity.className(block) +
                "@" + ObjectIdentity.identityHash(block) +
                ", " + submissionTime + ", " + taskContext + "]";
    }


}
