/*
 * Sends an access log tied to an Activity. exec records the JSON through AccessLogHelper, then, in
 * a runnable posted to the activity, turns the same JSON into a query string and starts a loader
 * that requests it. mUrl carries that URL from exec to startLoader, and the loader callbacks keep
 * their own copy of the URL and activity. Responses are ignored.
 */
package net.quabeto.zenrin.nw.android2.app.accses;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import java.net.URLEncoder;
import java.util.Iterator;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import loader.async.AsyncDataLoader;

import androidx.loader.content.Loader;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.util.Marker;

import org.json.JSONObject;

public class GeneralPurposeLog implements Marker {
  	/// ログURLの末尾に付加するキー
	public static final String ACCESS_LOG_KEY_FIRST_START = "first_start";
    public static final String ACCESS_LOG_KEY_PERMISSION = "permission";

	
    static final int TIMEOUT_MILI_SEC = 20000;
    final static int CONNECTION_RETRY_TIME = 2;
    /// ログURLの先頭文字列
    static String sBaseUrl;
    /// ログURLのXMLで一番の親にあたるXMLタグ名
    public static final String XML_ROOT_TAG = "result";
    
    private AbstractActivity mActivity;
	private String mUrl = null;

	public GeneralPurposeLog(AbstractActivity activity) {
		mActivity = activity;
		// sBaseUrl is static and rewritten on every construction with the resource string alone,
		// so all instances share the latest value.
		sBaseUrl = MapApplication.getInstance().getString(AppResources.string.access_log);
	}
	
	public static void sendAccessLog(AbstractActivity activity, String json) {
		GeneralPurposeLog log = new GeneralPurposeLog(activity);
		log.exec(json);
	}
	
	public void exec(final String json) {
		// Without an activity nothing happens, not even the event log.
		if (mActivity == null)
			return;
		
		AccessLogHelper.addFromJson(json);
        
    	mActivity.postSafely(new Runnable() {
    		@Override
    		public void run() {
	            StringBuffer urlbf = new StringBuffer(sBaseUrl);
	            try {
					JSONObject jo = new JSONObject(json);
					Iterator<String> jIt = jo.keys();
	    		    
		            // Every key is appended as &key=value with the value encoded; a parse or
		            // encoding failure returns before any loader starts.
		            while(jIt.hasNext()) {
						String key = jIt.next();
						String value = jo.getString(key);
						urlbf.append("&" + key + "=");
						urlbf.append(URLEncoder.encode(value,"UTF-8"));
					}
					mUrl = urlbf.toString();
				} catch (Exception e) {
					return;
				}
	    		startLoader();
    		}
        });
    }

	public void startLoader() {
        if (mActivity == null) {
            return;
        }
        LoaderManager loaderManager = mActivity.getSupportLoaderManager();
        // restartLoader with the fixed id 80 replaces any earlier access-log loader on this
        // activity with a new one for mUrl.
        loaderManager.restartLoader(80, null, new AccessLoggerCallbacks(mActivity, mUrl));
	}

    static class AccessLoggerCallbacks implements LoaderManager.LoaderCallbacks<String>, AsyncDataLoader.OnLoadFinishedListener<String>, Marker {
        /** アクセスログ用URL */
        private String mCallbackUrl;
        
        private AbstractActivity mCallbackActivity;


        public AccessLoggerCallbacks(AbstractActivity activity, String url) {
            mCallbackUrl = url;
            mCallbackActivity = activity;
        }

        /*
         * ローダーインスタンス生成（初期化）
         */
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            AsyncDataLoader.StringDataLoader loader = new AsyncDataLoader.StringDataLoader(mCallbackUrl, null);
            loader.setListener(this);
            // Failed requests are retried twice, and the load starts immediately below rather than
            // waiting for the LoaderManager.
            loader.setRetryCount(GeneralPurposeLog.CONNECTION_RETRY_TIME);
            loader.setTimeout(GeneralPurposeLog.TIMEOUT_MILI_SEC);					//タイムアウト２０秒
            loader.startLoad();
            return loader;
        }

        /*
         * ローダーリセット時のコールバック
         */
        @Override
        public void onLoaderReset(Loader loader) {
        }

        /**
         * Results and errors are discarded, so the request is fire-and-forget.
         */
        @Override
        public void onLoadFinished(Loader loader, String data){
        }

        @Override
        public void onLoadFinishedInBackGround(Loader loader, String data, Exception error) {
        }


    }

}
