/*
 * Turns the "publishInformations" array of one JSON definition into ListView rows. An item is
 * marked new only if its new-arrival flag is on and its id is not in the stored displayed-ids
 * list. The constructor calls loadItems once to build the item array, the empty message and the
 * date format. After that the ListView calls getCount, getItemViewType and getView, which route to
 * getItemView for real items or to getEmptyView for a single message row when there are none. Item
 * objects stay reachable through getItem, so callers can clear isNew and call notifyDataSetChanged
 * to redraw.
 */
package information;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.selroren.SecureStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.activity.InformationListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import device.DeviceCapabilities;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

/**
 * ListViewに表示する情報リストのアダプタクラス
 */
public class InformationListAdapter extends BaseAdapter {

	/**
	 * データ保持用構造体
	 */
	static class InformationItem {
	    /** 項目識別子 **/
	    public String id;
	    /** 項目タイトル文字列 **/
	    public Spanned title;
	    /** 日付文字列 **/
	    public Spanned date;
	    /** 未読フラグ **/
	    public boolean isNew;
	    /** 情報種別ID **/
	    public String typeId;
	}

	/**
	 * 表示アイテム保持用構造体
	 */
	static class ViewHolder {
	    /** タイトル表示 TextView **/
		TextView titleText;
		/** 日付表示 TextView **/
		TextView subText;
		/** 右矢印 ImageView **/
        ImageView arrowIcon;
        /** 未読アイコン ImageView **/
        ImageView newArrivalIcon;
        /** タブ区別用アイコン ImageView **/
        ImageView typeIcon;
	}
	
	/** リソース参照用 */
	private Resources resources = null;
	
	/** 対応している表示タイプの配列 */
    private static final int[] VIEW_TYPES = {
    	1,
    	0
	};
    
    /** LayoutInflater */
    private LayoutInflater inflater = null;
    
    /** 表示情報保持領域 */
    private InformationItem[] items = null;
    
    /** 日付の解析 **/
    private String dateFormat = null;
    /** 空メッセージ表示 **/
    private String emptyMessage = null;
    
    /** 再表示済みID一覧 **/
    private List displayedIds = null;
	
    /**
     * 右矢印表示の有無
     */
    private boolean showArrow;
    
	/**
	 * 現在のデータがからっぽかを判定します
	 * @return true:空 false:空でない
	 */
	private boolean hasNoItems() {
		// Null and zero length both count as empty, so every method below falls back to the single
		// message row in either case.
		return((items == null) || (items.length <= 0));
	}
	
	/**
	 * Viewのリサイクル可能最大数を返します
	 */
	@Override
	public int getViewTypeCount() {
		// Two view types, 0 for an item row and 1 for the empty message, so the ListView keeps
		// separate recycled views for each and a helper never receives the other layout.
		return(VIEW_TYPES.length);
	}

	/**
	 * アイテムクリック可能/不可を設定します
	 * @param position 設定する項目の位置番号
	 * @return trueの場合にアイテムクリック可能になります
	 */
	@Override
	public boolean isEnabled(int position) {
		// Every position is disabled while the list is empty, which keeps the lone message row
		// from being clicked; otherwise all rows are clickable.
		return(!hasNoItems());
	}
	
	/**
	 * 指定された位置に対応したデータを返します
	 * @param position データの位置 
	 * @return 位置に対応したデータ。null:情報がない
	 */
	@Override
	public Object getItem(int position) {
		Object item;
		
		// With no items this returns null even for position 0, the message row, so callers must
		// check for null.
		if (hasNoItems() == true) {
			item = null;
		} else {
			try {
				// An out-of-range position raises an exception that is caught below and turned
				// into null instead of reaching the caller.
				item = items[position];
			} catch (Exception e) {
				item = null;
			}
		}
		return(item);
	}
	
	/**
	 * データの数を返します
	 * @return 1以上。空の場合は1(空メッセージ表示分)
	 */
	@Override
	public int getCount() {
		int count;

		// An empty list still reports one row so the empty message is shown; for example zero
		// items gives a count of 1, five items gives 5.
		if (hasNoItems() == true) {
			count = 1;
		} else {
			count = items.length;
		}
		return(count);
	}

