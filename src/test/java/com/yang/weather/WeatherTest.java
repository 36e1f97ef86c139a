/*
 * Checks the weather screen with Robolectric against the city stored in cityinfo.db, which
 * Host.freshDatabase prepares before each test. open() waits until indexList holds ten life
 * indexes, the sign that the asynchronous load has ended. The tests then read texts, icon resource
 * ids, the city picker dialog and the life-index screen. Expected dates and weekdays are worked
 * out from the clock at test time, in the same form the screen shows them.
 */
package com.yang.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.chen.hitwh.Host;
import com.chen.hitwh.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		Host.freshDatabase("cityinfo.db");
	}

	private static Weather_mainActivity open() throws Exception {
		Weather_mainActivity weather = Host.start(Weather_mainActivity.class, new Intent());
		Host.waitFor(() -> weather.indexList != null && weather.indexList.size() == 10);
		return weather;
	}

	private static String text(Weather_mainActivity weather, int id) {
		return ((TextView) weather.findViewById(id)).getText().toString();
	}

	private static int icon(Weather_mainActivity weather, int id) {
		// Robolectric's drawable shadow keeps the resource id a drawable was created from, so
		// icons compare as R.drawable ids.
		return shadowOf(((ImageView) weather.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void storedCityShowsTodayAndFiveDays() throws Exception {
		Weather_mainActivity weather = open();
		assertEquals("威海", text(weather, R.id.city_textView));
		assertEquals("小雨", text(weather, R.id.weather_textView));
		// The temperature line holds the range and then the wind, each ended by a newline.
		assertEquals("8℃~2℃\n北风4-5级\n", text(weather, R.id.temp_textView));
		Calendar today = Calendar.getInstance();
		String[] weekdays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		// DAY_OF_WEEK is 1 for Sunday, so day runs 0 to 6 and indexes both arrays. On a Saturday
		// day is 6, time1 reads 周日 ((6 + 1) % 7 = 0) and time5 reads 周四 ((6 + 5) % 7 = 4).
		int day = today.get(Calendar.DAY_OF_WEEK) - 1;
		assertEquals(new SimpleDateFormat("yyyy年M月d日").format(today.getTime()) + "\n" + weekdays[day],
				text(weather, R.id.time_textView));
		assertEquals(R.drawable.a7, icon(weather, R.id.today_imageView));
		String[] shortNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		assertEquals(shortNames[(day + 1) % 7], text(weather, R.id.time1));
		assertEquals(shortNames[(day + 5) % 7], text(weather, R.id.time5));
		assertEquals("多云\n6℃~0℃\n北风3-4级", text(weather, R.id.info1));
		assertEquals(R.drawable.a1, icon(weather, R.id.image1));
		assertEquals(R.drawable.a2, icon(weather, R.id.image5));

		// indexList is cleared first so the wait can only pass once refresh has loaded ten indexes
		// again.
		weather.indexList = null;
		weather.findViewById(R.id.refresh_button).performClick();
		Host.waitFor(() -> weather.indexList != null && weather.indexList.size() == 10);
	}

	@Test
	public void unknownCityFetchFailsWithAToast() throws Exception {
		open();
		// Flag 0 opens read-write; row 1 of select_city is given a city code for which the
		// forecast request finds nothing.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.DATA + "/cityinfo.db", null, 0);
		db.execSQL("update select_city set city_code=101999999 where id=1");
		db.close();
		Weather_mainActivity weather = Host.start(Weather_mainActivity.class, new Intent());
		Host.waitForToast("请检查网络是否连接！");
		// After the failed fetch the city name stays empty.
		assertEquals("", text(weather, R.id.city_textView));
	}

	@Test
	public void pickingACityStoresItAndShowsItsForecast() throws Exception {
		Weather_mainActivity weather = open();
		weather.findViewById(R.id.city_select).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(5, weather.provinceSpinner.getCount());
		// Idling lets the province change refill citySpinner, which then offers two cities;
		// position 1 is 深圳, stored as 101280601.
		weather.provinceSpinner.setSelection(4); // 广东
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, weather.citySpinner.getCount());
		weather.citySpinner.setSelection(1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The test waits on the activity's city field before reading the forecast texts.
		Host.waitFor(() -> "深圳".equals(weather.city));
		assertEquals("多云", text(weather, R.id.weather_textView));
		assertEquals(101280601, new com.yang.city.CityDatabase(weather).getSelectedCityCode());

		// city_textView also opens the picker; a province change followed by the negative button
		// leaves the stored code as it was.
		weather.findViewById(R.id.city_textView).performClick();
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		weather.provinceSpinner.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(101280601, new com.yang.city.CityDatabase(weather).getSelectedCityCode());
	}

	@Test
	public void lifeIndexOpensWithItsTitleBar() throws Exception {
		Weather_mainActivity weather = open();
		weather.findViewById(R.id.show_textView).performClick();
		Info_showActivity info = (Info_showActivity) Host.next(weather);
		assertEquals("信息显示", ((TextView) info.findViewById(R.id.Titletext)).getText().toString());
		assertEquals("较冷", ((TextView) info.findViewById(R.id.index)).getText().toString());
		assertEquals("不宜", ((TextView) info.findViewById(R.id.index_xc)).getText().toString());
		assertEquals("不宜", ((TextView) info.findViewById(R.id.index_ls)).getText().toString());
		info.findViewById(R.id.TitleBackBtn).performClick();
		// The back button starts Weather_mainActivity as a new activity, which the shadow records
		// as the next one started.
		assertEquals(Weather_mainActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}
}
