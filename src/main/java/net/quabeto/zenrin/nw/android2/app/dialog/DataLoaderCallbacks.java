/*
 * Drives a single background string load through the support LoaderManager. onCreateLoader builds
 * a StringDataLoader from the url and the other entries of params, registers this object as its
 * listener and forces the load. A finished load only destroys the loader on the UI thread, while
 * the background callback posts message 2 with the data to the handler.
 */
package net.quabeto.zenrin.nw.android2.app.dialog;

import loader.async.AsyncDataLoader;

import android.os.Bundle;
import android.os.Handler;

import androidx.loader.app.LoaderManager;

import java.util.HashMap;

import androidx.loader.content.Loader;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * 非同期処理でデータを取得するためのコールバック処理を行うクラス
 */
class DataLoaderCallbacks implements LoaderManager.LoaderCallbacks, AsyncDataLoader.OnLoadFinishedListener {
    private AbstractActivity activity;
    private HashMap params;
    private Handler handler;

    DataLoaderCallbacks(AbstractActivity activity, HashMap params, Handler handler){
        this.activity = activity;
        this.params = params;
        this.handler = handler;
    }

    /**
     * Loaderの完了を報告する
     *
     * @param loader
     */
    private void notifyLoaderResult(final Loader loader){
        final AbstractActivity act = this.activity;
        if(act == null){
            return;
        }

        final LoaderManager loaderManager = act.getSupportLoaderManager();
        if(loaderManager == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Destroying by id removes the loader from the manager; LoaderManager calls belong
                // on the main thread, hence runOnUiThread.
                loaderManager.destroyLoader(loader.getId());
            }
        });
    }

    /**
     * 処理を終了する
     *
     * @param loader
     * @param url
     */
    public void onLoaded(Loader loader, String url) {

        notifyLoaderResult(loader);
    }

    /**
     * Loaderの失敗を報告する
     *
     * @param loader
     * @param url
     * @param e
     */
    public void onFailed(Loader loader, String url, Exception e) {
        // Sends what 2 with url as obj; the handler that receives it decides what that means.
        handler.obtainMessage(2, url).sendToTarget();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // params must hold a String under url, and the whole map is also passed to the loader.
        AsyncDataLoader loader = new AsyncDataLoader.StringDataLoader((String)params.get("url"), params);
        loader.setListener(this);
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The result is cast to String, but only the loader is used afterwards.
        String dataTxt = (String)data;
        onLoaded(loader, dataTxt);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinishedInBackGround(Loader loader, Object data, Exception e) {
        // The data is passed to onFailed as its url argument; e is not used there.
        String dataText = (String) data;
        onFailed(loader, dataText, e);
    }
}
