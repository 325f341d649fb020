/*
 * Supplies the rows of an expandable navigation drawer. The constructor parses the drawer XML
 * resource and picks the entry whose drawer id matches; for navigation drawers it also removes
 * groups and children that do not apply to the current login, membership, positioning and
 * walk-change state. The resulting DrawerData is the one shared state that every accessor reads,
 * so it must be set before the list asks for counts or views. getGroupType maps each group's
 * view_type string to one of nine layouts, and getGroupView dispatches to a create method that
 * reuses a tagged view holder or inflates a fresh layout. Clicks close the drawer when configured
 * and pass the item's key to a JavaScript callback in the activity.
 */
package app.drawer;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.selroren.SecureStorage;
import app.device.LoginAuthenticator;
import app.billing.BillingUtil;
import app.display.MapImage;
import positioning.service.PositioningSettings;
import campaign.CampaignSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.navigationdrawer.Drawer;
import net.quabeto.zenrin.nw.android2.app.navigationdrawer.DrawerChildData;
import net.quabeto.zenrin.nw.android2.app.navigationdrawer.DrawerData;
import net.quabeto.zenrin.nw.android2.app.navigationdrawer.DrawerParentData;
import net.quabeto.zenrin.nw.android2.mapview.AddressDisplay;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.json.JSONObject;

/**
 * Rows have two levels: each DrawerParentData is a group and its child_data array holds that
 * group's children. Group and child positions index those arrays directly.
 */
public class DrawerListAdapter extends BaseExpandableListAdapter {

	/**
	 * Filtered drawer definition chosen in the constructor. It stays null until a matching entry
	 * is stored, and the count and view methods dereference it, so they need a drawer id that
	 * matched.
	 */
	private DrawerData drawerData;
	private final MapActivity activity;
	private final LayoutInflater inflater;
	/**
	 * Maps drawable names to resource ids. Ids of 0, which getIdentifier returns for unknown
	 * names, are cached too, so a missing name is looked up only once per adapter.
	 */
	private final HashMap iconIdCache = new HashMap();
	/**
	 * Pixel sizes rounded from dimension resources in the constructor; setRightIcon applies them
	 * to right-hand icons.
	 */
	private final int rightIconWidth;
	private final int rightIconHeight;
	private final int commonMarginLeftRight;
	
	/**
	 * Drawer ids that get the state-based filtering in the constructor; any other id is used
	 * exactly as parsed.
	 */
	private static final List naviKeys;
	/**
	 * Child keys dropped while PositioningSettings.isLocationReady() is false.
	 */
	private static final List regularPositioningKeys;
	/**
	 * Each ad list names the parent keys dropped in one login state, so exactly one of the three
	 * ad keys survives. With no session, not_authentication is kept; a member keeps member; a
	 * logged-in non-member keeps non_member.
	 */
	private static final List nonMemberAdKeys;
	private static final List memberAdKeys;
	private static final List authenticatedAdKeys;
	/**
	 * Parent keys dropped while AddressDisplay.isPoiSelectionMode reports true.
	 */
	private static final List addressCheckboxKeys;
	/**
	 * Parent keys dropped when the activity reports the walk-change entry as not enabled.
	 */
	private static final List changeWalkKeys;
	
	/**
	 * Only the length is read: it is the group type count, so every value getGroupType returns
	 * must stay below it. Adding a view type needs an entry here as well as a constant and a case
	 * in both switches.
	 */
	private static final int[] groupTypeIds = new int[]{
		0,//GROUP_MENU
		1,//GROUP_BANNER
		2,//GROUP_5_BUTTON
		3,//GROUP_MY_CAR_MODEL
		4,//GROUP_MY_DATA
		5,//GROUP_OFFER
		6,//GROUP_TRAFFIC
		7,//GROUP_DISP_ADDRESS
		8,//GROUP_CHANGE_WALK
	};

	/**
	 * There is a single child layout, so getChildTypeCount is 1 and getChildType always returns 0.
	 */
	private static final int[] childTypeIds = new int[]{
		0,
	};
	
	static {
		// Each list is built locally and exposed only through an unmodifiable wrapper, so the
		// shared static filters cannot be changed through these fields.
		List list = new ArrayList<String>();
		list.add("map_top");
		list.add("navi");
		list.add("navi_via");
		list.add("navi_bicycle");
		list.add("navi_bicycle_via");
		naviKeys = Collections.unmodifiableList(list);

		list = new ArrayList<String>();
		list.add("map_top_other_regular_positioning");
		regularPositioningKeys = Collections.unmodifiableList(list);
		
		list = new ArrayList<String>();
		list.add("map_top_advertisement_non_member");
		list.add("map_top_advertisement_not_authentication");
		nonMemberAdKeys = Collections.unmodifiableList(list);
		
		list = new ArrayList<String>();
		list.add("map_top_advertisement_member");
		list.add("map_top_advertisement_not_authentication");
		memberAdKeys = Collections.unmodifiableList(list);

		list = new ArrayList<String>();
		list.add("map_top_advertisement_member");
		list.add("map_top_advertisement_non_member");
		authenticatedAdKeys = Collections.unmodifiableList(list);
		
		list = new ArrayList();
		list.add("map_top_disp_address_checkbox");
		addressCheckboxKeys = Collections.unmodifiableList(list);
		
		list = new ArrayList();
		list.add("navi_change_walk");
		changeWalkKeys = Collections.unmodifiableList(list);
	}
	
	/**
	 * Fixed slots of the five-button group. Each slot carries the default key and default drawable
	 * name used when the group's XML gives no override for that slot.
	 */
	private enum ButtonPosition {
		TOP_LEFT("map_top_information_button", "selector_drawer_information_button") ,
		TOP_RIGHT("map_top_change_map_button", "selector_drawer_change_map_button") ,
		BOTTOM_LEFT("map_top_transfer_button", "selector_drawer_transfer_button") ,
		BOTTOM_CENTER("map_top_search_route_button", "selector_drawer_search_route_button") ,
		BOTTOM_RIGHT("map_top_highway_price_button", "selector_drawer_highway_price_button") ;	
		
		private final String keyName;
		private final String defaultIconName;
		private ButtonPosition(String keyName, String defaultIconName) {
			this.keyName = keyName;
			this.defaultIconName = defaultIconName;
		}
		private String getDefaultIconName(){
			return defaultIconName;
		}
		private String getKeyName() {
			return keyName;
		}
	}
	
