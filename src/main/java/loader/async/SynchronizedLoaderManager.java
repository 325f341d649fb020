/*
 * Wraps another LoaderManager and forwards each of its six operations while holding the wrapper's
 * own monitor, so calls made through the same wrapper from different threads run one at a time. It
 * keeps no state besides the delegate, and every result comes straight from the delegate.
 */
package loader.async;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import androidx.loader.content.Loader;

public class SynchronizedLoaderManager extends LoaderManager {
  /**
   * Only calls made through this wrapper are serialized; calls made on the delegate directly take
   * no lock.
   */
  private LoaderManager delegate;

  public SynchronizedLoaderManager(LoaderManager delegate) {
    this.delegate = delegate;
  }

  public void destroyLoader(int id) {
    synchronized (this) {
      this.delegate.destroyLoader(id);
    }
  }

  public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    synchronized (this) {
      this.delegate.dump(prefix, fd, writer, args);
    }
  }

  public Loader getLoader(int id) {
    synchronized (this) {
      return this.delegate.getLoader(id);
    }
  }

  public Loader initLoader(int id, Bundle args, LoaderCallbacks callback) {
    synchronized (this) {
      return this.delegate.initLoader(id, args, callback);
    }
  }

  public void markForRedelivery() {
    synchronized (this) {
      this.delegate.markForRedelivery();
    }
  }

  public Loader restartLoader(int id, Bundle args, LoaderCallbacks callback) {
    synchronized (this) {
      return this.delegate.restartLoader(id, args, callback);
    }
  }
}
