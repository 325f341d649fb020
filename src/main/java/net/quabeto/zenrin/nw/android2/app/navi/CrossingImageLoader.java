/*
 * Loads crossing images by key on a background thread, keeps the bytes in a map of weak
 * references, and shows them through the activity and a callback. setKey records the current key
 * and clears the shown image when the key changes. It then either shows a cached image at once or
 * queues the key for the worker. The worker drains the queue, skips every key except the newest,
 * fetches its bytes, caches them and shows them only if that key is still current. The queue and
 * cache are shared by the calling thread and the worker.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.Action;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

class CrossingImageLoader {

  /**
   * Worker loop; constructing it starts its thread at once.
   */
  private class LoaderThread implements Runnable {

    private volatile boolean running = true;

    LoaderThread() {
      new Thread(this, "CrossingLoader").start();
    }

    private void clearQueue() {
      queue.clear();
    }

    private void enqueue(String key) {
      try {
        queue.put(key);
      } catch (InterruptedException e) {
      }
    }

    private void request(String key) {
      // A weak reference may already be cleared, giving null, in which case the image is fetched
      // again.
      WeakReference<byte[]> ref = cache.get(key);
      byte[] bmp = ref == null ? null : ref.get();
      if (bmp != null)
        showImage(bmp);
      else
        enqueue(key);
    }

    // An empty key wakes the thread so it can finish.
    void stop() {
      running = false;
      enqueue("");
    }

    public void run() {
      while (running) {
        try {
          // Blocks until a key arrives.
          String key = queue.take();
          byte[] bitmap = null;
          // Only the most recently queued key is loaded.
          for (;;) {
            String next = queue.poll();
            if (next == null) {
              // If the stop marker is the newest key, the thread returns without loading;
              // otherwise the outer loop still ends after this pass because running is false.
              if ("".equals(key))
                return;
              try {
                // A cancelled request leaves bitmap null, so nothing is cached or shown.
                bitmap = CommonUtils.getBytesOffMainThread(resolveUrl(key));
              } catch (NetworkRequestCancelException e) {
              }
              if (bitmap != null) {
                cache.put(key, new WeakReference<byte[]>(bitmap));
                // The current key may have changed during the download; a stale image is cached
                // but not shown.
                if (key.equals(crossingKey))
                  showImage(bitmap);
              }
              break;
            }
            key = next;
          }
        } catch (InterruptedException e) {
        }
      }
    }
  }

  private final Action callback;
  private final NaviActivity activity;
  private final LoaderThread loader;
  /**
   * Volatile because the worker thread reads it to decide whether to show a finished image.
   */
  private volatile String crossingKey;
  private final Map<String, WeakReference<byte[]>> cache = new HashMap<>();
  private final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();

  CrossingImageLoader(NaviActivity activity, Action callback) {
    loader = new LoaderThread();
    this.activity = activity;
    this.callback = callback;
  }

  private void showImage(byte[] bitmap) {
    activity.setBitmap(bitmap);
    callback.doIt();
  }

  /**
   * A null key gives null; any other key is appended to the application's base URL.
   */
  static String resolveUrl(String key) {
    if (key == null)
      return null;
    else
      return MapApplication.getBaseUrl() + key;
  }

  String getCurrentKey() {
    return crossingKey;
  }

  void stop() {
    loader.stop();
  }

  void setKey(String key) {
    // Compares references, so an equal string held in a different object still clears the shown
    // image.
    if (key != crossingKey)
      showImage(null);
    crossingKey = key;
    // A null key drops all pending loads and leaves nothing displayed.
    if (key == null)
      loader.clearQueue();
    else
      loader.request(key);
  }
}