	/**
	 * Parses R.xml.drawer on every construction and keeps only the entry whose drawer_id equals
	 * drawerId. Any exception during parsing or filtering ends the constructor early and leaves
	 * drawerData as it stood, which is null if the failure came before a match was stored.
	 */
	public DrawerListAdapter(MapActivity activity, String drawerId){
		this.activity = activity;
		this.drawerData = null;
		this.inflater = activity.getLayoutInflater();
		Resources res = activity.getResources();
		// Adding 0.5 before the int cast rounds to the nearest pixel: 23.6 becomes 24.1 and
		// truncates to 24, where a bare cast would give 23.
		this.rightIconWidth = (int)(res.getDimension(R.dimen.drawer_right_icon_width) + 0.5f);
		this.rightIconHeight = (int)(res.getDimension(R.dimen.drawer_right_icon_height) + 0.5f);
		this.commonMarginLeftRight = (int)(res.getDimension(R.dimen.drawer_common_margin_left_right) + 0.5f);
		XmlResourceParser xml = res.getXml(R.xml.drawer);
		try{
			Drawer drawer = (Drawer)XmlBinder.bindRoot(xml, new Drawer(), "drawer");
			if(drawer != null){
				for(DrawerData d : drawer.drawer_data){
					if(drawerId.equals(d.drawer_id)){
						// Navigation drawers are rebuilt into a new DrawerData holding only the
						// parents and children that apply now. State is sampled once here, so
						// later login or positioning changes reach the drawer only when a new
						// adapter is built.
						if(naviKeys.contains(d.drawer_id)){
							//ナビドロワーは別処理でフィルタ
							boolean isRegularPositioningDisp = !PositioningSettings.isLocationReady();	//通常測位メニュー表示判定
							boolean isSelectHogeHoge = AddressDisplay.isPoiSelectionMode(activity);//選択して
							DrawerData filteredData = new DrawerData();
							filteredData.drawer_id = d.drawer_id;
							ArrayList<DrawerParentData> filteredParentList = new ArrayList();
							boolean isNotLogin = !LoginAuthenticator.hasSession();
							// This flag and isNonMember() on the next line both require a session,
							// so for a given session state exactly one of the three login flags is
							// true.
							boolean isMember = LoginAuthenticator.hasSession() && MemberStatus.isMember();
							boolean isNonMember = isNonMember();//ログイン済みの非会員
							boolean isChangeWalkFuncEnabled = activity.isDispNavigationDrawerListChangeWalk();
							for(DrawerParentData parentData : d.parent_data){
								// Each disp flag is true when the parent must be removed. For
								// example, with no session a parent keyed
								// map_top_advertisement_member is in authenticatedAdKeys, so
								// dispAuthLoginAd is true and the parent is skipped. A parent
								// keyed map_top_advertisement_not_authentication matches none of
								// the flags and is kept.
								boolean dispAuthLoginAd = isNotLogin && authenticatedAdKeys.contains(parentData.key);
								boolean dispNonMemberAd = isMember && nonMemberAdKeys.contains(parentData.key);
								boolean dispMemberAd = isNonMember && memberAdKeys.contains(parentData.key);
								// True for a change-walk parent while the activity reports that
								// entry as off. As with the three ad flags, true means the parent
								// is dropped.
								boolean dispChangeWalk = !isChangeWalkFuncEnabled && changeWalkKeys.contains(parentData.key);
								if(!dispAuthLoginAd && !dispNonMemberAd && !dispMemberAd && !(isSelectHogeHoge && addressCheckboxKeys.contains(parentData.key)) && !dispChangeWalk) {
									ArrayList<DrawerChildData> filteredChildList = new ArrayList();
									for(DrawerChildData childData : parentData.child_data){
										// Only children are tested here; a kept parent may end up
										// with an empty child array if all of its children are
										// skipped.
										if(isRegularPositioningDisp && regularPositioningKeys.contains(childData.key)){continue;}
										 filteredChildList.add(childData);
									}
									DrawerChildData[] childDataAry = (DrawerChildData[])filteredChildList.toArray(new DrawerChildData[0]);
									// The filtered children are written back into the parsed
									// parent object itself, which is then added to the new parent
									// list.
									parentData.child_data = childDataAry;
									filteredParentList.add(parentData);
								}
							}
							DrawerParentData[] parentDataAry = (DrawerParentData[])filteredParentList.toArray(new DrawerParentData[0]);
							filteredData.parent_data = parentDataAry;
							// Swapping d for the filtered copy lets the assignment below store
							// either the filtered or the unfiltered form.
							d = filteredData;
						}
						// Entries are scanned in XML order, and the break keeps the first entry
						// whose drawer_id matches.
						this.drawerData = d;
						break;
					}
				}
				// filterData runs once on whatever was stored, including null when no id matched,
				// and its result replaces drawerData.
				this.drawerData = filterData(this.drawerData);
			}
		}catch(Exception e){
			return;
		}
	}

