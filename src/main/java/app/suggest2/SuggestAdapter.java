/*
 * Backs a dialog's station-name suggestion list. It starts with the given items and swaps in
 * results from the suggest database as the user types. The filter sends the suggest database two
 * keywords: the raw input and a copy rewritten through the database's conversion table. It asks
 * for prefix matches and, for most inputs, appends substring matches after them. publishResults
 * then replaces the adapter contents with the filtered strings, and getView reads from the last
 * filter result, or from the original items when that result is null or empty.
 */
package app.suggest2;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

public class SuggestAdapter extends ArrayAdapter {
    /**
     * Result of the last filter run; stays null until the filter first publishes.
     */
    private List filtered = null;
    private Filter filter = null;
    private LayoutInflater inflater = null;
    private List items = null;
    /**
     * Conversion table fetched once in the constructor and used by mapCharacters for every later
     * query.
     */
    private Map kanaMap = null;
    /**
     * True after an empty query, false after a non-empty one; read through isShowingAll.
     */
    private boolean showAll = true;

    private class SuggestFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            List stations = new ArrayList();
            // An empty or null query lists every original item in its original order, without
            // touching the database.
            if (charSequence == null || charSequence.length() == 0) {
                SuggestAdapter.this.showAll = true;
                if (SuggestAdapter.this.items != null) {
                    for (int i = 0; i < SuggestAdapter.this.items.size(); i++) {
                        stations.add(SuggestAdapter.this.items.get(i));
                    }
                }
            } else {
                SuggestAdapter.this.showAll = false;
                ArrayList keywords = new ArrayList();
                // Inputs of any length other than one, or a single CJK ideograph such as "東", get
                // prefix and substring matches. A single kana or Latin letter such as "ア" gets
                // prefix matches only.
                if (charSequence.length() != 1 || Character.UnicodeBlock.of(charSequence.charAt(0)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                    // Converted text goes first and raw text second, because the database query
                    // reads the first two list entries and tests both against every name column.
                    keywords.add(SuggestAdapter.this.mapCharacters(charSequence.toString()));
                    keywords.add(charSequence.toString());
                    stations = MapApplication.getSuggestDatabase().suggestStations(keywords, SuggestDatabase.MatchMode.FRONT);
                    List sectionMatches = MapApplication.getSuggestDatabase().suggestStations(keywords, SuggestDatabase.MatchMode.SECTION);
                    // The contains check keeps prefix matches at the top and skips substring
                    // matches that were already found. For example, a station starting with the
                    // input appears once, in the prefix part.
                    for (int i = 0; i < sectionMatches.size(); i++) {
                        if (!stations.contains(sectionMatches.get(i))) {
                            stations.add(sectionMatches.get(i));
                        }
                    }
                } else {
                    keywords.add(SuggestAdapter.this.mapCharacters(charSequence.toString()));
                    keywords.add(charSequence.toString());
                    stations = MapApplication.getSuggestDatabase().suggestStations(keywords, SuggestDatabase.MatchMode.FRONT);
                }
            }
            filterResults.values = stations;
            filterResults.count = stations.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Each result is cast to String on the way in, so the database must return strings.
            SuggestAdapter.this.filtered = (List) filterResults.values;
            SuggestAdapter.this.notifyDataSetChanged();
            SuggestAdapter.this.clear();
            for (int i = 0; i < SuggestAdapter.this.filtered.size(); i++) {
                SuggestAdapter.this.add((String) SuggestAdapter.this.filtered.get(i));
                SuggestAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * The list must be non-null, since its size is read right away. The adapter keeps a reference
     * to it as the fallback source for empty-query results and for bindItemText.
     */
    public SuggestAdapter(Dialog dialog, List list) {
        super(dialog.getContext(), R.layout.part_dialog_simple_link_text);
        this.inflater = dialog.getLayoutInflater();
        this.items = list;
        clear();
        for (int i = 0; i < this.items.size(); i++) {
            add((String) this.items.get(i));
        }
        this.kanaMap = MapApplication.getSuggestDatabase().getConversionMap();
    }

    private void bindItemText(int i, View view) {
        // When the last filter returned nothing, the position is looked up in the original items
        // rather than in the empty result.
        String str = (this.filtered == null || this.filtered.size() == 0) ? (String) this.items.get(i) : (String) this.filtered.get(i);
        ((TextView) view.findViewById(R.id.simple_link_text)).setText(str);
    }

    // Converts every non-hiragana character that has an entry in the conversion table
    private String mapCharacters(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            if (Character.UnicodeBlock.of(str.charAt(i)) != Character.UnicodeBlock.HIRAGANA) {
                // Table keys are one-character strings; a mapped value replaces that character
                // with whatever string the table holds, so the output length can differ from the
                // input.
                if (this.kanaMap.containsKey(String.valueOf(str.charAt(i)))) {
                    stringBuffer.append((String) this.kanaMap.get(String.valueOf(str.charAt(i))));
                } else {
                    stringBuffer.append(str.charAt(i));
                }
            } else {
                stringBuffer.append(str.charAt(i));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Inflates with a null parent, so the layout's root attributes tied to a parent are not
     * applied.
     */
    protected View createItemView() {
        return this.inflater.inflate(R.layout.part_dialog_simple_link_text, null);
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first request and reused afterwards, so all filtering shares one
        // SuggestFilter.
        if (this.filter == null) {
            this.filter = new SuggestFilter();
        }
        return this.filter;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored; every call inflates a new row.
        View createItemView = createItemView();
        bindItemText(i, createItemView);
        return createItemView;
    }

    /**
     * Reflects the most recent performFiltering call, which Android's Filter runs on a worker
     * thread.
     */
    public boolean isShowingAll() {
        return this.showAll;
    }
}
