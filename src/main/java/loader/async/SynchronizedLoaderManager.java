package loader.async;

import android.os.Bundle;

import androidx.loader.app.a_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import loader.Loader;

/**
 * Wraps another manager and serialises every call on this wrapper's monitor. The delegate itself
 * is not locked, so calls made on it directly are not serialised.
 */
public class SynchronizedLoaderManager extends a_2 {
  private a_2 delegate;

  public SynchronizedLoaderManager(a_2 delegate) {
    this.delegate = delegate;
  }

  public void a(int id) {
    synchronized (this) {
      this.delegate.a(id);
    }
  }

  public void b(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    synchronized (this) {
      this.delegate.b(prefix, fd, writer, args);
    }
  }

  public Loader d(int id) {
    synchronized (this) {
      return this.delegate.d(id);
    }
  }

  public Loader e(int id, Bundle args, a_3 callback) {
    synchronized (this) {
      return this.delegate.e(id, args, callback);
    }
  }

  public void f() {
    synchronized (this) {
      this.delegate.f();
    }
  }

  public Loader g(int id, Bundle args, a_3 callback) {
    synchronized (this) {
      return this.delegate.g(id, args, callback);
    }
  }
}
