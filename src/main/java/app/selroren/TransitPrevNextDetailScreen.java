/*
 * Shows the detail of one route chosen from the list of earlier and later departures.
 * createPageView reads the route list from the nested "trandata" string and picks the entry at
 * "ridx". It wraps that entry in the parameter shape the result-detail page expects, and a
 * NaviResultDetail from ActionScreenFactory renders it. It then shows traffic buttons when the
 * route has a "traffic" entry, and a footer whose previous, list and next rows call page-script
 * functions. Any failure returns null.
 */
package app.selroren;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransitPrevNextDetailScreen extends NaviRouteUi {
    /**
     * Created once for each screen; both the title and the transit view come from it.
     */
    NaviResultDetail resultDetailAction;

    TransitPrevNextDetailScreen(AbstractActivity activity) {
        super(activity);

        // The cast holds only while the factory maps this name to NaviResultDetail.
        resultDetailAction = (NaviResultDetail) ActionScreenFactory.create("NaviResultDetailAction", activity);
    }

    @Override
    public String getDefaultTitle() {
        return resultDetailAction.getDefaultTitle();
    }

    @Override
    public View createPageView(String s, JsBridge jsBridge) {
        try {
            JSONObject o = new JSONObject(s);
            // "trandata" holds JSON as a string, so it is parsed a second time here.
            JSONObject tranData = new JSONObject(o.getString("trandata"));

            setTitle2("乗換案内");
            int baserouteidx = o.getInt("baserouteidx");
            int ridx = o.getInt("ridx");
            int tickettype = o.getInt("tickettype");
            final JSONArray routeList = getRouteList(tranData);

            JSONObject param = new JSONObject();
            // An ridx outside the route list throws JSONException, and the catch makes the page
            // null.
            param.put("route", routeList.getJSONObject(ridx));
            // Each nesting copies the object built so far by serializing and reparsing it. For
            // route R, "routelist" becomes {route:R} and "result" becomes {route:R,
            // routelist:{route:R}}; later puts do not show up inside these copies.
            param.put("routelist", new JSONObject(param.toString()));
            param.put("result", new JSONObject(param.toString()));
            param.put("baserouteidx", baserouteidx);
            param.put("ridx", ridx);
            param.put("tickettype", tickettype);

            View view = resultDetailAction.buildTransitView(jsBridge, param.toString());

            // 渋滞情報（詳細／経路検索）ボタンを作成する。
            final JSONObject routeObject = routeList.getJSONObject(ridx);
            bindTrafficButtons(view, routeObject);
            bindFooter(view, routeObject, ridx, 1);

            return view;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 渋滞情報（詳細／経路検索）ボタンを作成する。
     */
    private View bindTrafficButtons(View view, final JSONObject routeObject) {
        // Without a "traffic" key, the traffic bar keeps its layout visibility and gets no
        // listeners.
        if (routeObject.has("traffic") == true) {
            LinearLayout ll = (LinearLayout) view.findViewById(AppResources.id.layout_transit_traffic);
            ll.setVisibility(View.VISIBLE);

            Button btnDetail = (Button) view.findViewById(AppResources.id.btn_traffic_detail);
            btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The route JSON sits inside a single-quoted script string literal, so it is
                    // escaped first.
                    getActivity2().getAction().js_function("Android_onClickTraffic('btn_traffic_detail','" + escapeJsString(routeObject.toString()) + "')");
                }
            });

            Button btnSearch = (Button) view.findViewById(AppResources.id.btn_traffic_search);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity2().getAction().js_function("Android_onClickTraffic('btn_traffic_search','" + escapeJsString(routeObject.toString()) + "')");
                }
            });
        }

        return view;
    }

    /**
     * Backslash-escapes characters that would end or break a JavaScript string literal: a'b
     * becomes a\'b and a newline becomes \n. U+2028 and U+2029 are escaped because JavaScript
     * counts them as line terminators. Every other character, including other control characters,
     * passes through unchanged.
     */
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The only caller passes 1 for r. The footer's separate include is hidden, and the three
     * navigation rows call Android_onClickPrevNext, each with its own id.
     */
    private View bindFooter(View view, final JSONObject routeObject, int ridx, int r) {
        LinearLayout layoutFooter = (LinearLayout) view.findViewById(AppResources.id.navi_result_detail_footer);
        layoutFooter.setVisibility(View.VISIBLE);
        View incFooter = layoutFooter.findViewById(AppResources.id.inc_part_navi_detail_footer);
        incFooter.setVisibility(View.GONE);

        LinearLayout layoutPrevRoute = (LinearLayout) layoutFooter.findViewById(AppResources.id.layout_prev_route);
        layoutPrevRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity2().getAction().js_function("Android_onClickPrevNext('layout_prev_route')");
            }
        });

        // For the first route, the previous row loses its listener.
        if (r == 1 && ridx == 0) {
            layoutPrevRoute.setOnClickListener(null);
        }

        LinearLayout layoutList = (LinearLayout) layoutFooter.findViewById(AppResources.id.layout_prevnext_list);
        layoutList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity2().getAction().js_function("Android_onClickPrevNext('layout_prevnext_list')");
            }
        });

        LinearLayout layoutNextRoute = (LinearLayout) layoutFooter.findViewById(AppResources.id.layout_next_route);
        layoutNextRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity2().getAction().js_function("Android_onClickPrevNext('layout_next_route')");
            }
        });

        // Only index 6 clears the next row's listener; every other index keeps it.
        if (r == 1 && ridx == 6) {
            layoutNextRoute.setOnClickListener(null);
        }

        return view;
    }
}
