package di.provider;

import W1.A_2;

import e2.a_2;
import e2.b_2;
import e2.c_2;
import e2.d_2;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Handlers are keyed by exact event class. Events posted before flushQueue() runs are queued;
 * after that they go straight to the handlers.
 */
class EventBus implements d_2, c_2 {
    private final Map<Class, ConcurrentHashMap<b_2, Executor>> subscribers = new HashMap<>();
    private Queue<a_2> pendingQueue = new ArrayDeque<>();
    private final Executor executor;
    private synchronized Set<Map.Entry<b_2, Executor>> findSubscribers(a_2 event) {
        // The lookup uses the runtime class only, so a handler registered for a supertype does not
        // get subclass events.
        Map<b_2, Executor> subscribersForEvent = subscribers.get(event.getClass());
        return subscribersForEvent != null ? subscribersForEvent.entrySet() : Collections.emptySet();
    }

    private static void dispatchEntry(final Map.Entry<b_2, Executor> entry, final a_2 event) {
        entry.getKey().a(event);
    }

    EventBus(Executor executor) {
        this.executor = executor;
    }

    @Override public synchronized void a(Class type, Executor executor, b_2 handler) {
         A_2.b(type);
         A_2.b(handler);
         A_2.b(executor);
         // The per-type map is created on first registration. Registering the same handler again
         // replaces its executor.
         if (!this.subscribers.containsKey(type)) {
             this.subscribers.put(type, new ConcurrentHashMap());
         }
         ((ConcurrentHashMap) this.subscribers.get(type)).put(handler, executor);
    }

    @Override public void b(Class type, b_2 handler) {
        this.a(type, this.executor, handler);
    }

    /**
     * The swap to null happens once, so only the first call drains the queue and later calls do
     * nothing.
     */
    void flushQueue() {
        Queue<a_2> queueReference = null;
        synchronized (this) {
            // Synchronize accessing the queue reference, so that queue updating is atomic to other thread
            // Get the reference of queue into queueReference;
            // then set the queue to null, so that update code could know it's switching to direct dispatch.
            if (pendingQueue != null) {
                queueReference = pendingQueue;
                pendingQueue = null;
            }
        }

        // This code sections could run on different thread, but since the queue was set to null,
        // it goes to the branch of direct dispatch
        if (queueReference != null) {
            for (a_2 event : queueReference) {
                // pendingQueue is already null here, so post() dispatches each event instead of
                // queuing it again.
                this.post(event);
            }
        }
    }

    public void post(a_2 event) {
       A_2.b(event);
        synchronized (this) {
            if (pendingQueue != null) {
                // While the queue exists, events are held until flushQueue() dispatches them
                pendingQueue.add(event);
                return;
            }
        }

        // This runs outside the lock. Iterating a ConcurrentHashMap entry set tolerates
        // registrations made meanwhile.
        for (final Map.Entry<b_2, Executor> subscriber : findSubscribers(event)) {
            // Each handler runs on the executor it was registered with.
            subscriber.getValue().execute(() -> dispatch(subscriber, event));
        }
    }

    public static void dispatch(Map.Entry<b_2, Executor> entry, a_2 event) {
        dispatchEntry(entry, event);
    }
}
