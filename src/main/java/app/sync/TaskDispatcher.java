/*
 * Copies every item the repository holds into the task queue, calling enqueue with 1 as its second
 * argument. run hands a task to the executor, and that task passes dispatchAll to the scheduler,
 * so the repository is read only when the scheduler runs it.
 */
package app.sync;

import i0.BalloonShape;

import java.util.concurrent.Executor;

import q0.Repository;

import callbacks.Transformer;

public class TaskDispatcher {
    private final Executor executor;
    private final Repository repository;
    private final TaskQueue queue;
    private final Transformer scheduler;

    TaskDispatcher(Executor executor, Repository repository, TaskQueue queue, Transformer scheduler){
        this.executor = executor;
        this.repository = repository;
        this.queue = queue;
        this.scheduler = scheduler;
    }

    // Enqueues every item held by the repository.
    private Object dispatchAll(){
        for(BalloonShape shape :repository.getItems()){
            queue.enqueue(shape,1);
        }
        return null;
    }

    private void scheduleDispatch(){
        scheduler.schedule(()-> dispatchAll());
    }

    public void run() {
        executor.execute(()-> scheduleDispatch());
    }
}
