/*
 * Loads bytes for a URL on the loader's background thread and turns them into a result through the
 * subclass's parseResult. A URL string that looks like JSON is first unpacked into a real URL plus
 * query parameters. A local URI is read directly. A remote one is made absolute against the
 * application base URL when relative, then fetched on a separate worker thread that the loader
 * thread polls every 50 ms. The state field (0 loading, 1 cancelled, 2 finished) is shared by the
 * worker, the polling loop and cancelLoad. Only a finished state passes the result to the
 * listener, so setListener is expected before a load completes.
 */
package loader.async;

import android.net.Uri;

import app.selroren.DeviceActions;
import app.selroren.ResourceLoader;
import app.net.HttpRequester;

import java.util.HashMap;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.UserAgent;

public abstract class AsyncDataLoader extends AsyncTaskLoader {
  /**
   * The resource holds seconds and the timeout is used in milliseconds, so a value of 30 becomes
   * 30000.
   */
  private static final int defaultTimeoutMs = MapApplication.getInstance()
      .getResources()
      .getInteger(R.integer.default_timeout_sec) * 1000;

  private String url;
  /**
   * Set once a finished load has reached the listener; onStartLoading checks it to deliver again
   * when the loader restarts.
   */
  private boolean loaded;

  private HashMap params;

  private Exception lastError = null;

  // 0: loading, 1: cancelled, 2: finished
  private int state;

  private OnLoadFinishedListener listener = null;

  /**
   * -1 means unset: an unset timeout falls back to defaultTimeoutMs, while retryCount is passed to
   * request unchanged.
   */
  private int retryCount = -1;
  private int timeoutMs = -1;

  /**
   * A new requester is made for each remote fetch and kept in a field so the polling thread can
   * cancel it.
   */
  private HttpRequester loader = null;

  public interface OnLoadFinishedListener<T> {
    void onLoadFinishedInBackGround(Loader loader, T result, Exception error);
  }

  /**
   * Mutable box shared by the worker-thread lambda and fetchRemote, because a lambda cannot assign
   * to a local variable.
   */
  private static class ResultHolder {
    private byte[] bytes = null;
  }

  public AsyncDataLoader(String url, HashMap params) {
    super(MapApplication.getInstance());
    this.url = url;
    this.loaded = false;
    this.state = 0;
    this.params = params;
  }

  private boolean isCompleted() {
    return this.state == 2;
  }

  /**
   * Runs on the worker thread, so its writes to state, lastError and holder are read by
   * fetchRemote only after thread.join.
   */
  private void fetchWithTimeout(ResultHolder holder, String remoteUrl) {
    try {
      int timeout = (this.timeoutMs == -1) ? defaultTimeoutMs : this.timeoutMs;
      holder.bytes = loader.request(remoteUrl, timeout, retryCount, UserAgent.getUserAgent(), false);

      // Moves to finished only if still loading, so a cancel that arrived during the request is
      // not overwritten.
      if (isRunning()) {
        this.state = 2;
      }
    } catch (Exception ex) {
      // request() returns null on other failures, so this is the cancel (NetworkRequestCancelException)
      holder.bytes = null;
      // Kept and later passed to the listener together with the result.
      this.lastError = ex;
    }
  }

  /**
   * The finally block marks the load finished even when loadBytes throws; the exception still
   * propagates to loadInBackground.
   */
  private byte[] readLocal(String localUrl) {
    this.state = 0;
    try {
      return ResourceLoader.loadBytes(localUrl);
    } finally {
      this.state = 2;
    }
  }

  private byte[] fetchRemote(String remoteUrl) {
    this.state = 0;
    this.loader = new HttpRequester();

    final ResultHolder holder = new ResultHolder();

    try {
      // The worker thread is named from the subclass and loader id, for example "StringDataLoader
      // #3".
      Thread thread = new Thread(() -> fetchWithTimeout(holder, remoteUrl), getClass().getSimpleName() + " #" + getId());
      thread.start();

      // Waits until the worker ends or the state leaves 0, either because the worker finished or
      // because cancelLoad set 1.
      while (thread.isAlive() && isRunning()) {
        Thread.sleep(50);
      }

      // On cancel, the HTTP request is cancelled and the worker interrupted before joining it.
      if (this.state == 1) {
        // Reads the field into a local once, so the null check and the cancel call use the same
        // object.
        HttpRequester loader = this.loader;
        if (loader != null) {
          loader.cancel();
        }
        thread.interrupt();
      }

      // Joining makes sure holder.bytes and state are written before they are read below.
      thread.join();

      // A cancelled or failed request leaves state at 0 or 1, so the caller gets null here.
      if (!isCompleted()) {
        return null;
      }

      return holder.bytes;
    } catch (Exception ex) {
      return null;
    }
  }

