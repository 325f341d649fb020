/*
 * Fetches a URL with optional parameters as a string through AsyncDataLoader.
 */
package app.suggest;

import java.util.HashMap;

import loader.async.AsyncDataLoader;

class SuggestLoader extends AsyncDataLoader.StringDataLoader {
	SuggestLoader( String url, HashMap params) {
		super(url,params);
	}
}
