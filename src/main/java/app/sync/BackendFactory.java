/*
 * Builds a BackendService from nine dependencies, each held as a provider field. Every call to
 * get() reads all nine providers, casts each value to the matching constructor parameter type and
 * returns a new BackendService. create only wraps providers, while newInstance builds directly
 * from values the caller has already resolved.
 */
package app.sync;

import android.content.Context;

import j0.DefaultCanvas;

import java.util.concurrent.Executor;

import k0.Base;

import q0.Options;
import q0.Repository;

import callbacks.Transformer;

import s0.Config;

import x2.MapOverlay;

public final class BackendFactory implements Base {
    private final MapOverlay contextProvider;
    private final MapOverlay clientProvider;
    private final MapOverlay storeProvider;
    private final MapOverlay schedulerProvider;
    private final MapOverlay executorProvider;
    private final MapOverlay cacheProvider;
    /**
     * The first and second config providers are both cast to Config. The first feeds the seventh
     * constructor argument and the second the eighth, so swapping them would still compile.
     */
    private final MapOverlay firstConfigProvider;
    private final MapOverlay secondConfigProvider;
    private final MapOverlay optionsProvider;

    /**
     * The parameter order must match create and the argument order in get(), because several
     * parameters share the MapOverlay type.
     */
    public BackendFactory(MapOverlay contextProvider, MapOverlay clientProvider, MapOverlay storeProvider, MapOverlay schedulerProvider, MapOverlay executorProvider, MapOverlay cacheProvider, MapOverlay firstConfigProvider, MapOverlay secondConfigProvider, MapOverlay optionsProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
        this.executorProvider = executorProvider;
        this.cacheProvider = cacheProvider;
        this.firstConfigProvider = firstConfigProvider;
        this.secondConfigProvider = secondConfigProvider;
        this.optionsProvider = optionsProvider;
    }

    public static BackendFactory create(MapOverlay contextProvider, MapOverlay clientProvider, MapOverlay storeProvider, MapOverlay schedulerProvider, MapOverlay executorProvider, MapOverlay cacheProvider, MapOverlay firstConfigProvider, MapOverlay secondConfigProvider, MapOverlay optionsProvider) {
        return new BackendFactory(contextProvider, clientProvider, storeProvider, schedulerProvider, executorProvider, cacheProvider, firstConfigProvider, secondConfigProvider, optionsProvider);
    }

    /**
     * Skips the providers entirely, passing the given values unchanged to the BackendService
     * constructor in the same order.
     */
    public static BackendService newInstance(Context context, DefaultCanvas client, Repository store, TaskQueue scheduler, Executor executor, Transformer cacheManager, Config firstConfig, Config secondConfig, Options options) {
        return new BackendService(context, client, store, scheduler, executor, cacheManager, firstConfig, secondConfig, options);
    }

    @Override
    public BackendService get() {
        // Java evaluates the arguments left to right, so the providers are read in field order. A
        // provider returning the wrong type throws ClassCastException before any BackendService is
        // built.
        return newInstance(
                (Context) contextProvider.get(),
                (DefaultCanvas) clientProvider.get(),
                (Repository) storeProvider.get(),
                (TaskQueue) schedulerProvider.get(),
                (Executor) executorProvider.get(),
                (Transformer) cacheProvider.get(),
                (Config) firstConfigProvider.get(),
                (Config) secondConfigProvider.get(),
                (Options) optionsProvider.get());
    }
}
