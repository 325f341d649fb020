/*
 * Runs suggestion searches against a server URL built from app resources and hands the parsed body
 * to a SearchResultCallback, caching whole responses per query. search checks connectivity, clears
 * the cache when mode, city or district changes, answers from the cache when it can, and otherwise
 * posts a URL-building task for the chosen mode that ends in startLoader. startLoader restarts
 * loader id 120 with a SuggestLoaderCallbacks object, whose onCreateLoader starts a SuggestLoader
 * and records it as the single pending loader, cancelling any earlier one. When the background
 * load ends, the callbacks pass the text to onResponse, which parses it, calls the stored callback
 * and caches the response. Shared state is the url and callback fields, the pending holder guarded
 * by its own monitor, and the cache reached through getCache.
 */
package app.suggest;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.selroren.DeviceActions;

import androidx.collection.LruCache;

import java.net.URLEncoder;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import loader.async.AsyncDataLoader;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONObject;

public class SuggestSearch {
	/**
	 * One instance is made per startLoader call, capturing url and query at that moment, so a
	 * later request that rewrites url does not change what this loader fetches; the captured query
	 * becomes the cache key.
	 */
	static class SuggestLoaderCallbacks implements LoaderManager.LoaderCallbacks, AsyncDataLoader.OnLoadFinishedListener {
		private SuggestSearch owner;
		private String url;
        private String query;
        private AbstractActivity activity;

		SuggestLoaderCallbacks(AbstractActivity activity, SuggestSearch search, String url, String query) {
			owner = search; this.url = url;  this.query = query; this.activity = activity;
		}

		String getQuery() { return query; }


		@Override
		public void onLoaderReset(Loader loader) {}

		/**
		 * Runs from onLoadFinished. It dispatches nothing: it only passes the loader's id to the
		 * manager and clears the pending loader. A null owner, activity or manager skips both
		 * steps.
		 */
		public void deliverResult(Loader loader, String result) {

			/* invalid instance ? */
			if (owner == null)
				return;
            if (activity == null)
                return;

            LoaderManager manager = activity.getSupportLoaderManager();
			if (manager == null)
				return;
			// Unlike deliverError, this clears the pending loader without checking that it is this
			// one, so a newer request's loader is cancelled as well.
			manager.destroyLoader(loader.getId());

			owner.replaceLoader(null);
		}

		public void deliverError(Loader loader, String result, Exception error) {
			// The error argument is ignored; a null or empty result makes onResponse report null
			// to the callback.
			owner.onResponse(this, result);

			// An answer that came in after a newer search started leaves that search's loader running.
			synchronized (owner.pending) {
				if (owner.pending.loader == loader)
					owner.replaceLoader(null);
			}
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			// Each loader gets no retries and the timeout value 800, is started here rather than
			// by the manager, and becomes the pending loader, cancelling the previous one.
			AsyncDataLoader loader = new SuggestLoader(url, null);
			loader.setListener(this);
			loader.setRetryCount(0);
			loader.setTimeout(800);
			loader.start();

			owner.replaceLoader(loader);

			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			deliverResult(loader, (String)data);
		}

		@Override
		public void onLoadFinishedInBackGround(Loader loader, Object data, Exception error) {
			deliverError(loader, (String)data, error);
		}
	}

	/**
	 * reset clears this field, so the next getInstance builds a fresh object with an empty cache,
	 * while anyone holding the old object keeps using it.
	 */
	private static SuggestSearch instance =  null;

	String url = null;

	SearchResultCallback callback;

	private class LoaderHolder {
		AsyncDataLoader loader = null;
	}

	/**
	 * Holds at most one in-flight loader; its own monitor guards every read and write of the
	 * loader field in replaceLoader and deliverError.
	 */
	private final LoaderHolder pending = new LoaderHolder();

	private LruCache cache = null;

	/**
	 * With these starting values, a first search in mode "normal" with empty codes keeps the
	 * cache.
	 */
	private String mode = "normal";

	private String cityCode = "";

	private String districtCode = "";

	private final Object lock = new Object();

