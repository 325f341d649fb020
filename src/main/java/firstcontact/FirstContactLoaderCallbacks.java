/*
 * Connects the loader framework to FirstContactManager. onCreateLoader starts a string loader for
 * the manager's URL text, with retry and timeout settings. Background results go to handleResult,
 * which passes non-empty text to handleResponse and otherwise asks the same loader to load again
 * after 60 seconds. The foreground completion posts a task that destroys the loader. The activity
 * is read through the manager each time, and the rescheduling and destruction steps end when it is
 * gone.
 */
package firstcontact;

import androidx.loader.content.Loader;
import loader.async.AsyncDataLoader;

import android.os.Bundle;
import android.os.Handler;

import androidx.loader.app.LoaderManager;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

class FirstContactLoaderCallbacks implements LoaderManager.LoaderCallbacks,
        AsyncDataLoader.OnLoadFinishedListener {

    private FirstContactManager firstContact;
    private String url;

    FirstContactLoaderCallbacks(FirstContactManager firstContact, String url) {
        this.firstContact = firstContact;
        this.url = url;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cast assumes the loader delivers a String; any other type throws ClassCastException
        // here.
        onLoadComplete(loader, (String) data);
    }

    @Override
    public void onLoadFinishedInBackGround(Loader loader, Object data, Exception error) {
        // handleResult receives every background result. Non-empty data is handled even when an
        // error is present.
        handleResult(loader, (String) data, error);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        AbstractActivity act = this.firstContact.getActivity();
        if (act == null) {
            // Without an activity no loader is created.
            return null;
        }

        // The url passed in is the JSON text built by FirstContactManager, an object whose url
        // field holds the query string, not a bare address.
        AsyncDataLoader loader = new AsyncDataLoader.StringDataLoader(url, null);

        loader.setListener(this);
        // The loader gets a retry count of 2 and a 20000 ms timeout.
        loader.setRetryCount(2);
        loader.setTimeoutMs(20000);
        // forceLoad starts loading at once rather than waiting for the loader to be started.
        loader.forceLoad();

        return loader;
    }

    public void handleResult(Loader loader, String result, Exception error) {
        AbstractActivity act = this.firstContact.getActivity();

        // Null or empty text counts as a failed fetch; the error argument itself is not examined.
        if (result == null || result.length() == 0) {
            if (act == null) {
                return;
            }

            // 取得できなかった場合は60秒後に再読み込みする
            Handler handler = act.getHandlerOrNull();
            if (handler != null) {
                // The method reference keeps this loader, so the reload 60 seconds later reuses
                // it; with no activity or handler, no reload is scheduled.
                handler.postDelayed(loader::forceLoad, 60000L);
            }
            return;
        }
        // This path does not need an activity.
        firstContact.handleResponse(result);
    }

    public void onLoadComplete(Loader loader, String result) {
        if (this.firstContact == null) {
            return;
        }

        AbstractActivity act = this.firstContact.getActivity();
        if (act == null) {
            return;
        }

        LoaderManager loaderManager = act.getSupportLoaderManager();
        if (loaderManager == null) {
            return;
        }

        Handler handler = act.getHandlerOrNull();
        if (handler != null) {
            // Destruction is posted so it runs after this callback returns; without a handler the
            // loader is left in place.
            handler.post(
                    new Runnable() {

                        @Override  // java.lang.Runnable
                        public void run() {
                            handler.removeCallbacks(this);
                            loaderManager.destroyLoader(loader.getId());
                        }
                    });
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