  public Object loadInBackground() {
    Object result;
    this.state = 0;

    String resolvedUrl = this.url;
    // For a JSON-like string, the "url" entry becomes the address, "progress_message" is dropped,
    // and the remaining entries are passed to appendSessionAndParams with that address.
    if (ResourceLoader.isJsonLike(resolvedUrl)) {
      HashMap<String, Object> map = DeviceActions.parseJsonToMap(resolvedUrl);
      resolvedUrl = (String)map.get("url");
      map.remove("url");
      map.remove("progress_message");
      resolvedUrl = HttpRequester.appendSessionAndParams(resolvedUrl, map);
    }

    byte[] bytes;
    if (ResourceLoader.isLocalUri(resolvedUrl)) {
      bytes = readLocal(resolvedUrl);
    } else {
      String remoteUrl = resolvedUrl;
      // A relative address such as "api/list" is prefixed with the base URL; an absolute one is
      // used as is.
      if (Uri.parse(remoteUrl).isRelative()) {
        remoteUrl = MapApplication.getBaseUrl().concat(remoteUrl);
      }
      bytes = fetchRemote(remoteUrl);
    }

    // Only a finished load notifies the listener and sets loaded; a cancelled one skips both.
    if (isCompleted()) {
      result = parseResult(bytes);
      this.listener.onLoadFinishedInBackGround(this, result, this.lastError);
      this.loaded = true;
    } else {
      result = null;
    }

    // A cancelled load also ends here, so parseResult still runs, on null bytes for a cancelled
    // remote fetch.
    if (result == null) {
      result = parseResult(bytes);
    }

    return result;
  }

  protected abstract Object parseResult(byte[] paramArrayOfByte);

  public HashMap getParams() {
    return this.params;
  }

  public boolean isRunning() {
    return (this.state == 0);
  }

  /**
   * Only one listener may be registered; a second call throws IllegalStateException.
   */
  public void setListener(OnLoadFinishedListener listener) {
    if (this.listener != null) {
      throw new IllegalStateException(CommonUtils.describeObjectWithName(this, "AsyncLoader") + " There is already a listener registered");
    }
    this.listener = listener;
  }

  /**
   * Takes effect for the next remote fetch, so it is set before start.
   */
  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public void setTimeoutMs(int timeoutMs) {
    this.timeoutMs = timeoutMs;
  }

  public void setTimeout(int timeoutMs) {
    setTimeoutMs(timeoutMs);
  }

  public void start() {
    forceLoad();
  }

  public void startLoad() {
    forceLoad();
  }

  public void cancel() {
    cancelLoad();
  }

  /**
   * The state is set before super.cancelLoad so the polling loop in fetchRemote sees the cancel. A
   * finished load is not cancelled, so its result still reaches the LoaderManager's onLoadFinished.
   */
  public boolean cancelLoad() {
    if (isCompleted()) {
      return false;
    }
    this.state = 1;
    return super.cancelLoad();
  }

  /**
   * Results are dropped while the loader is reset or not started.
   */
  public void deliverResult(Object result) {
    if (!isReset() && isStarted()) {
      super.deliverResult(result);
    }
  }

  public void onReset() {
    super.onReset();
  }

  /**
   * After a finished load, a restart delivers parseResult of a single space byte array, not the
   * earlier result.
   */
  protected void onStartLoading() {
    if (this.loaded) {
      deliverResult(parseResult(" ".getBytes()));
    }
  }

  protected void onStopLoading() {
    // The load is cancelled on stop only once MapApplication.mapReady is true.
    if (MapApplication.mapReady) cancelLoad();
  }

  public static class StringDataLoader extends AsyncDataLoader {
    public StringDataLoader(String url, HashMap params) {
      super(url, params);
    }

    /**
     * Decodes with the platform default charset; null bytes give a null string.
     */
    protected String parseResult(byte[] result) {
      return (result == null) ? null : new String(result);
    }
  }

  public static class ByteArrayDataLoader extends AsyncDataLoader {
    public ByteArrayDataLoader(String url, HashMap params) {
      super(url, params);
    }

    /**
     * Returns the bytes unchanged, null included.
     */
    protected byte[] parseResult(byte[] result) {
      return result;
    }
  }
}