	SuggestSearch() {
		// androidx LruCache counts each entry as size 1 by default, so up to 255 queries are kept
		// before the least recently used one is evicted.
		cache = new LruCache(255);
	}

	public static synchronized SuggestSearch getInstance() {
		if (instance == null)
			instance = new SuggestSearch();
		return instance;
	}

	/**
	 * Both branches cancel the previous pending loader first; a non-null argument then becomes
	 * pending, and a null one leaves nothing pending.
	 */
	private void replaceLoader(AsyncDataLoader loader) {
		synchronized(pending) {
			if (loader != null) {
				if (pending.loader != null)
					pending.loader.cancel();
				pending.loader = loader;

			} else {
				if (pending.loader != null)
					pending.loader.cancel();
				pending.loader = null;
			}
		}
	}

	/**
	 * Runs under this object's monitor and does nothing, not even caching, until search has stored
	 * a callback. {"reta":{"header":{"status":"1"}}} reports null, a "reta" object without a
	 * header status goes straight to its body, and a parse error or missing body also reports
	 * null.
	 */
	synchronized void onResponse(SuggestLoaderCallbacks callbacks, String responseJSON) {
		if (callback != null) {
			/*check result validation before dispatch*/
			if(responseJSON==null || "".equals(responseJSON)) {
				callback.onResult(null);
				return;
			}

			JSONObject json = null;
			/*extract result JSONObject*/
			try{
				json = new JSONObject(responseJSON);
				if(json.has("reta") && json.getJSONObject("reta").has("header") && json.getJSONObject("reta").getJSONObject("header").has("status")){
					if( ! "0".equals(json.getJSONObject("reta").getJSONObject("header").getString("status"))){
						callback.onResult(null);
						return;
					}
				}else if(!json.has("reta")){
					callback.onResult(null);
					return;
				}
				JSONObject res = json.getJSONObject("reta").getJSONObject("body");
				callback.onResult(res);
			}catch(Exception e){
				callback.onResult(null);
				return;
			}

			/*do cache search result*/
			try{
				// Reached only after a body was dispatched; the whole response is cached under the
				// loader's query, and search unwraps reta.body on a hit.
				cacheResult(callbacks,json);
			} catch (Exception ex){}

		}
	}

	public void reset() {
		instance = null;
	}

	public void requestSuggest(final AbstractActivity activity, final String query){

		activity.postSafely(new Runnable(){
			public void run(){
				StringBuilder urlBuilder = new StringBuilder(MapApplication.getBaseUrl());
				try{
					Resources res = activity.getResources();

                    // Base URL, endpoint string, the UTF-8 form-encoded query (a b becomes a+b)
                    // and five per-category counts; any exception returns before startLoader, so
                    // the callback is not called for this search.
                    urlBuilder.append(res.getString(AppResources.string.suggest_search))
							.append("&p03=").append(URLEncoder.encode(query,"UTF-8"))
							.append("&p21=").append(res.getInteger(AppResources.integer.suggestion_genre_max_count))
							.append("&p22=").append(res.getInteger(AppResources.integer.suggestion_station_max_count))
							.append("&p23=").append(res.getInteger(AppResources.integer.suggestion_poi_max_count))
							.append("&p24=").append(res.getInteger(AppResources.integer.suggestion_address_max_count))
							.append("&p25=").append(res.getInteger(AppResources.integer.suggestion_building_max_count));
				} catch (Exception ex){
					return;
				}
				url = urlBuilder.toString();
				startLoader(activity, query);
			}
		});
	}

	public void requestHousingSuggest(final AbstractActivity activity, final String query,final String cityCode,final String districtCode){

		activity.postSafely(new Runnable(){
			public void run(){
				StringBuilder urlBuilder = new StringBuilder(MapApplication.getBaseUrl());
				try{

					Resources res = activity.getResources();

					// Zero counts turn off the first three categories, and the city and district
					// codes are appended as given, without encoding.
					urlBuilder.append(res.getString(AppResources.string.suggest_search))
							.append("&p03=").append(URLEncoder.encode(query,"UTF-8"))
							.append("&p21=").append(0)
							.append("&p22=").append(0)
							.append("&p23=").append(0)
							.append("&p24=").append(res.getInteger(AppResources.integer.suggestion_address_max_count))
							.append("&p25=").append(res.getInteger(AppResources.integer.suggestion_building_max_count))
							.append("&p01=").append(cityCode)
							.append("&p02=").append(districtCode);
				} catch (Exception ex){
					return;
				}
				url = urlBuilder.toString();
				startLoader(activity, query);
			}
		});
	}

