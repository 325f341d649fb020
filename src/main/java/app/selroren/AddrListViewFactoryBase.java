/*
 * Provides three list adapters that turn JSON row objects into address-index, address and
 * interchange rows for list pages built on BaseMenuPage. Each adapter inflates its row layout with
 * the enclosing page's inflater and caches the row's child views in a holder stored as the view
 * tag. On every bind it reads fields from the row's JSONObject. The address and interchange
 * adapters read "kbn" to choose between two heading styles and a normal link row, setting the
 * visibility of all three sections because a recycled row may have shown a different kind before.
 * A JSONException ends the bind early, and the view is returned as filled so far.
 */
package app.selroren;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AddrListViewFactoryBase extends BaseMenuPage {
    
    AddrListViewFactoryBase(AbstractActivity activity) {
        super(activity);
    }

    /**
     * Shows one index label per row, taken from the item's "i" field; every item must be a
     * JSONObject.
     */
    protected class IndexListAdapter extends ArrayAdapter {
        private int layoutId;
        IndexListAdapter(Context context, List items, int textViewResourceId) {
            // Passes 0 as the resource id because getView is overridden and inflates layoutId
            // itself, so the superclass never inflates a row here.
            super(context, 0, items);
            layoutId = textViewResourceId;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    // Inflated without a parent, so the root's layout params in the row XML are
                    // not resolved against the list. Only a fresh view pays for the findViewById
                    // lookups; a recycled view reuses the holder set as its tag below.
                    convertView = inflater.inflate(layoutId, null);
                    TextView txt_index_buttontitle = convertView.findViewById(AppResources.id.txt_addr_index);
                    txt_index_buttontitle.setGravity(Gravity.CENTER);
                    // Only textLabel is filled in this holder; the other AddrViewHolder fields
                    // stay null for index rows.
                    AddrViewHolder holder = new AddrViewHolder();
                    holder.textLabel = txt_index_buttontitle;
                    convertView.setTag(holder);
                }
                
                // A recycled convertView is expected to carry an AddrViewHolder tag, which holds
                // while every view comes from this adapter's own layout.
                AddrViewHolder holder = (AddrViewHolder)convertView.getTag();

                JSONObject item = (JSONObject)this.getItem(position);
                if (item != null) {
                    // A missing "i" key throws JSONException, which is caught below, so the row is
                    // returned without new text.
                    final String iIndex = item.getString("i");
                    holder.textLabel.setText(iIndex);

                    holder.textLabel.setGravity(Gravity.LEFT);
                    holder.textLabel.setGravity(Gravity.CENTER);
                }
            } catch (JSONException e) {

            }
            return convertView;
        }
        
    }

    /**
     * Binds address rows. A kbn of 1 renders an area heading, 2 an index heading, and any other
     * kbn a selectable row whose label field depends on displayMode.
     */
    protected class AddrListAdapter extends ArrayAdapter {
        private int layoutId;
        private int displayMode; // 1: areanm 2: roadname 3: name
        public AddrListAdapter(Context context, List items, int textViewResourceId, int displayMode) {
            super(context, 0, items);
            this.layoutId = textViewResourceId;
            this.displayMode = displayMode;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    // The holder caches the link section, both heading sections and their text
                    // views, so later binds of a recycled row skip these lookups.
                    convertView = inflater.inflate(layoutId, null);
                    View addrListLink = convertView.findViewById(AppResources.id.addr_list_link);
                    View addrListSubtitle1 = convertView.findViewById(AppResources.id.addr_subtitle1);
                    View addrListSubtitle2 = convertView.findViewById(AppResources.id.addr_subtitle2);
                    TextView txt_index_buttontitle = convertView.findViewById(AppResources.id.txt_listlink);
                    TextView txt_subtitle1_buttontitle = convertView.findViewById(AppResources.id.txt_subtitle1);
                    TextView txt_subtitle2_buttontitle = convertView.findViewById(AppResources.id.txt_subtitle2);

                    AddrViewHolder holder = new AddrViewHolder();
                    holder.linkLayout = addrListLink;
                    holder.textLabel = txt_index_buttontitle;
                    holder.subtitle1Layout = addrListSubtitle1;
                    holder.subtitle1Text = txt_subtitle1_buttontitle;
                    holder.subtitle2Layout = addrListSubtitle2;
                    holder.subtitle2Text = txt_subtitle2_buttontitle;
                    convertView.setTag(holder);
                }
                
                AddrViewHolder holder = (AddrViewHolder)convertView.getTag();

                JSONObject item = (JSONObject)this.getItem(position);
                if (item != null) {
                    // Each branch sets the visibility of all three sections, since a recycled view
                    // may last have been a heading of the other kind or a link row. For example, a
                    // view bound as kbn 1 and reused for kbn 2 gets subtitle1 hidden and subtitle2
                    // shown.
                    if (item.getInt("kbn")==1) {
                        holder.subtitle1Layout.setVisibility(View.VISIBLE);
                        holder.subtitle2Layout.setVisibility(View.GONE);
                        holder.linkLayout.setVisibility(View.GONE);

                        // The area heading reads "areanm", while the kbn 2 heading below reads
                        // "i", as the index adapter does.
                        final String subtitle1 = item.getString("areanm");
                        holder.subtitle1Text.setText(subtitle1);
                        holder.subtitle1Text.requestLayout();
                        
                    }else if(item.getInt("kbn")==2){
                        holder.subtitle2Layout.setVisibility(View.VISIBLE);
                        holder.subtitle1Layout.setVisibility(View.GONE);
                        holder.linkLayout.setVisibility(View.GONE);

                        final String subtitle2 = item.getString("i");
                        holder.subtitle2Text.setText(subtitle2);
                        holder.subtitle2Text.requestLayout();
                    }else{
                        // Only the part_addr_list_link layout has its link section switched back
                        // on here; with any other layoutId the sections keep their current
                        // visibility.
                        if (layoutId == AppResources.layout.part_addr_list_link) {
                            holder.linkLayout.setVisibility(View.VISIBLE);
                            holder.subtitle1Layout.setVisibility(View.GONE);
                            holder.subtitle2Layout.setVisibility(View.GONE);
                        }
                        // A displayMode outside 1 to 3 matches no case and leaves the label text
                        // as it was.
                        switch (displayMode) {
                            case 1:
                                final String areanm = item.getString("areanm");
                                holder.textLabel.setText(areanm);
                                break;
                            case 2:
                                // getDimension returns pixels as a float and the cast truncates
                                // them. These paddings are applied to the link section only in
                                // road-name mode, on every bind.
                                int paddingLeft = (int ) getActivity2().getResources().getDimension(AppResources.dimen.menu_common_padding_left);
                                int paddingRight = (int ) getActivity2().getResources().getDimension(AppResources.dimen.menu_common_padding_right);
                                int paddingTop = (int ) getActivity2().getResources().getDimension(AppResources.dimen.menu_list_common_padding_top);
                                int paddingBottom = (int ) getActivity2().getResources().getDimension(AppResources.dimen.menu_list_common_padding_bottom);
                                holder.linkLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                final String roadname = item.getString("roadname");
                                holder.textLabel.setText(roadname);
                                break;
                            case 3:
                                final String name = item.getString("name");
                                holder.textLabel.setText(name);
                                break;
                        }
                        // Requests a new layout pass after the text change, as the heading
                        // branches do for their own text views.
                        holder.textLabel.requestLayout();
                    }
                }
            } catch (JSONException e) {

            }
            return convertView;
        }
    }

    /**
     * Binds interchange rows with the same kbn scheme as AddrListAdapter. A normal row shows both
     * "name" and "roadname" instead of one field chosen by a mode.
     */
    protected class IcListAdapter extends ArrayAdapter {
        private int layoutId;
        IcListAdapter(Context context, List items, int textViewResourceId) {
            super(context, 0, items);
            layoutId = textViewResourceId;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    convertView = inflater.inflate(layoutId, null);
                    View addrListLink = convertView.findViewById(AppResources.id.addr_list_link);
                    View addrListSubtitle1 = convertView.findViewById(AppResources.id.addr_subtitle1);
                    View addrListSubtitle2 = convertView.findViewById(AppResources.id.addr_subtitle2);
                    TextView txt_index_buttontitle = convertView.findViewById(AppResources.id.list_ic_name);
                    TextView txt_road_buttontitle = convertView.findViewById(AppResources.id.list_road_name);
                    TextView txt_subtitle1_buttontitle = convertView.findViewById(AppResources.id.txt_subtitle1);
                    TextView txt_subtitle2_buttontitle = convertView.findViewById(AppResources.id.txt_subtitle2);

                    IcViewHolder holder = new IcViewHolder();
                    holder.linkLayout = addrListLink;
                    holder.icNameText = txt_index_buttontitle;
                    holder.roadNameText = txt_road_buttontitle;
                    holder.subtitle1Layout = addrListSubtitle1;
                    holder.subtitle1Text = txt_subtitle1_buttontitle;
                    holder.subtitle2Layout = addrListSubtitle2;
                    holder.subtitle2Text = txt_subtitle2_buttontitle;
                    convertView.setTag(holder);
                }
                
                IcViewHolder holder = (IcViewHolder)convertView.getTag();

                JSONObject item = (JSONObject)this.getItem(position);
                if (item != null) {
                    if (item.getInt("kbn")==1) {
                        holder.subtitle1Layout.setVisibility(View.VISIBLE);
                        holder.subtitle2Layout.setVisibility(View.GONE);
                        holder.linkLayout.setVisibility(View.GONE);

                        final String subtitle1 = item.getString("areanm");
                        holder.subtitle1Text.setText(subtitle1);
                        holder.subtitle1Text.requestLayout();
                    }else if(item.getInt("kbn")==2){
                        holder.subtitle2Layout.setVisibility(View.VISIBLE);
                        holder.subtitle1Layout.setVisibility(View.GONE);
                        holder.linkLayout.setVisibility(View.GONE);

                        final String subtitle2 = item.getString("i");
                        holder.subtitle2Text.setText(subtitle2);
                        holder.subtitle2Text.requestLayout();
                    }else{
                        // As in AddrListAdapter, only part_ic_list_link resets the section
                        // visibility.
                        if (layoutId == AppResources.layout.part_ic_list_link) {
                            holder.linkLayout.setVisibility(View.VISIBLE);
                            holder.subtitle1Layout.setVisibility(View.GONE);
                            holder.subtitle2Layout.setVisibility(View.GONE);
                        }
                        // Both fields are required. If "name" is missing, the road name is not set
                        // either, because the exception skips the rest of the bind.
                        final String name = item.getString("name");
                        holder.icNameText.setText(name);
                        holder.icNameText.requestLayout();
                        
                        final String roadname = item.getString("roadname");
                        holder.roadNameText.setText(roadname);
                        holder.roadNameText.requestLayout();
                    }
                }
            } catch (JSONException e) {

            }
            return convertView;
        }
    }
    
    /**
     * Cached child views of one address or index row, kept in the row's tag; both address-style
     * adapters share this type.
     */
    private static class AddrViewHolder {
        private TextView textLabel;
        private View linkLayout;
        private View subtitle1Layout;
        private TextView subtitle1Text;        
        private View subtitle2Layout;
        private TextView subtitle2Text;        
    }
    /**
     * Cached child views of one interchange row: the two text views of a normal row plus the
     * heading sections.
     */
    private static class IcViewHolder {
        private TextView icNameText;
        private TextView roadNameText;
        private TextView subtitle1Text;
        private View linkLayout;
        private View subtitle1Layout;
        private View subtitle2Layout;
        private TextView subtitle2Text;
    }
}
