/*
 * Builds a search-condition page. Its header shows area and genre rows plus one of two detail
 * blocks, picked by which stored genre code the page title starts with, and an expandable list
 * built from JSON text sits below. createPageView drives the build and calls the pulldown,
 * checkbox and condition helpers; createChildView and getGroupViewDefault draw the list rows.
 * Pulldown rows are stored in itemMap by id so that onPageUpdate can later change the value they
 * show, which needs createPageView to have run first. The helpers also append view descriptors to
 * the inherited pendingData array.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.util.TextFormatter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpotSearchPage extends PoiListBase {

	/**
	 * Maps a row id to an object that holds the row's view under layout. List children also store
	 * groupPosition, childPosition and their item JSON string, which onPageUpdate rewrites.
	 */
	private JSONObject itemMap = new JSONObject();

	/**
	 * Set in createPageView; an update that arrives before the page is built fails inside
	 * onPageUpdate's catch.
	 */
	private ExpandableAdapter adapter = null;

	/**
	 * Filled from contents_data before buildConditionJson runs, which shows it as the budget text
	 * when no budget is chosen.
	 */
	private String defaultSentence = null;

	SpotSearchPage(AbstractActivity activity) {
		super(activity);
		pendingData = new JSONArray();
	}

	@Override
	public boolean isCacheable()
	{
		return true;
	}


	@Override
	public View createChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View layout, ViewGroup parent,final String itemname) {
		try{
			JSONObject obj = new JSONObject(itemname);
			int layout_checkbox = AppResources.layout.part_expand_checkbox;

			// A child whose type is diarog becomes a pulldown row and anything else becomes a
			// checkbox row; both branches inflate a new view rather than reuse the passed layout.
			if(obj.getString("type").equals("diarog"))
			{
				layout_checkbox = AppResources.layout.part_expand_pulldown;
				layout = inflater.inflate(layout_checkbox, null);
				layout.setBackgroundResource(AppResources.drawable.selector_exp_list_highlight);
				setTextById(AppResources.id.txt_pulldown, obj.getString("text"), (ViewGroup)layout);
				((TextView)layout.findViewById(AppResources.id.txt_pulldown_item)).setText(TextFormatter.format(obj.getString("dsp")));
				layout.findViewById(AppResources.id.pulldown_linner).setVisibility(View.VISIBLE);

				// Only the first child in a group shows the top border.
				if(childPosition==0)
					((LinearLayout)layout.findViewById(AppResources.id.expand_top_border)).setVisibility(View.VISIBLE);
				else
					((LinearLayout)layout.findViewById(AppResources.id.expand_top_border)).setVisibility(View.GONE);

				// Storing the newest view and position under the id lets onPageUpdate rebuild this
				// item's string with a new dsp.
				JSONObject tmp = new JSONObject();
				tmp.put("layout", layout);
				tmp.put("groupPosition", groupPosition);
				tmp.put("childPosition", childPosition);
				tmp.put("itemname", itemname);
				itemMap.put(obj.getString("id"), tmp);
			}
			else
			{
				layout = inflater.inflate(layout_checkbox, null);
				final String id = obj.getString("id");
				// Checkbox state is read from the stored grm params on every call, not from the
				// item's own check field.
				JSONObject db_param = new JSONObject(this.getActivity2().getAction().js_getLocal("local_params"));
				JSONObject paramObj = new JSONObject(db_param.getString("contents_data"));
				JSONObject grm_param = paramObj.getJSONObject("grm");
				String chekeck_value = "-1";

				// Only these four ids map to a grm key; for example, inc_gnr_cd_p22 reads p22. Any
				// other id keeps -1 and starts unchecked.
				if(id.equals("inc_gnr_drnk_p24"))
					chekeck_value = grm_param.getString("p24");
				else if(id.equals("inc_gnr_prvt_p25"))
					chekeck_value = grm_param.getString("p25");
				else if(id.equals("inc_gnr_cd_p22"))
					chekeck_value = grm_param.getString("p22");
				else if(id.equals("inc_gnr_23h_p26"))
					chekeck_value = grm_param.getString("p26");

				// Only "1" counts as checked; for example, "0" leaves the box clear.
				boolean check = chekeck_value.equals("1");

				// The stored state is applied before the listener is attached, so restoring it
				// does not call Android_onCheckBox.
				setTextById(AppResources.id.txt_chkbox, obj.getString("text"), (ViewGroup)layout);
				((CheckBox)layout.findViewById(AppResources.id.chkbox)).setChecked(check);
				((CheckBox)layout.findViewById(AppResources.id.chkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The id is placed into the script call as a quoted literal, for example
						// Android_onCheckBox('inc_gnr_cd_p22',true).
						getActivity2().getAction().js_function("Android_onCheckBox('"+id+"'," +isChecked+")");
					}
				});

				// A tap anywhere on the row flips the checkbox, which fires the change listener
				// above, and then passes the focused view to clearFocusIfText.
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox checkbox = (CheckBox)v.findViewById(AppResources.id.chkbox);
						checkbox.setChecked(!checkbox.isChecked());
						clearFocusIfText(getActivity2().getAction().getActivity().getWindow().getCurrentFocus());
					}
				};


				((LinearLayout)layout.findViewById(AppResources.id.chkbox_main)).setOnClickListener(onClickListener);

				layout.findViewById(AppResources.id.chkbox_main).setBackgroundResource(AppResources.drawable.selector_exp_list_highlight);
				if(childPosition==0)
					((LinearLayout)layout.findViewById(AppResources.id.expand_top_border)).setVisibility(View.VISIBLE);
				else
					((LinearLayout)layout.findViewById(AppResources.id.expand_top_border)).setVisibility(View.GONE);
			}
		}
		catch(Exception e){
		}

		android.os.Debug.getNativeHeapAllocatedSize();
		android.os.Debug.getNativeHeapFreeSize();
		android.os.Debug.getNativeHeapSize();

		return layout;
	}

	/**
	 * On the grm page, expand_linner is hidden while a group is open and shown while it is closed.
	 * On any other page the whole exp_parent row is hidden.
	 */
	@Override
	public View getGroupViewDefault(int groupPosition, boolean isExpanded,
			View layout, ViewGroup parent) {
		// Group rows are only shown for the restaurant genres
		if(!pageTitle.startsWith(getTabTitle()) && !pageTitle.startsWith(getSubTitle()))
		{
			((LinearLayout)layout.findViewById(AppResources.id.exp_parent)).setVisibility(View.GONE);
		}
		else if(isExpanded)
		{
			layout.findViewById(AppResources.id.expand_linner).setVisibility(View.GONE);
		}
		else
		{
			layout.findViewById(AppResources.id.expand_linner).setVisibility(View.VISIBLE);
		}
		return layout;
	}


	/**
	 * Fills a checkbox row that is already included in base under fileId. A check of 1 means
	 * checked, and 0 or -1 leave the box clear.
	 */
	public void addCheckBoxRow(LinearLayout base,LinearLayout inc_path,int check,int fileId,String text)
	{
		try{
			boolean visible = (check==1)?true:false;

			LinearLayout include = (LinearLayout) base.findViewById(fileId);
			setTextById(AppResources.id.txt_chkbox, text, include);
			((CheckBox)include.findViewById(AppResources.id.chkbox)).setChecked(visible);

			// The descriptor is appended only after the lookups succeed; a missing include throws
			// first, and no descriptor is added.
			JSONObject obj = new JSONObject();
			obj.put("className", "CheckBox");
			obj.put("includeid", fileId);
			obj.put("subid", AppResources.id.ll_chkbox);
			obj.put("chekboxid", AppResources.id.chkbox);
			pendingData.put(obj);
		}
		catch(Exception e){

		}
	}

	/**
	 * This method has no catch, so a missing include throws into createPageView, which then
	 * returns null.
	 */
	public void addPulldownRow(LinearLayout base,LinearLayout inc_path,int fileId,String text,String item)
	{
		LinearLayout include = (LinearLayout) base.findViewById(fileId);
		((LinearLayout) include.findViewById(AppResources.id.layout_pulldown)).setClickable(true);
		setTextById(AppResources.id.txt_pulldown, text, include);
		((TextView)include.findViewById(AppResources.id.txt_pulldown_item)).setText(TextFormatter.format(item));
	}

	/**
	 * Here path names the include and fileId names the text view inside it, the reverse of
	 * fileId's role in the row helpers.
	 */
	public void setSubtitle(LinearLayout base,LinearLayout inc_path,int path,int fileId,String text)
	{
		LinearLayout include = (LinearLayout) base.findViewById(path);
		setTextById(fileId, text, include);
	}

	/**
	 * Shows the grm block, fills the budget pulldown and coupon checkbox in the header, and
	 * returns JSON text for the four checkbox children, or null on any failure.
	 */
	public String buildConditionJson(LinearLayout layout,JSONObject allData)
	{
		try{
			JSONObject obj = null;

			LinearLayout grm = (LinearLayout)layout.findViewById(AppResources.id.layout_grm);
			grm.setVisibility(View.VISIBLE);
			setSubtitle(layout,grm,AppResources.id.inc_subtitle_grm, AppResources.id.txt_subtitle1, "詳細条件");

			LinearLayout include = (LinearLayout) layout.findViewById(AppResources.id.inc_gnr_yosan_p28_p29);

			setTextById(AppResources.id.txt_pulldown, "予算", include);

			// The budget row gets only a layout entry, which is why onPageUpdate skips position
			// handling for its id.
			JSONObject tmp = new JSONObject();
			tmp.put("layout", include);

			itemMap.put("inc_gnr_yosan_p28_p29", tmp);

			int p28_item = allData.getInt("p28");
			int p29_item = allData.getInt("p29");
			int list_id = allData.getInt("exp28_29");
			JSONArray list = allData.getJSONArray("blist");
			String text = this.defaultSentence;

			// When p28 and p29 are both -1, defaultSentence stays. Otherwise blist is indexed by
			// exp28_29; for example, p28 2 and exp28_29 3 show blist[3].text. An index outside
			// blist throws.
			if(!(p28_item==-1 && p29_item==-1))
			{
				obj = list.getJSONObject(list_id);
				text = obj.getString("text");
			}

			((TextView)include.findViewById(AppResources.id.txt_pulldown_item)).setText(TextFormatter.format(text));

			int check = allData.getInt("p23");

			addCheckBoxRow(layout,include,check,AppResources.id.inc_gnr_cpn_p23,"クーポンあり");
			((LinearLayout) layout.findViewById(AppResources.id.inc_gnr_cpn_p23)).findViewById(AppResources.id.chkboxlinner).setVisibility(View.GONE);

			// The keys are unquoted, which the org.json parser accepts. Each check is true only
			// when its value is 1.
			String json = "{parents:[{parent:\"店舗詳細条件\",";

			json += "childrens:[";

			// A non-numeric value here throws after the budget and coupon rows are already filled
			// and stored, and those changes are kept.
			json += "{id:\"inc_gnr_drnk_p24\",key:\"p24\",text:\"飲み放題\",type:\"checkbox\",check:"+((allData.getInt("p24")==1)?"true":"false")+"},";
			json += "{id:\"inc_gnr_prvt_p25\",key:\"p25\",text:\"個室\",type:\"checkbox\",check:"+((allData.getInt("p25")==1)?"true":"false")+"},";
			json += "{id:\"inc_gnr_cd_p22\",key:\"p22\",text:\"カード利用\",type:\"checkbox\",check:"+((allData.getInt("p22")==1)?"true":"false")+"},";
			json += "{id:\"inc_gnr_23h_p26\",key:\"p26\",text:\"23時以降も営業\",type:\"checkbox\",check:"+((allData.getInt("p26")==1)?"true":"false")+"}";

			json += "]}";
			json += "]}";

			JSONObject tmp_1 = new JSONObject();
			tmp_1.put("className", "LinearLayout");
			tmp_1.put("includeid", AppResources.id.inc_gnr_yosan_p28_p29);
			tmp_1.put("subid", AppResources.id.layout_pulldown);
			pendingData.put(tmp_1);

			return json;

		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Appends descriptors for the area and genre rows; createPageView calls this last, so these
	 * follow any detail-block descriptors.
	 */
	public void addButtonRows()
	{
		try{
			JSONObject obj1 = new JSONObject();
			obj1.put("className", "LinearLayout");
			obj1.put("includeid", AppResources.id.inc_addr_btn);
			obj1.put("subid", AppResources.id.layout_list2line);
			pendingData.put(obj1);

			JSONObject obj2 = new JSONObject();
			obj2.put("className", "LinearLayout");
			obj2.put("includeid", AppResources.id.inc_gnr_btn);
			obj2.put("subid", AppResources.id.layout_list2line);
			pendingData.put(obj2);
		}
		catch(Exception e){

		}
	}

	@Override
	public View createPageView(String args, final JsBridge jsb) {
		try {
			// local_params is a JSON string inside the stored locals, and addr_data and
			// contents_data are strings inside that, so each level is parsed separately.
			String init_json = jsb.js_getLocal_all();

			JSONObject base = new JSONObject(init_json);

			View layout = inflater.inflate(AppResources.layout.spot_srch_top, null);
			ExpandableListView exp_list = (ExpandableListView)layout.findViewById(AppResources.id.expand_list);

			LinearLayout header = (LinearLayout) inflater.inflate(AppResources.layout.spot_srch_top_header, null);

			JSONObject db_param = new JSONObject(base.getString("local_params"));

			LinearLayout subtitle1 = (LinearLayout)header.findViewById(AppResources.id.inc_subtitle);
			setTextById(AppResources.id.txt_subtitle1, "基本条件", subtitle1);

			//エリア
			LinearLayout addrButton = (LinearLayout) header.findViewById(AppResources.id.inc_addr_btn);

			setTextById(AppResources.id.txt_list2line, "エリア", addrButton);
			JSONObject paramObj = new JSONObject(db_param.getString("addr_data"));

			// A dsp of # selects the fixed current-location label; any other value shows addr.
			String adrtxt = paramObj.getString("dsp").equals("#")?"現在地周辺":paramObj.getString("addr");

			setTextById(AppResources.id.txt_list2line_sub, adrtxt, addrButton);

			LinearLayout gnrButton = (LinearLayout) header.findViewById(AppResources.id.inc_gnr_btn);

			setTextById(AppResources.id.txt_list2line, "ジャンル", gnrButton);
			JSONObject paramObj1 = new JSONObject(db_param.getString("contents_data"));
			String gnrname = paramObj1.getString("default_sentence");

			JSONObject args_obj = new JSONObject(args);

			if(args_obj.has("title") && !"".equals(args_obj.getString("title")))
			{
				setTitle2(args_obj.getString("title"));
			}

			// pageTitle is reset on each build and comes from parentcd, or from gnrcd when
			// parentcd is empty. A present callbackdata replaces the genre text even when gnrnm is
			// empty.
			String layoutobjstr = db_param.optString("layout");
			pageTitle = "";
			if(ResourceLoader.isBraceJson(layoutobjstr))
			{
				JSONObject layoutobj = new JSONObject(layoutobjstr);
				JSONObject callbackdata = layoutobj.optJSONObject("callbackdata");
				if(callbackdata!=null)
				{
					gnrname = callbackdata.optString("gnrnm");
					pageTitle = callbackdata.optString("parentcd");
					if(pageTitle.equals(""))
						pageTitle = callbackdata.optString("gnrcd");
				}
			}

			setTextById(AppResources.id.txt_list2line_sub, gnrname, gnrButton);
			gnrButton.setClickable(true);

			// These store the codes that pageTitle is matched against by prefix; for example, a
			// grm gnrcd of 01 and a pageTitle of 0105 select the grm block.
			setTabTitle(paramObj1.getJSONObject("grm").getString("gnrcd"));
			setSubTitle(paramObj1.getJSONObject("grm").getString("gnrcd_com"));
			setHeaderText(paramObj1.getJSONObject("gs").getString("gnrcd"));
			setFooterText(paramObj1.getJSONObject("grm").getString("gnrcd"));

			defaultSentence = paramObj1.getString("default_sentence");

			String j3_jsonstr = "";

			// The grm codes are tested before the gs code. paramObj1 is narrowed to the chosen
			// sub-object, which later lines read.
			if(pageTitle.startsWith(getTabTitle()) || pageTitle.startsWith(getSubTitle()))
			{
				paramObj1 = new JSONObject(paramObj1.getString("grm"));
				j3_jsonstr = buildConditionJson(header,paramObj1);
			}
			else if(pageTitle.startsWith(getHeaderText()))
			{
				paramObj1 = new JSONObject(paramObj1.getString("gs"));

				LinearLayout gsgLayout = (LinearLayout) header.findViewById(AppResources.id.layout_gsg);
				gsgLayout.setVisibility(View.VISIBLE);
				setSubtitle(header,gsgLayout,AppResources.id.inc_subtitle_gsg, AppResources.id.txt_subtitle1, "詳細条件");

				String bd_p11 = paramObj1.getString("p11");
				JSONArray gs_list = paramObj1.getJSONArray("glist");
				String name = "ガソリンスタンドすべて";
				for(int i=0;i<gs_list.length();i++)
				{
					JSONObject gs_obj = gs_list.getJSONObject(i);
					// The second part after the underscore is compared with p11; for example, a_3
					// matches 3. A value without an underscore throws, and the page returns null.
					String[] tmp_keys = gs_obj.getString("value").split("_");
					if(tmp_keys[1].equals(bd_p11))
					{
						name = gs_obj.getString("text");
						break;
					}
				}

				JSONObject tmp = new JSONObject();
				tmp.put("layout", gsgLayout);
				itemMap.put("inc_gnr_gsg_bd_p11", tmp);

				addPulldownRow(header,gsgLayout,AppResources.id.inc_gnr_gsg_bd_p11,"ブランド",name);
				// p22 is inverted: 0 gives a checked box and any other value an unchecked one.
				int check =  paramObj1.getInt("p22")==0?1:-1;
				addCheckBoxRow(header,gsgLayout,check,AppResources.id.inc_gnr_gsg_st_p22,"価格の安い順で並べる");
				addCheckBoxRow(header,gsgLayout,paramObj1.getInt("p24"),AppResources.id.inc_gnr_gsg_24_p24,"24時間営業のみ表示");

				LinearLayout layout_kind = (LinearLayout) header.findViewById(AppResources.id.inc_gnr_gsg_kd_p23);
				final Button layout_kind_left = (Button)layout_kind.findViewById(AppResources.id.radio_half_left);
				layout_kind_left.setText("レギュラー");
				final Button layout_kind_rigt = (Button)layout_kind.findViewById(AppResources.id.radio_half_right);
				layout_kind_rigt.setText("ハイオク");
				int p23_radio = paramObj1.getInt("p23");
				if(p23_radio==0)
				{
					layout_kind_left.setSelected(true);
					layout_kind_rigt.setSelected(false);
				}
				else
				{
					layout_kind_left.setSelected(false);
					layout_kind_rigt.setSelected(true);
				}

				// Each button updates both buttons so that exactly one stays selected, then
				// reports a fixed id to the script.
				layout_kind_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						layout_kind_left.setSelected(true);
						layout_kind_rigt.setSelected(false);
						getActivity2().getAction().js_function("Android_onClick('"+"bottombar_half_left_p23"+"')");
					}
				});

				layout_kind_rigt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						layout_kind_left.setSelected(false);
						layout_kind_rigt.setSelected(true);
						getActivity2().getAction().js_function("Android_onClick('"+"bottombar_half_right_p23"+"')");
					}
				});

				LinearLayout credit = (LinearLayout) header.findViewById(AppResources.id.inc_gnr_gsg_crdt_inf);
				setTextById(AppResources.id.info_provision, paramObj1.getString("creditInf"), credit);

				JSONObject tmp_1 = new JSONObject();
				tmp_1.put("className", "LinearLayout");
				tmp_1.put("includeid", AppResources.id.inc_gnr_gsg_bd_p11);
				tmp_1.put("subid", AppResources.id.layout_pulldown);
				pendingData.put(tmp_1);

				// The gs page and the fallback page both get a single fixed group with one
				// unchecked child keyed no.
				j3_jsonstr = "{parents:[{parent:\"非表示\",childrens:[{key:\"no\",text:\"非表示\",type:\"checkbox\",check:false}]}]}";
			}
			else
			{
				j3_jsonstr = "{parents:[{parent:\"非表示\",childrens:[{key:\"no\",text:\"非表示\",type:\"checkbox\",check:false}]}]}";
			}

			JSONObject obj = new JSONObject(j3_jsonstr);

			exp_list.addHeaderView(header,null,false);
			adapter = createDefaultAdapter(obj);
			exp_list.setAdapter(adapter);

			// An exp01 or exp02 flag of 1 opens group 0 or 1, and only the grm page reads these
			// flags.
			if(pageTitle.startsWith(getTabTitle()) || pageTitle.startsWith(getSubTitle()))
			{
				if(paramObj1.getString("exp01").equals("1"))
					exp_list.expandGroup(0);
				if(paramObj1.getString("exp02").equals("1"))
					exp_list.expandGroup(1);
			}

			addButtonRows();

			return layout;
	    }
		catch(Exception e){
			return null;
		}
	}


	@Override
	public void onPageUpdate(String args) {
		try{
			// Arguments are parsed on the calling thread; the view changes run later in a Runnable
			// passed to post.
			final JSONObject update = new JSONObject(args);

			getActivity2().getAction().post(new Runnable() {
				@Override
				public void run() {
					try{
						// An id that was never stored throws here, and the update is dropped.
						JSONObject obj = itemMap.getJSONObject(update.getString("id"));
						((TextView)((View)obj.get("layout")).findViewById(AppResources.id.txt_pulldown_item)).setText(TextFormatter.format(update.getString("text")));
						// The two header pulldowns only get new text. List children also get dsp
						// rewritten in their stored string and in the adapter, so a rebuilt child
						// view shows the new value.
						if(!update.getString("id").equals("inc_gnr_yosan_p28_p29") && !update.getString("id").equals("inc_gnr_gsg_bd_p11"))
						{
							int groupPosition = obj.getInt("groupPosition");
							int childPosition = obj.getInt("childPosition");

							JSONObject changeObj = new JSONObject(obj.getString("itemname"));
							changeObj.put("dsp", update.getString("text"));
							obj.put("itemname", changeObj.toString());

							itemMap.put(update.getString("id"),obj);

							adapter.setChildText(groupPosition, childPosition, changeObj.toString());
						}

					}catch(Exception e){

					}
				}
			});
		}
		catch(Exception e){

		}
	}
}