	public void requestStationSuggest(final AbstractActivity activity, final String query){

		activity.postSafely(new Runnable(){
			public void run(){
				StringBuilder urlBuilder = new StringBuilder(MapApplication.getBaseUrl());
				try{
					Resources res = activity.getResources();

					// Only the p22 count is non-zero here, so results are limited to that one
					// category.
					urlBuilder.append(res.getString(AppResources.string.suggest_search))
							.append("&p03=").append(URLEncoder.encode(query,"UTF-8"))
							.append("&p21=").append(0)
							.append("&p22=").append(res.getInteger(AppResources.integer.suggestion_station_max_count))
							.append("&p23=").append(0)
							.append("&p24=").append(0)
							.append("&p25=").append(0);
				} catch (Exception ex){
					return;
				}
				url = urlBuilder.toString();
				startLoader(activity, query);
			}
		});
	}

	LruCache getCache() {
		// The lock guards only reading the cache reference, not the operations on the cache.
		synchronized(lock) {
			return cache;
		}
	}

	public void search(AbstractActivity activity,
			String query, String cityCode, String districtCode,String mode,SearchResultCallback callback) {

		// The new values are recorded before the online check, so an offline call still sets what
		// the next call compares against.
		String oldMode = this.mode;
		String oldCityCode = this.cityCode;
		String oldDistrictCode= this.districtCode;
        this.mode =mode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;

		if (!DeviceActions.isOnline()) {
			callback.onResult(null);
			return;
		}

		// The cache is cleared whenever mode, city or district differs from the previous
		// call.
		if (!oldMode.equals(mode) || !oldCityCode.equals(cityCode) || !oldDistrictCode.equals(districtCode)) {
			SuggestSearch.getInstance().getCache().evictAll();
		}

		JSONObject cached = null;
		// The lookup uses the query as given, but requests and cache keys use the trimmed form, so
		// " ab" misses even after "ab" was cached.
		cached = (JSONObject) SuggestSearch.getInstance().getCache().get(query);

		if(cached!=null){
			try{
				// A hit answers at once, skips the request and leaves the callback field
				// unchanged.
				callback.onResult(cached.getJSONObject("reta").getJSONObject("body"));
			}catch(Exception e){}
			return;
		}

		if("housing".equals(mode)) {
			requestHousingSuggest(activity, trimQuery(query),cityCode,districtCode);
		}else if("station".equals(mode)) {
            requestStationSuggest(activity, trimQuery(query));
        }else{
            requestSuggest(activity, trimQuery(query));
        }

		// Set after the request is posted; a newer search replaces it, so an older answer still in
		// flight goes to the newer callback.
		this.callback = callback;
	}


    void cacheResult(SuggestLoaderCallbacks callbacks, JSONObject json) {
		try {
			String query = callbacks.getQuery();
			/*save result to cache with query as key*/
			SuggestSearch.getInstance().getCache().put(query, json);
		} catch (Exception ex){}
	}

	void startLoader(AbstractActivity activity, String query) {
		LoaderManager manager = activity.getSupportLoaderManager();
		// This local shadows the callback field; restartLoader with the fixed id 120 replaces any
		// loader the manager holds under that id.
		SuggestLoaderCallbacks callback = new SuggestLoaderCallbacks(activity, this, url, query);
		/*start loader*/
		manager.restartLoader(120, null, callback);
	}


	public void cancelLoader() {
		replaceLoader(null);
	}

	String trimQuery(String q) {
		// Throws NullPointerException on a null query; only leading and trailing whitespace is
		// removed.
		return q.trim();
	}
}
