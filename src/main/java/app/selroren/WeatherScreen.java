/*
 * Builds a nearby-weather page from the response body. It shows today's and tomorrow's forecasts
 * split into morning, noon and night slots, plus a five-row weekly table. Weather codes are looked
 * up in iconMap, whose values hold one or two drawable ids joined by a connector word.
 * createPageView parses the response and local data, then buildWeatherView inflates the layout and
 * hands each section to fillWeatherSection, fillTimeSlot and fillDayRow. Any failure along the way
 * makes createPageView return null instead of a page.
 */
package app.selroren;

import androidx.core.content.ContextCompat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherScreen extends BaseMenuPage {
	WeatherScreen(AbstractActivity activity) {
		super(activity);

		// Each value is "firstIcon,connector,secondIcon". Single-icon entries end in ",,", so
		// split(",") drops the empty trailing parts and yields one element. For "101" the parts
		// are the fine icon id, "時々" and the cloud icon id.
		iconMap.put("01", AppResources.drawable.icon_fine_big + ",," );			// はれ
		iconMap.put("02", AppResources.drawable.icon_fine_big + ",," );			// はれ
		iconMap.put("03", AppResources.drawable.icon_cloud_big + ",," );			// くもり
		iconMap.put("04", AppResources.drawable.icon_snow_big + ",," );				// 雪
		iconMap.put("05", AppResources.drawable.icon_rain_big + ",," );				// 雨

		iconMap.put("100", AppResources.drawable.icon_fine+",,"  );			// はれ
		iconMap.put("101", AppResources.drawable.icon_fine+",時々,"+AppResources.drawable.icon_cloud   );			// はれ時々くもり
		iconMap.put("102", AppResources.drawable.icon_fine+",一時,"+AppResources.drawable.icon_rain   );			// はれ一時雨
		iconMap.put("103", AppResources.drawable.icon_fine+",時々,"+AppResources.drawable.icon_rain   );			// はれ時々雨
		iconMap.put("104", AppResources.drawable.icon_fine+",一時,"+AppResources.drawable.icon_snow   );			// はれ一時雪
		iconMap.put("105", AppResources.drawable.icon_fine+",時々,"+AppResources.drawable.icon_snow   );			// はれ時々雪
		iconMap.put("111", AppResources.drawable.icon_fine+",のち,"+AppResources.drawable.icon_cloud   );			// はれのちくもり
		iconMap.put("114", AppResources.drawable.icon_fine+",のち,"+AppResources.drawable.icon_rain   );			// はれのち雨
		iconMap.put("117", AppResources.drawable.icon_fine+",のち,"+AppResources.drawable.icon_snow   );			// はれのち雪
		
		iconMap.put("200", AppResources.drawable.icon_cloud+",,"   );			// くもり
		iconMap.put("201", AppResources.drawable.icon_cloud+",時々,"+AppResources.drawable.icon_fine   );			// くもり時々はれ
		iconMap.put("202", AppResources.drawable.icon_cloud+",一時,"+AppResources.drawable.icon_rain   );			// くもり一時雨
		iconMap.put("203", AppResources.drawable.icon_cloud+",時々,"+AppResources.drawable.icon_rain   );			// くもり時々雨
		iconMap.put("204", AppResources.drawable.icon_cloud+",一時,"+AppResources.drawable.icon_snow   );			// くもり一時雪
		iconMap.put("205", AppResources.drawable.icon_cloud+",時々,"+AppResources.drawable.icon_snow   );			// くもり時々雪
		iconMap.put("211", AppResources.drawable.icon_cloud+",のち,"+AppResources.drawable.icon_fine   );			// くもりのちはれ
		iconMap.put("214", AppResources.drawable.icon_cloud+",のち,"+AppResources.drawable.icon_rain   );			// くもりのち雨
		iconMap.put("217", AppResources.drawable.icon_cloud+",のち,"+AppResources.drawable.icon_snow   );			// くもりのち雪
		
		iconMap.put("300", AppResources.drawable.icon_rain+",,"   );			// 雨
		iconMap.put("301", AppResources.drawable.icon_rain+",時々,"+AppResources.drawable.icon_fine   );			// 雨時々はれ
		iconMap.put("302", AppResources.drawable.icon_rain+",時々,"+AppResources.drawable.icon_cloud   );			// 雨時々くもり
		iconMap.put("303", AppResources.drawable.icon_rain+",時々,"+AppResources.drawable.icon_snow   );			// 雨時々雪
		iconMap.put("304", AppResources.drawable.icon_rain+",か,"+AppResources.drawable.icon_snow   );			// 雨か雪
		iconMap.put("309", AppResources.drawable.icon_rain+",一時,"+AppResources.drawable.icon_snow   );			// 雨一時雪
		iconMap.put("311", AppResources.drawable.icon_rain+",のち,"+AppResources.drawable.icon_fine   );			// 雨のち晴れ
		iconMap.put("313", AppResources.drawable.icon_rain+",のち,"+AppResources.drawable.icon_cloud   );			// 雨のちくもり
		iconMap.put("315", AppResources.drawable.icon_rain+",のち,"+AppResources.drawable.icon_snow   );			// 雨のち雪
		iconMap.put("340", AppResources.drawable.icon_snow+",か,"+AppResources.drawable.icon_rain   );			// 雪か雨
		
		iconMap.put("400", AppResources.drawable.icon_snow+",,"   );			// 雪
		iconMap.put("401", AppResources.drawable.icon_snow+",時々,"+AppResources.drawable.icon_fine   );			// 雪時々晴れ
		iconMap.put("402", AppResources.drawable.icon_snow+",時々,"+AppResources.drawable.icon_cloud   );			// 雪時々くもり
		iconMap.put("403", AppResources.drawable.icon_snow+",時々,"+AppResources.drawable.icon_rain   );			// 雪時々雨
		iconMap.put("409", AppResources.drawable.icon_snow+",一時,"+AppResources.drawable.icon_rain   );			// 雪一時雨
		iconMap.put("411", AppResources.drawable.icon_snow+",のち,"+AppResources.drawable.icon_fine   );			// 雪のち晴れ
		iconMap.put("413", AppResources.drawable.icon_snow+",のち,"+AppResources.drawable.icon_cloud   );			// 雪のちくもり
		iconMap.put("414", AppResources.drawable.icon_snow+",のち,"+AppResources.drawable.icon_rain   );			// 雪のち雨
	}
	
	/**
	 * Static, and refilled with the same entries on every constructor call. A code not present
	 * here makes get return null and the split throw, so createPageView returns null.
	 */
	private static HashMap iconMap = new HashMap();

	private View buildWeatherView(final JsBridge bridge, JSONObject info, JSONObject local) throws JSONException{
		
		// The lists are read as JSONObject entries. The today and tomorrow lists may be padded by
		// fillWeatherSection, and the week list must hold at least five entries.
		ArrayList todayList = toObjectList(info.getJSONObject("today_list").getJSONArray("data"));			//[1]今日
		ArrayList nextdayList = toObjectList(info.getJSONObject("nextday_list").getJSONArray("data"));		//[2]明日
		ArrayList weekList = toObjectList(info.getJSONObject("week_list").getJSONArray("data"));			//[3]週間
		String mst = info.getJSONObject("page_info").getString("todnm");
		String today = info.getString("today");
		String nextday = info.getString("nextday");
		
		View  mainPage =  inflater.inflate(AppResources.layout.weather_detail_layout, null);
		
//		ビュートップ部分
		View defaultPageHeader = mainPage.findViewById(AppResources.id.inc_title);
		TextView title = (TextView)defaultPageHeader.findViewById(AppResources.id.pop_title);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setSingleLine();
		
		// The local data stores cgi as a JSON string, so it is parsed again to read poiNm for the
		// header.
		JSONObject cgi = new JSONObject( local.getString("cgi") );
		
		title.setText("周辺天気：" + cgi.getString("poiNm") );
		
		fillWeatherSection(mainPage, AppResources.id.inc_subtitle1, AppResources.id.inc_weather1, "今日の天気　" + today,todayList);
		fillWeatherSection(mainPage, AppResources.id.inc_subtitle2, AppResources.id.inc_weather2, "明日の天気　" + nextday,nextdayList);
		
		ViewGroup weatherSubTitle3 = (ViewGroup) mainPage.findViewById(AppResources.id.inc_subtitle3);
		setTextById(AppResources.id.txt_weather_subtitle, mst + "の週間天気",weatherSubTitle3);
		
		ViewGroup menuHeader = (ViewGroup) mainPage.findViewById(AppResources.id.inc_table_header);
		setTextById(AppResources.id.txt_day,"日付",menuHeader);
		setTextById(AppResources.id.txt_weather,"天気",menuHeader);
		setTextById(AppResources.id.txt_temp,"最高/最低",menuHeader);
		setTextById(AppResources.id.txt_rain,"降水確率",menuHeader);
		
		// Only the first five week entries are shown; fewer than five makes get throw.
		fillDayRow(mainPage, AppResources.id.inc_table_row1, (JSONObject) weekList.get(0));
		fillDayRow(mainPage, AppResources.id.inc_table_row2, (JSONObject) weekList.get(1));
		fillDayRow(mainPage, AppResources.id.inc_table_row3, (JSONObject) weekList.get(2));
		fillDayRow(mainPage, AppResources.id.inc_table_row4, (JSONObject) weekList.get(3));
		fillDayRow(mainPage, AppResources.id.inc_table_row5, (JSONObject) weekList.get(4));

		return mainPage;
	}
	
	/**
	 * Checked in order: a day containing 土 is blue, otherwise one containing 日 is red, otherwise
	 * black.
	 */
	private int getDayColor(String day){
	
		if ( day.indexOf("土") != -1 ) {
			return ContextCompat.getColor(activity,AppResources.color.weather_table_day_color_blue);
		}else if (  day.indexOf("日") != -1 ){
			return ContextCompat.getColor(activity,AppResources.color.weather_table_day_color_red);
		}else  {
			return ContextCompat.getColor(activity,AppResources.color.weather_table_day_color_black);
		}
	}

	// sourceがnullの場合はデフォルト値を返す
	private static String optString(JSONObject source, String key, String defaultValue) throws JSONException {
		// A non-null source must contain the key, since getString throws otherwise.
		if(source == null) {
			return defaultValue;
		}
		return source.getString(key);
	}

	
	/**
	 * Fills one day's subtitle and its three time slots, which always read data entries 0, 1 and
	 * 2.
	 */
	private void fillWeatherSection(View mainPage,int subtitleres,int wetherres, String title, List data) throws JSONException {
		ViewGroup weatherSubTitle = (ViewGroup) mainPage.findViewById(subtitleres);
		setTextById(AppResources.id.txt_weather_subtitle, title, weatherSubTitle);
		
		View weatherLayout = mainPage.findViewById(wetherres);
		
		// 日付の時間帯が2点しかない場合は「夜」で終わるように先頭にnullオブジェクトを追加
		// 日付の時間帯が1点しかない場合は、「夜」のみにする
		if(data.size()==1){
			// Worked case: a single entry moves to index 2, so morning and noon get null and show
			// an empty time, "-" for temperature and rain, and the no-data icon, while night shows
			// the entry. The caller's list itself grows.
			data.add(0,null);
			data.add(0,null);
		}else if(data.size()==2){
			data.add(0,null);
		}
		
		fillTimeSlot(weatherLayout,(JSONObject)data.get(0),AppResources.id.weather_morning
				,AppResources.id.txt_morning_time,AppResources.id.txt_morning_temp
				,AppResources.id.txt_morning_rain,AppResources.id.img_morning_weather);
		
		fillTimeSlot(weatherLayout,(JSONObject)data.get(1),AppResources.id.weather_noon
				,AppResources.id.txt_noon_time,AppResources.id.txt_noon_temp
				,AppResources.id.txt_noon_rain,AppResources.id.img_noon_weather);
		
		fillTimeSlot(weatherLayout,(JSONObject)data.get(2),AppResources.id.weather_night
				,AppResources.id.txt_night_time,AppResources.id.txt_night_temp
				,AppResources.id.txt_night_rain,AppResources.id.img_night_weather);
				
	}
	
	/**
	 * A null item shows defaults through optString: an empty hour, "-" for temperature and rain,
	 * and the no-data icon. Only the first icon of a code is shown here, so "101" displays just
	 * the fine icon.
	 */
	private void fillTimeSlot(View parent,JSONObject item,int resid,int timeres,int tempres,int rainres,int weatherres) throws JSONException {
		
		View line = parent.findViewById(resid);
		String hour =  optString(item,"hour","");
		ViewGroup weatherLine = (ViewGroup) line;
		setTextById(timeres, hour,weatherLine);
		
		setTextById(tempres, optString(item,"temp","-"),weatherLine);
		setTextById(rainres, optString(item,"rain","-"),weatherLine);
		
		ImageView img = (ImageView) line.findViewById(weatherres);
		String weather = optString(item,"weather","");
		if (weather.equals("")){
			img.setImageResource(AppResources.drawable.icon_no_data);
		}else{
			String[] imgs = ((String) iconMap.get(weather)).split(",");
			img.setImageResource(Integer.parseInt(imgs[0]));
		}
		
	}
	
	private void fillDayRow(View table, int resid, JSONObject item) throws JSONException {
		View row = table.findViewById(resid);
		
		TextView day = (TextView) row.findViewById(AppResources.id.txt_day);
		String strDay = item.getString("day");
		day.setText(strDay);
		day.setTextColor(this.getDayColor(strDay));
		
		// temp is "a/b" and the second part is shown first: "12/20" displays as "20℃" / "12℃"
		// under the 最高/最低 header.
		String[] temp = item.getString("temp").split("/");
		
		ViewGroup weatherRow = (ViewGroup) row;
		setTextById(AppResources.id.txt_temp1, temp[1] + '\u2103',weatherRow);
		setTextById(AppResources.id.txt_temp2, "/",weatherRow);
		setTextById(AppResources.id.txt_temp3, temp[0] + '\u2103',weatherRow);
		
		setTextById(AppResources.id.txt_rain, item.getString("rain"),weatherRow );
		
		String[] imgs = ((String) iconMap.get(item.getString("weather"))).split(",");
		ImageView imgWeather1 = (ImageView) row.findViewById(AppResources.id.img_weather1);
		ImageView imgWeather2 = (ImageView) row.findViewById(AppResources.id.img_weather2);
		TextView weather = (TextView) row.findViewById(AppResources.id.txt_weather);
		
		imgWeather1.setImageResource(Integer.parseInt(imgs[0]));
		// A single-icon code yields one element, so the second icon and the connector text are
		// hidden. Otherwise imgs[2] is the second icon and imgs[1] the connector, for example
		// "時々".
		if(imgs.length == 1){
			imgWeather2.setVisibility(View.GONE);
			weather.setVisibility(View.GONE);
		}
		else{
			imgWeather2.setImageResource(Integer.parseInt(imgs[2]));
			weather.setText(imgs[1]);
		}
	}

	@Override
	public View createPageView(String actid, final JsBridge bridge) {
		
		try{
			
			// The transition data must carry retx/body; body holds the lists, dates and page_info
			// read by buildWeatherView.
			JSONObject info = new JSONObject(activity.getTranData()).getJSONObject("retx").getJSONObject("body");
			JSONObject local = new JSONObject(activity.getActivityLocalAll());
			
			setTitle2("周辺天気");
			
			return this.buildWeatherView(bridge, info,local);
			
		} catch (Exception e) {
			return null;
		}
		
	}

}
