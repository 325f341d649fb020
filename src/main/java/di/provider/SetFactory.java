/*
 * Provides a set built from providers. Providers added before the first get are held in pending;
 * that get creates the resolved set and fills it with each provider's result. Later additions are
 * resolved at once into the same set. get returns an unmodifiable view, so later additions also
 * show through views already handed out.
 */
package di.provider;

import h2.b_2;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class SetFactory implements b_2  {
    private volatile Set<b_2>pending;
    private volatile Set<Object> resolved = null;

     SetFactory(Collection<b_2> providers) {
        this.pending = Collections.newSetFromMap(new ConcurrentHashMap());
        this.pending.addAll(providers);
    }

    static SetFactory of(Collection<b_2> p) {
         return new SetFactory((Set<b_2>) p);
    }

     private synchronized void resolvePending() {
        for (b_2 provider : pending) {
            resolved.add(provider.get());
        }
         // Pending is dropped once resolved exists; addProvider then never touches it.
         this.pending = null;
    }

     synchronized void addProvider(b_2 provider) {
        if (this.resolved == null) {
             this.pending.add(provider);
        } else {
            resolved.add(provider.get());
        }
    }

     @Override public Set<Object> get() {
        if (this.resolved == null) {
            synchronized (this) {
                if (this.resolved == null) {
                     this.resolved = Collections.newSetFromMap(new ConcurrentHashMap());
                     this.resolvePending();

                }
            }
        }
        return Collections.unmodifiableSet(this.resolved);
    }
}
