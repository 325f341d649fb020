/*
 * Creates a TaskDispatcher from four providers. Each call to get() reads the executor, repository,
 * queue and scheduler providers in that order, casts each value and builds a new dispatcher. No
 * instance is cached, so two get() calls give two dispatchers.
 */
package app.sync;

import java.util.concurrent.Executor;

import k0.Base;

import q0.Repository;

import callbacks.Transformer;

import x2.MapOverlay;

public final class TaskDispatcherFactory implements Base {
    private final MapOverlay executorProvider;
    private final MapOverlay repositoryProvider;
    private final MapOverlay queueProvider;
    private final MapOverlay schedulerProvider;

    public TaskDispatcherFactory(MapOverlay executorProvider, MapOverlay repositoryProvider, MapOverlay queueProvider, MapOverlay schedulerProvider) {
        this.executorProvider = executorProvider;
        this.repositoryProvider = repositoryProvider;
        this.queueProvider = queueProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static TaskDispatcherFactory create(MapOverlay executorProvider, MapOverlay repositoryProvider, MapOverlay queueProvider, MapOverlay schedulerProvider) {
        return new TaskDispatcherFactory(executorProvider, repositoryProvider, queueProvider, schedulerProvider);
    }

    /**
     * Public access point for the package-private TaskDispatcher constructor, usable from outside
     * app.sync.
     */
    public static TaskDispatcher newInstance(Executor executor, Repository repository, TaskQueue queue, Transformer scheduler) {
        return new TaskDispatcher(executor, repository, queue, scheduler);
    }

    @Override
    public TaskDispatcher get() {
        // The casts fail with ClassCastException if a provider returns a value of a different
        // type.
        return newInstance(
                (Executor) executorProvider.get(),
                (Repository) repositoryProvider.get(),
                (TaskQueue) queueProvider.get(),
                (Transformer) schedulerProvider.get()
        );
    }
}
