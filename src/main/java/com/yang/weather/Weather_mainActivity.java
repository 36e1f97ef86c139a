/*
 * Acts as the main weather screen. On creation it builds a request URL from a string resource and
 * the selected city code, then starts a WeatherFetchTask. That task calls parseWeather to fill the
 * date, week, city and per-day lists from the JSON. It then calls updateViews, which shows slot 0
 * as today and slots 1 to 5 as the forecast. Tapping the city name or the select text opens a
 * province and city dialog, and tapping the show text passes the index list to the info screen.
 */
package com.yang.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.chen.hitwh.R;
import com.yang.city.CityDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather_mainActivity extends Activity implements OnClickListener{
	TextView cityText;
	Button refreshButton;
	CityDatabase cityDb;
	Spinner provinceSpinner;
	Spinner citySpinner;
	String city;
	List weatherList;
	List tempList;
	List windList;
	String date;
	String week;
	String baseUrl;
	/**
	 * Holds icon codes for six days, read from keys img1, img3 and so on up to img11. Each code is
	 * used directly as a position in picid.
	 */
	int[] imgs = new int[6];
	
	
	
         /**
          * Maps an icon code to a drawable by array position. Positions 0 to 17 hold a0 to a17,
          * and with a18 absent, position 18 holds a19 and so on up to position 30, which holds
          * a31.
          */
         int[] picid ={
       		  R.drawable.a0,
       		  R.drawable.a1,
       	      R.drawable.a2,
       		  R.drawable.a3,
       	      R.drawable.a4,
       	      R.drawable.a5,
       	      R.drawable.a6,
       		  R.drawable.a7,
       		  R.drawable.a8,
       		  R.drawable.a9,
       		  R.drawable.a10,
       		  R.drawable.a11,
       		  R.drawable.a12,
       		  R.drawable.a13,
       		  R.drawable.a14,
       		  R.drawable.a15,
       		  R.drawable.a16,
       		  R.drawable.a17,
       		  R.drawable.a19,
       		  R.drawable.a20,
       		  R.drawable.a21,
       		  R.drawable.a22,
       		  R.drawable.a23,
       		  R.drawable.a24,
       		  R.drawable.a25,
       		  R.drawable.a26,
       		  R.drawable.a27,
       		  R.drawable.a28,
       		  R.drawable.a29,
       		  R.drawable.a30,
       		  R.drawable.a31,
       		  
       		  
       	};
        /**
         * Replaces all four lists with new ones before parsing, so a parse that fails partway
         * leaves them partly filled instead of keeping the previous result. A JSONException is
         * only printed.
         */
        final void parseWeather(String weatherStr) {
     	   tempList = new ArrayList( );
     	   weatherList = new ArrayList( );
     	   windList = new ArrayList( );
     	   indexList = new ArrayList();
     		try {
     			JSONObject jsonObject = new JSONObject(weatherStr);
     			JSONObject weatherInfoObject = jsonObject
     					.getJSONObject("weatherinfo");
     		
     			date = weatherInfoObject.getString("date_y");
     			week = weatherInfoObject.getString("week");
     			city = weatherInfoObject.getString("city");
     			// Day i reads the temp, weather and wind keys numbered i but the icon key numbered
     			// 2i-1. For example, i = 1 reads img1 and i = 6 reads img11, and list index i-1
     			// holds day i.
     			for (int i = 1; i <= 6; i++) {
     				int c=2*i-1;
     				imgs[i - 1] = weatherInfoObject.getInt("img" + c);
     				tempList.add(weatherInfoObject.getString("temp" + i));
     				weatherList.add(weatherInfoObject.getString("weather" + i));
     				windList.add(weatherInfoObject.getString("wind" + i));
     			}
     			// Ten index strings are added in this fixed order, and the info screen shows only
     			// positions 0 to 8, relying on this order.
     			indexList.add(weatherInfoObject.getString("index"));
     			indexList.add(weatherInfoObject.getString("index_d"));
     			indexList.add(weatherInfoObject.getString("index48"));
     			indexList.add(weatherInfoObject.getString("index48_d"));
     			indexList.add(weatherInfoObject.getString("index_xc"));
     			indexList.add(weatherInfoObject.getString("index_tr"));
     			indexList.add(weatherInfoObject.getString("index_co"));
     			indexList.add(weatherInfoObject.getString("index_cl"));
     			indexList.add(weatherInfoObject.getString("index_ls"));
     			indexList.add(weatherInfoObject.getString("index_uv"));
     			
     		} catch (JSONException e) {
     			e.printStackTrace();
     		}
     	}
     	/**
     	 * Needs parseWeather to have put six entries in each list and in imgs, with index 0 for
     	 * today and 1 to 5 for the following days. The view holders are rebuilt on each call, so
     	 * views are looked up again every time.
     	 */
     	public void updateViews() {
     		CurrentWeatherViewHolder  currentWeatherViewHolder = new CurrentWeatherViewHolder(this);
     		cityText.setText(city);
     		currentWeatherViewHolder.weatherText.setText((String) weatherList.get(0));
     		currentWeatherViewHolder.tempText.setText(tempList.get(0) + "\n" + windList.get(0)+'\n');
     		currentWeatherViewHolder.timeText.setText(date + "\n" + week);
     		currentWeatherViewHolder.todayImage.setImageDrawable(this.getResources().getDrawable(picid[imgs[0]]));
     		// ws[0] is the reported weekday, so ws[1] to ws[5] label the next five days. For
     		// example, 星期三 puts 周四 on time1.
     		String[] ws = weekOrder(week);
     		ForecastViewHolder forecastViewHolder = new ForecastViewHolder(this);
     		forecastViewHolder.time1.setText(ws[1]);
     		forecastViewHolder.image1.setImageDrawable(this.getResources().getDrawable(picid[imgs[1]]));
     		forecastViewHolder.info1.setText(weatherList.get(1) + "\n" + tempList.get(1)
     				+ "\n" + windList.get(1));
     		forecastViewHolder.time2.setText(ws[2]);
     		forecastViewHolder.image2.setImageDrawable(this.getResources().getDrawable(picid[imgs[2]]));
     		forecastViewHolder.info2.setText(weatherList.get(2) + "\n" + tempList.get(2)
     				+ "\n" + windList.get(2));
     		forecastViewHolder.time3.setText(ws[3]);
     		forecastViewHolder.image3.setImageDrawable(this.getResources().getDrawable(picid[imgs[3]]));
     		forecastViewHolder.info3.setText(weatherList.get(3) + "\n" + tempList.get(3)
     				+ "\n" + windList.get(3));
     		forecastViewHolder.time4.setText(ws[4]);
     		forecastViewHolder.image4.setImageDrawable(this.getResources().getDrawable(picid[imgs[4]]));
     		forecastViewHolder.info4.setText(weatherList.get(4) + "\n" + tempList.get(4)
     				+ "\n" + windList.get(4));
     		forecastViewHolder.time5.setText(ws[5]);
     		forecastViewHolder.image5.setImageDrawable(this.getResources().getDrawable(picid[imgs[5]]));
     		forecastViewHolder.info5.setText(weatherList.get(5) + "\n" + tempList.get(5)
     				+ "\n" + windList.get(5));
     	}
     	/**
     	 * Matches the full weekday name and returns the seven short names rotated to start on that
     	 * day; for example, 星期五 gives 周五, 周六, 周日 and so on. Any other input returns null.
     	 */
     	public String[] weekOrder(String w) {
     		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
     		String[] ws = null;
     		if (w.compareTo("星期日") == 0) {
     			ws = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
     		} else if (w.compareTo("星期六") == 0) {
     			ws = new String[] { "周六", "周日", "周一", "周二", "周三", "周四", "周五" };
     		}else if (w.compareTo("星期五") == 0) {
     			ws = new String[] { "周五", "周六", "周日", "周一", "周二", "周三", "周四" };
     		}else if (w.compareTo("星期四") == 0) {
     			ws = new String[] { "周四", "周五", "周六", "周日", "周一", "周二", "周三" };
     		}else if (w.compareTo("星期三") == 0) {
     			ws = new String[] { "周三", "周四", "周五", "周六", "周日", "周一", "周二" };
     		}else if (w.compareTo("星期二") == 0) {
     			ws = new String[] { "周二", "周三", "周四", "周五", "周六", "周日", "周一" };
     		}else if (w.compareTo("星期一") == 0) {
     			ws = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
     		}
     		return ws;
     	}
    
	/**
	 * Builds the URL as baseUrl, then the selected city code, then ".html"; for example, code 42
	 * gives baseUrl followed by 42.html. The fetch runs asynchronously, so this method returns
	 * before any data arrives.
	 */
	public void fetchWeather() {
		int cityId = cityDb.getSelectedCityCode();
	    String address = baseUrl + cityId + ".html";
	    WeatherFetchTask weatherFetchTask = new WeatherFetchTask(this, this);
	    weatherFetchTask.execute(new String[] { address });
	}
	
    /**
     * Called from the province listener, after showCityDialog has already set citySpinner to the
     * dialog's spinner.
     */
    public void loadCities(String province) {
    	List<String> cities = cityDb.getCities(province);
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cities);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	citySpinner.setAdapter(adapter);
	}
    
    TextView showText;
	/**
	 * Filled by parseWeather and handed to the info screen. It stays null until the first parse
	 * has run.
	 */
	ArrayList indexList;
	TextView citySelectText;
    /**
     * Inflates a fresh dialog view each time and points both spinner fields at it, so the
     * listeners read this dialog's spinners. Provinces are loaded before the listener is attached,
     * and the spinner's first selection event then fills the city list.
     */
    public void showCityDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	LayoutInflater layoutInflater = LayoutInflater.from(this);
    	View citySelectView = layoutInflater.inflate(R.layout.activity_cityselect, null);
    	provinceSpinner = (Spinner) citySelectView.findViewById(R.id.province_spinner);
    	citySpinner = (Spinner) citySelectView.findViewById(R.id.city_spinner);
    	loadProvinces();
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
    	builder.setTitle("请选择城市");
    	builder.setView(citySelectView);
    	builder.setPositiveButton("确定", new CitySelectConfirmListener(this));
    	builder.setNegativeButton("取消", new DialogCancelListener(this));
    	builder.show();
    }
    
    public void loadProvinces() {
    	List<String> provinces = cityDb.getProvinces();
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, provinces);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	provinceSpinner.setAdapter(adapter);
	}

	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.refresh_button:
			 fetchWeather();
			 break;
		case R.id.city_textView:
			showCityDialog();
			break;
		
		case R.id.show_textView:
			
			Intent intent =new Intent(this,Info_showActivity.class);
			intent.putStringArrayListExtra("life",indexList); 
			startActivity(intent);
			break;
		case R.id.city_select:
			showCityDialog();
			break;
		default:break;
		}
		
	}

	/**
	 * cityDb and baseUrl are set before fetchWeather, because it needs both.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainweather);
		cityText = (TextView) findViewById(R.id.city_textView);
	    refreshButton = (Button) findViewById(R.id.refresh_button);
	    showText = (TextView) findViewById(R.id.show_textView);
	    citySelectText=(TextView) findViewById(R.id.city_select);
	    cityText.setOnClickListener(this);
	    refreshButton.setOnClickListener(this);
	    showText.setOnClickListener(this);
	    citySelectText.setOnClickListener(this);
	    cityDb = new CityDatabase(this);
	    baseUrl = getString(R.string.weatherurl);
	    fetchWeather();
	    
		
	}

	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	/**
	 * Finishes this activity.
	 */
	public void weather_back(View view){
		Weather_mainActivity.this.finish();
	}
}