	/**
	 * アイテムのIDを返します
	 * @param position アイテムの位置
	 * @return アイテムの位置
	 */
	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an id follows the row position rather than the
		// item.
		return(position);
	}
	/**
	 * 空でないデータ(正しい情報アイテム)の表示タイプ
	 * @param position データの位置
	 * @return 表示タイプ
	 */
	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list is empty, never on position, so all rows share
		// one type at any moment.
		int type;
		
		if (hasNoItems() == true) {
			// 空情報の場合メッセージ表示のみの表示
			type = 1;
		} else {
		    // 項目表示
			type = 0;
		}
		return(type);
	}
	
	/**
	 * 指定された位置のデータ表示用Viewを返します
	 * @param position Viewのデータ表示位置
	 * @param convertView 再描画対象View
	 * @param parent 親ViewGroup
	 * @return データ表示用View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		int type;
		
		// Dispatching on the view type keeps a recycled convertView matched to the layout each
		// helper expects, since the ListView recycles per type.
		type = getItemViewType(position);
		if (type == 0) {
			view = getItemView(position, convertView, parent);
		} else {
			view = getEmptyView(position, convertView, parent);
		}
		return(view);
	}
	
	/**
	 * 空のデータ時の表示Viewを生成します
	 * @param position Viewの表示位置
	 * @param convertView 再描画対象View
	 * @param parent 親ViewGroup
	 * @return 空データ用View
	 */
    private View getEmptyView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		// A view is inflated only when none is offered for reuse; the ViewHolder kept in its tag
		// avoids repeating findViewById when the row is recycled.
		if (convertView == null) {
			view = inflater.inflate(AppResources.layout.information_empty_message_item_layout, parent, false);
			view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			holder = new ViewHolder();
			holder.titleText = (TextView)view.findViewById(AppResources.id.dialog_information_empty_message);
			view.setTag(holder);
			// The drawing cache is turned on only when DeviceCapabilities does not ask to skip it.
			if (DeviceCapabilities.shouldSkipDrawingCache() == false) {
				// 描画キャッシュを有効にする
				view.setDrawingCacheEnabled(true);
			}
		} else {
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		// 文字列はそのまま表示
		holder.titleText.setText(emptyMessage);
		return(view);
     }
    
    /**
    * データが存在する場合の一覧表示用Viewを生成します
    * @param position Viewの表示位置
    * @param convertView 再描画対象View
    * @param parent 親ViewGroup
    * @return 一覧表示用View
    */
   private View getItemView(int position, View convertView, ViewGroup parent) {
	   View view;
	   ViewHolder holder;
	   Spanned title;
	   Spanned subText;
	   boolean isNew;
	   
       // As in getEmptyView, the holder is created once per inflated row and read back from the
       // tag when convertView is recycled.
       if (convertView == null) {
			view = inflater.inflate(AppResources.layout.information_list_item_layout, parent, false);
			holder = new ViewHolder();
			holder.titleText = (TextView)view.findViewById(AppResources.id.dialog_listitem_text);
			holder.subText = (TextView)view.findViewById(AppResources.id.dialog_listitem_subtext);
			holder.arrowIcon = (ImageView)view.findViewById(AppResources.id.dialog_listitem_arrow);
			holder.newArrivalIcon = (ImageView)view.findViewById(AppResources.id.dialog_icon_information_new_arrival);
			holder.typeIcon = (ImageView)view.findViewById(AppResources.id.dialog_icon_information_type);
			view.setTag(holder);
			if (DeviceCapabilities.shouldSkipDrawingCache() == false) {
				// 描画キャッシュを有効にする
				view.setDrawingCacheEnabled(true);
			}
		} else {
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
       // items is indexed directly here; getView only reaches this method when the list is
       // non-empty, so positions within getCount fall inside the array.
       InformationItem item = items[position];
       title = item.title;
       subText = item.date;
       isNew = item.isNew;

		// タイトル設定
		holder.titleText.setText(title);
		// テキスト設定
		holder.subText.setVisibility(View.VISIBLE);
		holder.subText.setText(subText);
        // タブ区別用アイコンの設定
		String type = items[position].typeId;
		if (type != null) {
            // The type id is looked up in the activity's shared typeIconMap, and only an id mapped
            // to a resource yields a drawable that is set on the icon view.
            Integer resourceId = (Integer)InformationListActivity.typeIconMap.get(type);
            Drawable icon = null;
            
            if (resourceId != null) {
                icon = resources.getDrawable(resourceId, null);
            }
            if (icon != null) {
                holder.typeIcon.setImageDrawable(icon);
            }
		}

		// 未読アイコンの表示設定
		if (isNew == true) {
		    // INVISIBLE keeps the icon's space, so text positions stay the same for new and read
		    // rows.
		    holder.newArrivalIcon.setVisibility(View.VISIBLE);
		} else {
		    holder.newArrivalIcon.setVisibility(View.INVISIBLE);
		}
		
		// 右矢印設定
	    if (showArrow == true) {
	    	holder.arrowIcon.setVisibility(View.VISIBLE);
	    } else {
	    	// GONE, unlike the new-arrival icon, releases the arrow's space in the row.
	    	holder.arrowIcon.setVisibility(View.GONE);
	    }
		return(view);
	}

	/**
	 * コンストラクタ
	 * @param activity 呼び出し元のActviity 
	 * @param inflater LayoutInflater
	 * @param definition 表示対象のjson。"publishInformations"配列が含まれているためjsonArrayとして解析可能
	 * @param format 日付の解析用文字列
	 * @param message 空メッセージ表示用
	 */
	public InformationListAdapter(AbstractActivity activity, LayoutInflater inflater,
	        JSONObject definition, String format, String message) {
		// Resources must be assigned before loadItems runs, because loadItems reads the default
		// empty message from them when message is null.
		this.resources = activity.getResources();
		loadItems(definition, format, message); // 一覧データの保存
		this.inflater = inflater;
		
		this.showArrow = true;
        
	}

	/**
	 * 一覧データの保存
	 * @param definition 表示対象のjson。"publishInformations"配列が含まれているためjsonArrayとして解析可能
	 * @param format 日付解析用文字列
	 * @param message 空メッセージ表示用
	 */
    private void loadItems(JSONObject definition, String format, String message) {
		InformationItem item = null;
		JSONObject listProperty = null;
		JSONObject newArrivalsProperties = null;
        // 配列の準備
        JSONArray array;
        
        // A missing or non-array "publishInformations" yields null and a size of 0, which leads to
        // the single empty-message row.
        array = definition.optJSONArray("publishInformations");
		int size;
        
		if (array != null) {
			size = array.length();
		} else {
			size = 0;
		}
        // 再表示済み一覧
        String json = SecureStorage.getDecryptedValueIn("displayed_information_ids", "new_information");
        if (json != null) {
            String[] strs = json.split(",");
            displayedIds = Arrays.asList(strs);
        } else {
            // IDリストが取得できなかった場合には空のリストとしておく
            displayedIds = new ArrayList();
        }
        items = new InformationItem[size];

    	// 空メッセージ表示
    	if (message == null) {
    	    this.emptyMessage = resources.getString(AppResources.string.dialog_information_list_empty_message);
    	} else {
    	    // definitionsの"empty_message"値
    	    emptyMessage = message;
    	}
        // 日付文字列解析用部分
        if (format == null) {
            this.dateFormat = "yyyy\u5e74M\u6708d\u65e5";
        } else {
            // definitionの"date_format"値
            this.dateFormat = format;
        }
        String infoDate;
        
        for (int i = 0; i < size; i++) {
            item = new InformationItem();
            items[i] = item;
            // A non-object element still gets an InformationItem, with no id or type id and empty
            // title and date, so positions stay aligned with the JSON array.
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
            	// A missing "id" or "type_id" becomes an empty string; InformationListFragment
            	// ignores clicks on rows whose id is empty.
            	item.id = object.optString("id", "");
	            item.typeId = object.optString("type_id", "");
	            listProperty = object.optJSONObject("listProperties");
                newArrivalsProperties = object.optJSONObject("newArrivalsProperties");
            } else {
            	listProperty = null;
            	newArrivalsProperties = null;
            }
            if (listProperty != null) {
                item.title = TextFormatter.toSpanned(listProperty.optString("title", ""));
                infoDate = listProperty.optString("date", "");
                // 日付文字列の解析
                infoDate = InformationListActivity.formatDate(this.dateFormat, infoDate);
                item.date = TextFormatter.toSpanned(infoDate);
            } else {
                item.title = TextFormatter.toSpanned("");
                item.date = TextFormatter.toSpanned("");
            }
            //■新着フラグの表示有無設定
            if (newArrivalsProperties != null) {
                // The item is new only when the flag is on and its id is not already displayed.
                // binarySearch needs displayedIds sorted, which InformationManager keeps by
                // sorting before each save. For example, with displayed [a, c] and id c enabled,
                // the search returns 1, so isNew becomes false; id b returns a negative index and
                // stays new.
                boolean enabled = newArrivalsProperties.optBoolean("enabled", false);
                // 表示済みリストに項目の識別子があるかチェック
                if (enabled && (Collections.binarySearch(displayedIds, item.id) >= 0)) {
                    // 存在する場合は表示しない:未読アイコンを表示しない
                    enabled = false;
                }
                item.isNew = enabled;
            } else {
                item.isNew = false; // 存在しない場合のデフォルト値は新着ではない
            }
        }
    }
}
