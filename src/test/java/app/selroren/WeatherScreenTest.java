package app.selroren;

import static app.selroren.PageTestSupport.openMenu;
import static app.selroren.PageTestSupport.showPage;
import static app.selroren.PageTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The weather page opens in the menu screen from its action name with the server's forecast in
 * the transfer data and the place in the page's "cgi" local, and shows the place, the day's time
 * slots (padded to end at night) and the week's rows with icons, colours and connectors.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    @Test
    public void showsForecast() throws Exception {
        MenuActivity activity = openMenu();
        activity.setActivityLocalImmediately("cgi", "{\"poiNm\":\"Ueno\"}");
        String week = "";
        for (int i = 0; i < 5; i++) {
            week += (i > 0 ? "," : "") + "{\"day\":\"1" + i + "(" + (i == 0 ? "土" : "月")
                    + ")\",\"temp\":\"3/11\",\"rain\":\"20%\",\"weather\":\"" + (i == 0 ? "111" : "200") + "\"}";
        }
        activity.setClearTranData("{\"retx\":{\"body\":{\"today\":\"9日\",\"nextday\":\"10日\",\"page_info\":{\"todnm\":\"東京都\"},"
                + "\"today_list\":{\"data\":[{\"hour\":\"18時\",\"temp\":\"9\",\"rain\":\"10%\",\"weather\":\"300\"}]},"
                + "\"nextday_list\":{\"data\":[{\"hour\":\"6時\",\"temp\":\"4\",\"rain\":\"0%\",\"weather\":\"100\"}]},"
                + "\"week_list\":{\"data\":[" + week + "]}}}}");
        View view = showPage(activity, "WeatherDetailAction", "");
        assertEquals("周辺天気：Ueno", text(view, AppResources.id.pop_title));
        // A day with one forecast shows it as the night slot; the morning slot shows no data.
        View today = view.findViewById(AppResources.id.inc_weather1);
        assertEquals("18時", text(today, AppResources.id.txt_night_time));
        assertEquals("-", text(today, AppResources.id.txt_morning_temp));
        ImageView night = (ImageView) today.findViewById(AppResources.id.img_night_weather);
        assertEquals(AppResources.drawable.icon_rain, shadowOf(night.getDrawable()).getCreatedFromResId());
        // The week's first row: a Saturday in blue, "fine, later cloudy" with its connector,
        // the high temperature first.
        View row = view.findViewById(AppResources.id.inc_table_row1);
        assertEquals("11℃", text(row, AppResources.id.txt_temp1));
        assertEquals("のち", text(row, AppResources.id.txt_weather));
        assertEquals(ContextCompat.getColor(activity, AppResources.color.weather_table_day_color_blue),
                ((TextView) row.findViewById(AppResources.id.txt_day)).getCurrentTextColor());
        View single = view.findViewById(AppResources.id.inc_table_row2);
        assertEquals(View.GONE, single.findViewById(AppResources.id.img_weather2).getVisibility());
    }
}
