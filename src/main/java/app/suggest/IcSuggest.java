/*
 * Runs the same suggestion flow as SuggestSearch against a separate endpoint, inheriting its
 * loader, pending-loader and cache machinery. It keeps its own singleton, builds a shorter request
 * URL and reads responses under "retx" instead of "reta". Its search skips mode, city and district
 * handling and never clears the cache. The path is search, then requestSuggest posting a
 * URL-building task, then the inherited startLoader, and when the background load ends, onResponse
 * dispatches to the stored callback and calls cacheResult.
 */
package app.suggest;

import app.selroren.DeviceActions;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import org.json.JSONObject;

import android.content.res.Resources;

import java.net.URLEncoder;

public class IcSuggest extends SuggestSearch {

    /**
     * Separate from SuggestSearch's own instance field, so this singleton is its own object with
     * its own LruCache from the inherited constructor. Calls to getInstance() inside this class
     * resolve here, and reset clears only this field.
     */
    private static IcSuggest instance2 =  null;

    private IcSuggest(){}

    public static synchronized SuggestSearch getInstance() {
        if (instance2 == null)
            instance2 = new IcSuggest();
        return instance2;
    }

    @Override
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
                // A header status other than "0" reports null; for example
                // {"retx":{"header":{"status":"1"}}} never reaches the body.
                if(json.has("retx") && json.getJSONObject("retx").has("header") && json.getJSONObject("retx").getJSONObject("header").has("status")){
                    if( ! "0".equals(json.getJSONObject("retx").getJSONObject("header").getString("status"))){
                        callback.onResult(null);
                        return;
                    }
                }else if(!json.has("retx")){
                    callback.onResult(null);
                    return;
                }
                // A "retx" object without header or status falls through to here; a missing body
                // throws, and the catch reports null.
                JSONObject res = json.getJSONObject("retx").getJSONObject("body");
                callback.onResult(res);
            }catch(Exception e){
                callback.onResult(null);
                return;
            }

            /*do cache search result*/
            try{
                // Reached only after a body was dispatched, and the whole response is cached,
                // which is why search unwraps retx.body on a cache hit.
                cacheResult(callbacks,json);
            } catch (Exception ex){}

        }
    }

    @Override
    public void reset() {
        instance2 = null;
    }

    @Override
    public void requestSuggest(final AbstractActivity activity, final String query){

        activity.postSafely(new Runnable(){
            public void run(){
                StringBuilder urlBuilder = new StringBuilder(MapApplication.getBaseUrl());
                try{
                    Resources res = activity.getResources();

                    // Only the ic endpoint string, the UTF-8 form-encoded query and one count are
                    // sent; any exception abandons the request without calling the callback.
                    urlBuilder.append(res.getString(AppResources.string.suggest_search_ic))
										.append("&p03=").append(URLEncoder.encode(query,"UTF-8"))
										.append("&p21=").append(res.getInteger(AppResources.integer.suggestion_ic_max_count));
                } catch (Exception ex){
                    return;
                }
                url = urlBuilder.toString();
                startLoader(activity, query);
            }
        });
    }


    @Override
    public void search(AbstractActivity activity,
                               String query, String cityCode, String districtCode,String mode,SearchResultCallback callback) {

        if (!DeviceActions.isOnline()) {
            callback.onResult(null);
            return;
        }
        JSONObject cached = null;
        // The lookup uses the query as given, but the request and therefore the cache key use the
        // trimmed form, so " ab" is looked up as " ab" yet stored under "ab".
        cached = (JSONObject) getInstance().getCache().get(query);

        if(cached!=null){
            try{
                callback.onResult(cached.getJSONObject("retx").getJSONObject("body"));
            }catch(Exception e){}
            return;
        }

        requestSuggest(activity, trimQuery(query));

        // Stored after the request is posted; onResponse dispatches to whichever callback is
        // stored when the answer arrives.
        this.callback = callback;
    }


    @Override
    void cacheResult(SuggestLoaderCallbacks callbacks, JSONObject json) {
        try {
            String query = callbacks.getQuery();
            /*save result to cache with query as key*/
            getInstance().getCache().put(query, json);
        } catch (Exception ex){}
    }
}