	/**
	 * Picks the drawable name for one five-button slot: the group's per-slot name, or the enum
	 * default when that is null. resolveInformationText may then swap in the slot's information
	 * variant. Positions at or beyond the group count give an empty string.
	 */
	private String getButtonInfoText(int groupPosition, ButtonPosition buttonPosition) {
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return "";
		}
		DrawerParentData pd = parentData[groupPosition];
		switch (buttonPosition) {
			case TOP_LEFT:
				String topLeftButtonOpt = pd.top_left_button_opt != null ? pd.top_left_button_opt : buttonPosition.getDefaultIconName(); 
				return resolveInformationText(pd.top_left_information_new_button_opt, topLeftButtonOpt);
			case TOP_RIGHT:
				String topRightButtonOpt = pd.top_right_button_opt != null ? pd.top_right_button_opt : buttonPosition.getDefaultIconName(); 
				return resolveInformationText(pd.top_right_information_new_button_opt, topRightButtonOpt);
			case BOTTOM_LEFT:
				String bottomLeftButtonOpt = pd.bottom_left_button_opt != null ? pd.bottom_left_button_opt : buttonPosition.getDefaultIconName(); 
				return resolveInformationText(pd.bottom_left_information_new_button_opt, bottomLeftButtonOpt);
			case BOTTOM_CENTER:
				String bottomCenterButtonOpt = pd.bottom_center_button_opt != null ? pd.bottom_center_button_opt : buttonPosition.getDefaultIconName(); 
				return resolveInformationText(pd.bottom_center_information_new_button_opt, bottomCenterButtonOpt);
		}
		// BOTTOM_RIGHT, the only slot without a case, reaches this code after the switch.
		String bottomRightButtonOpt = pd.bottom_right_button_opt != null ? pd.bottom_right_button_opt : buttonPosition.getDefaultIconName(); 
		return resolveInformationText(pd.bottom_right_information_new_button_opt, bottomRightButtonOpt);
	}

	/**
	 * Returns the resource id for the slot's drawable name. An empty or unknown name gives 0,
	 * which setImageResource treats as no image.
	 */
	private Integer getButtonIcon(int groupPosition, ButtonPosition buttonPosition) {
		String text = getButtonInfoText(groupPosition, buttonPosition);
		return resolveDrawable(text);
	}

	/**
	 * Key sent to the page when a five-button slot is tapped: the group's override when present,
	 * otherwise the enum's default key. Out-of-range positions give an empty string.
	 */
	private String getButtonKey(int groupPosition, ButtonPosition buttonPosition){
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return "";
		}
		DrawerParentData pd = parentData[groupPosition];
		switch (buttonPosition) {
			case TOP_LEFT:
				String topLeftButtonKeyOpt = pd.top_left_button_key_opt != null ? pd.top_left_button_key_opt : buttonPosition.getKeyName(); 
				return topLeftButtonKeyOpt;
			case TOP_RIGHT:
				String topRightButtonKeyOpt = pd.top_right_button_key_opt != null ? pd.top_right_button_key_opt : buttonPosition.getKeyName(); 
				return topRightButtonKeyOpt;
			case BOTTOM_LEFT:
				String bottomLeftButtonKeyOpt = pd.bottom_left_button_key_opt != null ? pd.bottom_left_button_key_opt : buttonPosition.getKeyName(); 
				return bottomLeftButtonKeyOpt;
			case BOTTOM_CENTER:
				String bottomCenterButtonKeyOpt = pd.bottom_center_button_key_opt != null ? pd.bottom_center_button_key_opt : buttonPosition.getKeyName(); 
				return bottomCenterButtonKeyOpt;
		}
		String bottomRightButtonKeyOpt = pd.bottom_right_button_key_opt != null ? pd.bottom_right_button_key_opt : buttonPosition.getKeyName(); 
		return bottomRightButtonKeyOpt;
	}
	
	/**
	 * Returns null both when the group sets no background and when the position is out of range;
	 * in either case getBackgroundRes uses the default selector.
	 */
	private String getBackgroundOpt(int groupPosition){
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return null;
		}
		return parentData[groupPosition].background_opt;
	}
	
	/**
	 * Returns the raw left_icon value, or an empty string past the end; getLeftIconValue
	 * interprets it.
	 */
	private Object getLeftIcon(int groupPosition){
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return "";
		}
		return parentData[groupPosition].left_icon;
	}
	
	private Object getRightIconType(int groupPosition){
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return "";
		}
		return parentData[groupPosition].right_icon_type;
	}

	/**
	 * The range check goes through getChildrenCount, which also yields 0 for an out-of-range
	 * group, so such a group returns an empty string for every child position.
	 */
	private Object getChildRightIconType(int groupPosition, int childPosition){
		if(getChildrenCount(groupPosition) <= childPosition){
			return "";
		}
		return drawerData.parent_data[groupPosition].child_data[childPosition].right_icon_type;
	}

	/**
	 * An empty string from here matches no case in getGroupType and so maps to GROUP_MENU.
	 */
	private String getViewType(int groupPosition){
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return "";
		}
		return parentData[groupPosition].view_type;
	}

	/**
	 * The information variant wins only when one is configured and
	 * MapApplication.isMapActivityFlag() is true. Example: variant "x_new" with button "x" gives
	 * "x_new" when the flag is set and "x" otherwise; a null variant always gives "x".
	 */
	private String resolveInformationText(String informationTextOpt, String buttonOpt) {
		String boolText = buttonOpt;
		if (informationTextOpt != null) {
			boolText = (MapApplication.isMapActivityFlag()) ?
					informationTextOpt : buttonOpt;
		}
		return boolText;
	}

	/**
	 * Called once by the constructor after the entry is chosen; this class returns the data
	 * unchanged, and a subclass can override it to post-process.
	 */
	protected DrawerData filterData(DrawerData source){
		return source;
	}

	/**
	 * Display text from BillingUtil, with its boolean argument fixed to true.
	 */
	private CharSequence getContractText(){
		return BillingUtil.getDisplayBillStatus(true);
	}

	// ログイン済み、かつ会員でない
	private boolean isNonMember(){
		return LoginAuthenticator.hasSession() && !MemberStatus.isMember();
	}

	/**
	 * Turns a left_icon string into what the view code expects. GONE gives null (hide the view),
	 * NONE gives Integer 0 (shown with no image), an assets: path gives a MapImage, and anything
	 * else gives the drawable id resolved from the name. Callers branch on null and on instanceof
	 * MapImage, so these return types must stay in step with setIconOrHide and createBannerView.
	 */
	private Object getLeftIconValue(int groupPosition){
		String icon = getLeftIcon(groupPosition).toString();
		if(icon.equals("GONE")){
			return null;
		}else if(icon.equals("NONE")){
			return Integer.valueOf(0);
		}else if(isAssetsPath(icon)){
			return loadAssetBitmap(icon);
		}else{
			return Integer.valueOf(resolveDrawable(icon));
		}
	}

	/**
	 * Looks the name up once as a drawable in the app's package and caches the result. Example:
	 * the first call for an unknown name stores 0 and returns 0, and later calls for that name are
	 * served from the cache. A cached null would also give 0.
	 */
	private int resolveDrawable(String name){
		if(iconIdCache.containsKey(name)){
			Object obj = iconIdCache.get(name);
			return obj == null ? 0 : ((Integer)obj).intValue();
		}else{
			int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
			iconIdCache.put(name, Integer.valueOf(id));
			return id;
		}
	}

	private boolean isAssetsPath(String path){
		return path.startsWith("assets:");
	}

	/**
	 * replaceAll removes every occurrence of the prefix, so "assets:img/banner.png" loads
	 * "img/banner.png" without scaling. This method keeps no cache of its own.
	 */
	private MapImage loadAssetBitmap(String fileName){
		return MapImage.loadFileOrAsset(fileName.replaceAll("assets:", ""), MapImage.ScaleMode.NO_SCALE);
	}

	/**
	 * Null when no drawer entry was stored.
	 */
	public String getDrawerId(){
		return drawerData != null ? drawerData.drawer_id : null;
	}

	MapActivity getActivity() {
		return activity;
	}

	/**
	 * Close flag of a child, or 0 when either position is out of range.
	 */
	public int getChildCloseType(int groupPosition, int childPosition){
		if(getChildrenCount(groupPosition) <= childPosition){
			return 0;
		}
		return drawerData.parent_data[groupPosition].child_data[childPosition].close_flg;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition){
		if(getChildrenCount(groupPosition) <= childPosition){
			return "";
		}
		return drawerData.parent_data[groupPosition].child_data[childPosition].title;
	}

	/**
	 * Ids are positions. hasStableIds returns true, which holds here because drawerData is only
	 * assigned during construction.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition){
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition){
		// Every child uses the single title layout, type 0.
		return CHILD_TYPE_TITLE_ID;
	}

	@Override
	public int getChildTypeCount(){
		return childTypeIds.length;
	}

	/**
	 * Closes the drawer first, then logs the campaign contents when the campaign is enabled. It
	 * then reports a fixed campaign key to the page the same way selectItem does.
	 */
	private void onCampaignBannerClick(final View view) {
		activity.closeNavigationDrawer();
		// キャンペーンバナー表示が有効の場合、コンテンツ名を付与してFirebaseに送信する
		if (CampaignSettings.isCampaignEnabled()) {
			String preHotelContents = CampaignSettings.getCampaignContents();
			Map<String, String> logParam = new HashMap<>();
			logParam.put("contents", preHotelContents);
			AccessLogSender.sendLogWithParams("2310_firebase_06_02", logParam);
		}
		final String key = "map_top_winning_campaign_banner";
		activity.evaluateJavaScriptFunction("(function(){ if(window.onSelectExpandableList) onSelectExpandableList('" + key + "'); })()");
	}

	/**
	 * Runs a script that calls window.onSelectExpandableList with the key only if the page defines
	 * it, so a page without the handler ignores the tap. The key is spliced into a single-quoted
	 * script string, so keys must not contain quotes or backslashes.
	 */
	private void selectItem(boolean isCloseDrawer, final String key, final View view){
		if(isCloseDrawer){
			activity.closeNavigationDrawer();
		}
		activity.evaluateJavaScriptFunction("(function(){ if(window.onSelectExpandableList) onSelectExpandableList('" + key + "'); })()");
	}

	private View.OnClickListener campaignClickListener() { return this::onCampaignBannerClick; }

	/**
	 * This listener never closes the drawer; use itemClickListener when the drawer should close.
	 */
	private View.OnClickListener clickListener(final String key) {return itemClickListener(key, false); }

	/**
	 * Each call builds a new lambda capturing key and flag, so rebinding a recycled view replaces
	 * its previous listener.
	 */
	private View.OnClickListener itemClickListener(final String key, final boolean isCloseDrawer) {
		return (view) -> selectItem(isCloseDrawer, key, view);
	}

	/**
	 * Reuses the holder stored under the child tag when the recycled view has one; otherwise it
	 * inflates drawer_child_list with no parent and stores a new holder.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
		final ChildViewHolder holder;
		if(convertView != null && convertView.getTag(R.string.drawer_layout_id_child) != null){
			holder = (ChildViewHolder)convertView.getTag(R.string.drawer_layout_id_child);
		}else{
			convertView = inflater.inflate(R.layout.drawer_child_list, null);
			holder = new ChildViewHolder();
			holder.bottomBorder = convertView.findViewById(R.id.child_list_bottom_border);
			holder.titleText = (TextView)convertView.findViewById(R.id.child_title_text);
			holder.rightIcon = (ImageView)convertView.findViewById(R.id.child_right_img);
			convertView.setTag(R.string.drawer_layout_id_child, holder);
		}
		// Visibility is set in both branches because a recycled view may come from a row that was
		// in the other state. Only the last child in a group hides its bottom border.
		if(isLastChild){
			holder.bottomBorder.setVisibility(View.GONE);
		}else{
			holder.bottomBorder.setVisibility(View.VISIBLE);
		}
		holder.titleText.setText(getChild(groupPosition, childPosition).toString());

		setRightIcon(getChildRightIconType(groupPosition, childPosition).toString(), false, holder.rightIcon);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition){
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return 0;
		}
		return parentData[groupPosition].child_data.length;
	}

	@Override
	public Object getGroup(int groupPosition){
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return "";
		}
		return parentData[groupPosition].title;
	}

	@Override
	public int getGroupCount(){
		return drawerData.parent_data.length;
	}

	@Override
	public long getGroupId(int groupPosition){
		return groupPosition;
	}

	// エキスパンドリストのアイテムTypeを返却する。Typeを追加する場合は以下のメソッドの編集も必要。
	private static final int GROUP_MENU = 0;
	/**
	 * These values must match the positions implied by groupTypeIds and stay below
	 * getGroupTypeCount().
	 */
	private static final int GROUP_BANNER = 1;
	private static final int GROUP_5_BUTTON = 2;
	private static final int GROUP_MY_CAR_MODEL = 3;
	private static final int GROUP_MY_DATA = 4;
	private static final int GROUP_OFFER = 5;
	private static final int GROUP_TRAFFIC = 6;
	private static final int GROUP_DISP_ADDRESS = 7;
	private static final int GROUP_NAVI_CHANGE_WALK = 8;	// 「変更」グループ
	private static final int CHILD_TYPE_TITLE_ID = 0;

	/**
	 * Unknown or empty view_type strings fall back to GROUP_MENU, so a misspelled type in the XML
	 * renders as a plain menu row.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		// ViewType
		switch (getViewType(groupPosition)) {
			case "GROUP_MENU":
				return GROUP_MENU;
			case "GROUP_BANNER":
				return GROUP_BANNER;
			case "GROUP_5_BUTTON":
				return GROUP_5_BUTTON;
			case "GROUP_MY_CAR_MODEL":
				return GROUP_MY_CAR_MODEL;
			case "GROUP_MY_DATA":
				return GROUP_MY_DATA;
			case "GROUP_OFFER":
				return GROUP_OFFER;
			case "GROUP_TRAFFIC":
				return GROUP_TRAFFIC;
			case "GROUP_DISP_ADDRESS":
				return GROUP_DISP_ADDRESS;
			case "GROUP_NAVI_CHANGE_WALK":
				return GROUP_NAVI_CHANGE_WALK;
		}
		return GROUP_MENU;
	}

	@Override
	public int getGroupTypeCount() {
		return groupTypeIds.length;
	}

	/**
	 * Each type has its own layout and holder tag. A convertView of another type therefore fails
	 * the tag lookup, and a fresh layout is inflated instead of a mismatched one being reused.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isOpen, View convertView, ViewGroup parent){
		// ViewType
		switch (getGroupType(groupPosition)) {
			case GROUP_MENU:
				return createParentView(groupPosition, isOpen, convertView);
			case GROUP_BANNER:
				return createBannerView(groupPosition, convertView);
			case GROUP_5_BUTTON:
				return createButton5View(groupPosition, convertView);
			case GROUP_MY_CAR_MODEL:
				return createMyCarView(convertView);
			case GROUP_MY_DATA:
				return createMyDataView(convertView);
			case GROUP_OFFER:
				return createOfferView(groupPosition, convertView);
			case GROUP_DISP_ADDRESS:
				return createDispAddressView(groupPosition, convertView);
			case GROUP_TRAFFIC:
				return createTrafficView(groupPosition, convertView);
			case GROUP_NAVI_CHANGE_WALK:
				return createNaviChangeWalkView(groupPosition, convertView);
		}
		return createBannerView(groupPosition, convertView);
	}

	@Override
	public boolean hasStableIds(){
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition){
		return true;
	}

	/**
	 * Returns one Integer per group, in group order, taken from each group's expand_flg.
	 */
	public ArrayList getExpandFlags(){
		ArrayList list = new ArrayList();
		for(int i = 0; i < drawerData.parent_data.length; i++){
			list.add(Integer.valueOf(drawerData.parent_data[i].expand_flg));
		}
		return list;
	}
	
	/**
	 * Close flag of a group, or 0 past the end. createNaviChangeWalkView closes the drawer only
	 * when this is 1.
	 */
	public int getGroupCloseType(int groupPosition){
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return 0;
		}
		return parentData[groupPosition].close_flg;
	}
	
	public Object getGroupKey(int groupPosition){
		DrawerParentData[] parentData = drawerData.parent_data;
		if(parentData.length <= groupPosition){
			return "";
		}
		return parentData[groupPosition].key;
	}

	public String getChildKey(int groupPosition, int childPosition){
		if(getChildrenCount(groupPosition) <= childPosition){
			return "";
		}
		return drawerData.parent_data[groupPosition].child_data[childPosition].key;
	}
	
	/**
	 * Each holder caches the child views found once at inflation and is stored on its root view
	 * under a layout-specific string resource tag.
	 */
	private static class Button5ViewHolder{
		ImageView topLeftButton;
		ImageView topRightButton;
		ImageView bottomLeftButton;
		ImageView bottomCenterButton;
		ImageView bottomRightButton;
	}

	private static class BannerViewHolder{
		ImageView bannerImage;
		View noImageView;
		View bannerArea;
		ImageView cautionImage;
		ImageView campaignImage;
		View dividerTop;
		View dividerSide;
	}

	private static class ParentViewHolder{
		ImageView rightIcon;
		TextView titleText;
		ImageView leftIcon;
		View container;
	}
	
	private static class ChildViewHolder{
		View bottomBorder;
		TextView titleText;
		ImageView rightIcon;
	}

	private static class MyCarViewHolder{
		ImageView carIcon;
		TextView nameText;
		TextView noSidText;
	}

	private static class MyDataViewHolder{
		LinearLayout contractLayout;
		TextView contractText;
		ImageView mydataButton;
	}

	private static class TrafficViewHolder{
		ImageView leftIcon;
		TextView titleText;
		ImageView checkboxImage;
	}

	private static class DispAddressViewHolder{
		ImageView leftIcon;
		TextView titleText;
		ImageView questionIcon;
		ImageView checkboxImage;
	}

	private static class OfferViewHolder{
		ImageView leftImage;
		TextView titleText;
		View offerArea;
	}

	private static class NaviChangeWalkViewHolder{
		ImageView walkButton;
	}

	/**
	 * Binds the five slots of one group. Each slot gets its drawable from getButtonIcon and a
	 * listener that sends the key from getButtonKey without closing the drawer.
	 */
	private View createButton5View(int groupPosition, View convertView){
		Button5ViewHolder holder;
		if(convertView != null && convertView.getTag(R.string.drawer_layout_id_5_button) != null){
			holder = (Button5ViewHolder)convertView.getTag(R.string.drawer_layout_id_5_button);
		}else{
			convertView = inflater.inflate(R.layout.drawer_5_button, null);
			holder = new Button5ViewHolder();
			holder.topLeftButton = (ImageView)convertView.findViewById(R.id.drawer_top_left_button);
			holder.topRightButton = (ImageView)convertView.findViewById(R.id.drawer_top_right_button);
			holder.bottomLeftButton = (ImageView)convertView.findViewById(R.id.drawer_bottom_left_button);
			holder.bottomCenterButton = (ImageView)convertView.findViewById(R.id.drawer_bottom_center_button);
			holder.bottomRightButton = (ImageView)convertView.findViewById(R.id.drawer_bottom_right_button);
			convertView.setTag(R.string.drawer_layout_id_5_button, holder);
		}
		final String topLeftKey = getButtonKey(groupPosition, ButtonPosition.TOP_LEFT);
		holder.topLeftButton.setImageResource(getButtonIcon(groupPosition, ButtonPosition.TOP_LEFT));
		holder.topLeftButton.setOnClickListener(null);
		holder.topLeftButton.setOnClickListener(clickListener(topLeftKey));

		final String topRightKey = getButtonKey(groupPosition, ButtonPosition.TOP_RIGHT);
		holder.topRightButton.setImageResource(getButtonIcon(groupPosition, ButtonPosition.TOP_RIGHT));
		holder.topRightButton.setOnClickListener(clickListener(topRightKey));

		final String bottomLeftKey = getButtonKey(groupPosition, ButtonPosition.BOTTOM_LEFT);
		holder.bottomLeftButton.setImageResource(getButtonIcon(groupPosition, ButtonPosition.BOTTOM_LEFT));
		holder.bottomLeftButton.setOnClickListener(clickListener(bottomLeftKey));

		final String bottomCenterKey = getButtonKey(groupPosition, ButtonPosition.BOTTOM_CENTER);
		holder.bottomCenterButton.setImageResource(getButtonIcon(groupPosition, ButtonPosition.BOTTOM_CENTER));
		holder.bottomCenterButton.setOnClickListener(clickListener(bottomCenterKey));

		final String bottomRightKey = getButtonKey(groupPosition, ButtonPosition.BOTTOM_RIGHT);
		holder.bottomRightButton.setImageResource(getButtonIcon(groupPosition, ButtonPosition.BOTTOM_RIGHT));
		holder.bottomRightButton.setOnClickListener(clickListener(bottomRightKey));

		return convertView;
	}
	
	/**
	 * Builds the banner group from three images: the group's left icon as the main banner, a
	 * caution image driven by bill type, and a campaign image. The dividers and the empty
	 * placeholder then follow from which of these ended up visible.
	 */
	private View createBannerView(int groupPosition, View convertView){
		final BannerViewHolder holder;
		if(convertView != null && convertView.getTag(R.string.drawer_layout_id_banner) != null){
			holder = (BannerViewHolder)convertView.getTag(R.string.drawer_layout_id_banner);
		}else{
			convertView = inflater.inflate(R.layout.drawer_banner_list, null);
			holder = new BannerViewHolder();
			holder.bannerImage = (ImageView)convertView.findViewById(R.id.drawer_banner_img);
			holder.noImageView = convertView.findViewById(R.id.drawer_banner_no_img);
			holder.bannerArea = convertView.findViewById(R.id.drawer_banner_area);
			holder.cautionImage = (ImageView)convertView.findViewById(R.id.drawer_banner_caution_d_payment_billing_grace);
			holder.campaignImage = (ImageView)convertView.findViewById(R.id.drawer_banner_campaign);
			holder.dividerTop = convertView.findViewById(R.id.drawer_banner_area_divider);
			holder.dividerSide = convertView.findViewById(R.id.drawer_banner_area_divider2);
			convertView.setTag(R.string.drawer_layout_id_banner, holder);
		}
		// バナー画像
		final Object value = getLeftIconValue(groupPosition);
		final String key = getGroupKey(groupPosition).toString();
		boolean isCloseDrawer = true;
		// A NONE icon still counts as visible here: Integer 0 gives an empty image view that takes
		// the banner's click. Only GONE hides the banner.
		if(value != null){
			if(value instanceof MapImage){
				holder.bannerImage.setImageBitmap(((MapImage)value).getBitmap());
			}else{
				holder.bannerImage.setImageResource(((Integer)value).intValue());
			}
			holder.bannerImage.setVisibility(View.VISIBLE);
			holder.bannerImage.setOnClickListener(null);
			holder.bannerImage.setOnClickListener(itemClickListener(key, isCloseDrawer));
		}
		else{
			holder.bannerImage.setVisibility(View.GONE);
		}
		// 注意喚起マーク
		if(BillingUtil.getBillType().equals("0")){
			holder.cautionImage.setVisibility(View.VISIBLE);
			holder.cautionImage.setOnClickListener(itemClickListener("map_top_caution_d_payment_billing_grace", true));
		}else{
			holder.cautionImage.setVisibility(View.GONE);
		}
		// 当選キャンペーンのバナーを表示
		if (CampaignSettings.isCampaignEnabled()) {
			holder.campaignImage.setVisibility(View.VISIBLE);
			holder.campaignImage.setOnClickListener(campaignClickListener());
		} else {
			holder.campaignImage.setVisibility(View.GONE);
		}
		// バナー枠間に境界線
		if((holder.bannerImage.getVisibility() == View.VISIBLE || holder.campaignImage.getVisibility() == View.VISIBLE) && holder.cautionImage.getVisibility() == View.VISIBLE) {
			// These visibility tests read the states set earlier in this call, so the three image
			// blocks must stay above them. The top divider needs the caution image plus at least
			// one of the other two images.
			holder.dividerTop.setVisibility(View.VISIBLE);
		}else{
			holder.dividerTop.setVisibility(View.GONE);
		}
		// バナー画像とキャンペーン画像の間に境界線
		if(holder.bannerImage.getVisibility() == View.VISIBLE && holder.campaignImage.getVisibility() == View.VISIBLE) {
			// Example: banner and campaign shown with caution hidden gives this side divider but
			// no top divider.
			holder.dividerSide.setVisibility(View.VISIBLE);
		}else{
			holder.dividerSide.setVisibility(View.GONE);
		}
		// バナーエリアの表示・非表示
		if(holder.bannerImage.getVisibility() == View.VISIBLE || holder.cautionImage.getVisibility() == View.VISIBLE || holder.campaignImage.getVisibility() == View.VISIBLE) {
			// Reached when any of the three images is visible; the placeholder is shown only when
			// all three are hidden.
			holder.bannerArea.setVisibility(View.VISIBLE);
			holder.noImageView.setVisibility(View.GONE);
		}else{
			holder.bannerArea.setVisibility(View.GONE);
			holder.noImageView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}	
	
	/**
	 * Plain menu row: the background comes from the group or the default selector, followed by an
	 * optional left icon, the title, and a right icon whose arrow reflects isOpen.
	 */
	private View createParentView(int groupPosition, boolean isOpen, View convertView){
		final ParentViewHolder holder;
		if(convertView != null && convertView.getTag(R.string.drawer_layout_id_menu) != null){
			holder = (ParentViewHolder)convertView.getTag(R.string.drawer_layout_id_menu);
		}else{
			convertView = inflater.inflate(R.layout.drawer_parent_list, null);
			holder = new ParentViewHolder();
			holder.leftIcon = (ImageView)convertView.findViewById(R.id.parent_left_img);
			holder.titleText = (TextView)convertView.findViewById(R.id.parent_title_text);
			holder.rightIcon = (ImageView)convertView.findViewById(R.id.parent_right_img);
			holder.container = convertView.findViewById(R.id.parent_list_linearlayout);
			convertView.setTag(R.string.drawer_layout_id_menu, holder);
		}
		
		int bg = getBackgroundRes(groupPosition);
		holder.container.setBackgroundResource(bg);
		setIconOrHide(holder.leftIcon, groupPosition);
		holder.titleText.setText(getGroup(groupPosition).toString());
		setRightIcon(getRightIconType(groupPosition).toString(), isOpen, holder.rightIcon);
		
		return convertView;
	}

	/**
	 * An unknown background_opt name resolves to 0, which setBackgroundResource treats as no
	 * background.
	 */
	private int getBackgroundRes(int groupPosition) {
		int bg;
		String backgroundOpt = getBackgroundOpt(groupPosition);
		if(backgroundOpt != null){
			bg = resolveDrawable(backgroundOpt);
		}else{
			bg = R.drawable.selector_drawer_parent_bkcolor;
		}
		return bg;
	}

	/**
	 * Shared by the menu, offer, traffic and address rows. Visibility is reset on each bind
	 * because a recycled view may have been hidden by an earlier GONE icon.
	 */
	private void setIconOrHide(ImageView imageView, int groupPosition) {
		final Object value = getLeftIconValue(groupPosition);
		if(value == null){    // GONE指定
			imageView.setVisibility(View.GONE);
		}else{
			imageView.setVisibility(View.VISIBLE);
			if(value instanceof MapImage){
				imageView.setImageBitmap(((MapImage)value).getBitmap());
			}else{
				imageView.setImageResource(((Integer) value).intValue());
			}
		}
	}

	/**
	 * Shows a truck or car icon and a name, both read from stored car info. The warning text is
	 * visible only without a session.
	 */
	private View createMyCarView(View convertView) {
		final MyCarViewHolder holder;
		if (convertView != null && convertView.getTag(R.string.drawer_layout_id_my_car_model) != null) {
			holder = (MyCarViewHolder) convertView.getTag(R.string.drawer_layout_id_my_car_model);
		} else {
			holder = new MyCarViewHolder();
			convertView = inflater.inflate(R.layout.drawer_my_car_model, null);
			holder.carIcon = (ImageView) convertView.findViewById(R.id.drawer_my_car_model_car_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.drawer_my_car_model_name);
			holder.noSidText = (TextView) convertView.findViewById(R.id.drawer_my_car_model_no_sid);
			convertView.setTag(R.string.drawer_layout_id_my_car_model, holder);
		}

		holder.carIcon.setImageResource(getMyCarIconRes());
		holder.nameText.setText(getMyCarName());

		// 未ログイン時は警告文言表示、ログイン済みの場合は非表示
		if (LoginAuthenticator.hasSession()) {
			holder.noSidText.setVisibility(View.GONE);
		} else {
			holder.noSidText.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	/**
	 * The offer area is shown only for a logged-in non-member, and this is re-evaluated on every
	 * bind.
	 */
	private View createOfferView(int groupPosition, View convertView) {
		final OfferViewHolder holder;
		if (convertView != null && convertView.getTag(R.string.drawer_layout_id_offer) != null) {
			holder = (OfferViewHolder) convertView.getTag(R.string.drawer_layout_id_offer);
		} else {
			holder = new OfferViewHolder();
			convertView = inflater.inflate(R.layout.drawer_offer, null);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.drawer_offer_left_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.drawer_offer_title_text);
			holder.offerArea = convertView.findViewById(R.id.drawer_offer_area);
			convertView.setTag(R.string.drawer_layout_id_offer, holder);
		}
		setIconOrHide(holder.leftImage, groupPosition);
		holder.titleText.setText(getGroup(groupPosition).toString());
		// ログイン済みの非会員の場合はオファーエリア表示
		if(isNonMember()){
			holder.offerArea.setVisibility(View.VISIBLE);
		}else{
			holder.offerArea.setVisibility(View.GONE);
		}
		return convertView;
	}	

	/**
	 * Title and icon come from the group. The checkbox only reflects the current mode, since no
	 * listener is set on it here.
	 */
	private View createTrafficView(int groupPosition, View convertView) {
		final TrafficViewHolder holder;
		if (convertView != null && convertView.getTag(R.string.drawer_layout_id_traffic) != null) {
			holder = (TrafficViewHolder) convertView.getTag(R.string.drawer_layout_id_traffic);
		} else {
			holder = new TrafficViewHolder();
			convertView = inflater.inflate(R.layout.drawer_traffic, null);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.drawer_traffic_left_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.drawer_traffic_title_text);
			holder.checkboxImage = (ImageView) convertView.findViewById(R.id.drawer_traffic_checkbox_img);
			convertView.setTag(R.string.drawer_layout_id_traffic, holder);
		}
		setIconOrHide(holder.leftIcon, groupPosition);
		holder.titleText.setText(getGroup(groupPosition).toString());
		// VICSモードが0の場合は有効アイコン
		if(activity.getVicsMode() == 0){
			holder.checkboxImage.setImageResource(R.drawable.drawer_checkbox_on);
		}else{
			holder.checkboxImage.setImageResource(R.drawable.drawer_checkbox_off);
		}
		return convertView;
	}

	/**
	 * Reads neither the data nor a group position. Its listeners send fixed keys without closing
	 * the drawer, and the contract text is refreshed from BillingUtil on every bind.
	 */
	private View createMyDataView(View convertView) {
		final MyDataViewHolder holder;
		if (convertView != null && convertView.getTag(R.string.drawer_layout_id_my_data) != null) {
			holder = (MyDataViewHolder) convertView.getTag(R.string.drawer_layout_id_my_data);
		} else {
			holder = new MyDataViewHolder();
			convertView = inflater.inflate(R.layout.drawer_my_data, null);
			holder.contractLayout = (LinearLayout) convertView.findViewById(R.id.drawer_my_data_contract);
			holder.contractText = (TextView) convertView.findViewById(R.id.drawer_my_data_contract_text);
			holder.mydataButton = (ImageView) convertView.findViewById(R.id.drawer_mydata_button);
			convertView.setTag(R.string.drawer_layout_id_my_data, holder);
		}

		// 契約
		holder.contractLayout.setOnClickListener(clickListener("map_top_my_data_contract"));
		// 契約の表示文言
		holder.contractText.setText(getContractText());
		// マイデータボタン
		holder.mydataButton.setOnClickListener(clickListener("map_top_my_data_button"));

		return convertView;
	}

	/**
	 * The checkbox shows on when MapApplication.isDisabled() returns true. The question icon sends
	 * a fixed key and leaves the drawer open.
	 */
	private View createDispAddressView(int groupPosition, View convertView) {
		final DispAddressViewHolder holder;
		if ((convertView != null) && (convertView.getTag(R.string.drawer_layout_id_disp_address) != null)) {
			holder = (DispAddressViewHolder) convertView.getTag(R.string.drawer_layout_id_disp_address);
		} else {
			holder = new DispAddressViewHolder();
			convertView = inflater.inflate(R.layout.drawer_disp_address, null);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.drawer_disp_address_left_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.drawer_disp_address_title_text);
			holder.questionIcon = (ImageView) convertView.findViewById(R.id.drawer_disp_address_question_icon);
			holder.checkboxImage = (ImageView) convertView.findViewById(R.id.drawer_disp_address_checkbox_img);
			convertView.setTag(R.string.drawer_layout_id_disp_address, holder);
		}
		setIconOrHide(holder.leftIcon, groupPosition);
		holder.titleText.setText(getGroup(groupPosition).toString());
		holder.questionIcon.setImageResource(R.drawable.drawer_question);
		holder.questionIcon.setOnClickListener(clickListener("map_top_disp_address_question_icon"));
		if(MapApplication.isDisabled()){
			holder.checkboxImage.setImageResource(R.drawable.drawer_checkbox_on);
		} else {
			holder.checkboxImage.setImageResource(R.drawable.drawer_checkbox_off);
		}
		return convertView;
	}

	/**
	 * Reads the stored JSON under "myCarInfo", and only an isLarge value of "1" selects the truck
	 * icon. No stored value, unparsable JSON or a missing field leaves the default "0", which
	 * gives the car icon.
	 */
	private int getMyCarIconRes() {
		final String json = SecureStorage.getValue("myCarInfo");
		String isLarge = "0";
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				isLarge = jsonObject.getString("isLarge");
			} catch (Exception e) {
			}
		}

		if ("1".equals(isLarge)) {
			return R.drawable.drawer_my_car_icon_truck;
		}

		return R.drawable.drawer_my_car_icon_car;
	}

	/**
	 * Reads the same stored JSON as getMyCarIconRes. A missing value, a parse failure or a missing
	 * name falls back to the default name string resource.
	 */
	private String getMyCarName() {
		final String json = SecureStorage.getValue("myCarInfo");
		String carName = null;
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				carName = jsonObject.getString("name");
			} catch (Exception e) {
			}
		}

		if (carName == null) {
			return activity.getResources().getString(R.string.drawer_my_car_model_name_default);
		}

		return carName;
	}

	/**
	 * NONE collapses the view to zero size and clears the image. ARROW shows the close indicator
	 * for an open group and the open indicator otherwise, ACTION shows a fixed arrow, and any
	 * other string is treated as a drawable name. Example: "ARROW" with isOpen false sets
	 * drawer_indicator_open at rightIconWidth by rightIconHeight.
	 */
	private void setRightIcon(String rightIconType, boolean isOpen, ImageView imageView){
		if(rightIconType.equals("NONE")){
			applyIconLayout(imageView, 0, 0, 0);
			imageView.setImageResource(0);
		}else if(rightIconType.equals("ARROW")){
			applyIconLayout(imageView, rightIconWidth, rightIconHeight, commonMarginLeftRight);
			if(isOpen){
				imageView.setImageResource(R.drawable.drawer_indicator_close);
			}else{
				imageView.setImageResource(R.drawable.drawer_indicator_open);
			}
		}else if(rightIconType.equals("ACTION")){
			applyIconLayout(imageView, rightIconWidth, rightIconHeight, commonMarginLeftRight);
			imageView.setImageResource(R.drawable.drawer_arrow);
		}else{
			applyIconLayout(imageView, rightIconWidth, rightIconHeight, commonMarginLeftRight);
			imageView.setImageResource(resolveDrawable(rightIconType));
		}
	}

	/**
	 * Replaces the view's layout params with fresh LinearLayout params, so any left, top or bottom
	 * margin from the XML is reset to 0 on each bind.
	 */
	private void applyIconLayout(ImageView imageView, int width, int height, int marginRight) {
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width, height);
		params.setMargins(0, 0, marginRight, 0);
		imageView.setLayoutParams(params);
	}

	/**
	 * 経路案内ドロワー「変更」グループビュー作成
	 * 
	 * @param groupPosition 	グループポジション(ドロワー上の場所)
	 * @param convertView 		コンバートビュー
	 */
	private View createNaviChangeWalkView(int groupPosition, View convertView) {
		final NaviChangeWalkViewHolder holder;
		if (convertView != null && convertView.getTag(R.string.drawer_layout_id_navi_change_walk) != null) {
			holder = (NaviChangeWalkViewHolder) convertView.getTag(R.string.drawer_layout_id_navi_change_walk);
		} else {
			holder = new NaviChangeWalkViewHolder();
			convertView = inflater.inflate(R.layout.drawer_navi_change_walk, null);
			holder.walkButton = (ImageView) convertView.findViewById(R.id.drawer_navi_change_walk_button);
			convertView.setTag(R.string.drawer_layout_id_navi_change_walk, holder);
		}
		// The listener is rebuilt on each bind, so a recycled view picks up the current group's
		// key and close flag.
		String key = getGroupKey(groupPosition).toString();
	 	// 閉じるフラグが1の場合はドロワーを閉じる
		boolean isCloseDrawer = (getGroupCloseType(groupPosition) == 1);	// 戻り値が1か0か
		holder.walkButton.setOnClickListener(itemClickListener(key, isCloseDrawer));

		return convertView;
	}
}
