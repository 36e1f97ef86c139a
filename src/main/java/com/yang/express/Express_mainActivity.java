package com.yang.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.hitwh.R;
import com.yang.express2.ExpressDb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Title: Express_main
 * </p>
 * <p>
 * Description: the express main view
 * </p>
 */

public class Express_mainActivity extends Activity implements View.OnClickListener {

	/**
	 * Result area that stays hidden until a search succeeds.
	 */
	ScrollView scrollView;
	EditText expressIdInput;
	TextView companyNameView, infoView;
	Spinner companySpinner;
	Button searchButton;

	/**
	 * Express database helper, used for company names, company ids and search history.
	 */
	ExpressDb expressDb;

	/**
	 * <p>
	 * Title: fetchUrl
	 * </p>
	 * <p>
	 * Description: get query result(respond by server)
	 * </p>
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public String fetchUrl(String url) throws IOException {
		// Lines are joined without separators, so line breaks in the response are dropped. The
		// parser downstream only reads tags, so this does not matter to it.
		String content = "";

		// Blocking network call. It must not run on the UI thread, which is why SearchTask calls
		// it from doInBackground.
		InputStream inputStream = new URL(url).openStream();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				inputStream, "UTF-8"));
		String line = null;
		try {
			while ((line = in.readLine()) != null) {
				content += line;
			}
		} finally {
			in.close();
		}
		return content;
	}

	/**
	 * <p>
	 * Title: showCompanyDialog
	 * </p>
	 * <p>
	 * Description: method to display the company spinner
	 * </p>
	 */
	public void showCompanyDialog() {
		// The spinner is inflated fresh each time the dialog opens, so the previous selection is
		// not kept.
		View wheelView = LayoutInflater.from(this).inflate(
				R.layout.company_select, null);

		companySpinner = (Spinner) wheelView.findViewById(R.id.company_spinner);

		loadCompanies();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择快递公司");
		builder.setView(wheelView);
		builder.setPositiveButton("确定",
				new CompanyPickListener(this));
		builder.setNegativeButton("取消",
				new CompanyCancelListener(this));
		builder.show();
	}

	/**
	 * <p>
	 * Title: loadCompanies
	 * </p>
	 * <p>
	 * Description: load all the companies into spinner
	 * </p>
	 */
	public void loadCompanies() {
		ArrayList<String> companies = expressDb.getCompanyNames();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, companies);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		companySpinner.setAdapter(adapter);
	}

	/**
	 * <p>
	 * Title: search
	 * </p>
	 * <p>
	 * Description: search for the query result of the company name and express
	 * id
	 * </p>
	 */
	public void search() {
		// The company name is read from the view's text, which CompanyPickListener or
		// onActivityResult fills in.
		String companyName = companyNameView.getText().toString();
		String expressId = expressIdInput.getText().toString();

		if (TextUtils.isEmpty(companyName)) {
			Toast.makeText(Express_mainActivity.this, "请选择快递公司！",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(expressId)) {
			Toast.makeText(Express_mainActivity.this, "请填写订单号",
					Toast.LENGTH_SHORT).show();
		} else {
			//matching the express id(0~9 or (a~z and A~Z))
			Pattern p = Pattern.compile("[\\da-zA-Z]+?");
			Matcher m = p.matcher(expressId);
			if (m.matches()) {
				// The company id is passed to SearchTask as its first parameter and the tracking
				// number as its second, the order fetchExpressInfo expects.
				String companyId = expressDb.getCompanyId(companyName);
				// search for the express information
				new SearchTask(Express_mainActivity.this,
						Express_mainActivity.this).execute(new String[] { companyId, expressId });
				// generate current time
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Calendar cal = Calendar.getInstance();
				String time = dateFormat.format(cal.getTime());
				// add the search information into database
				expressDb.addHistory(companyName, expressId, time);
			} else {
				Toast.makeText(Express_mainActivity.this, "订单号不正确，请检查订单号！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * <p>
	 * Title: choosecompany
	 * </p>
	 * <p>
	 * Description: choose method
	 * </p>
	 * 
	 * @param view
	 */
	public void choosecompany(View view) {
		showCompanyDialog();
	}

	/**
	 * <p>
	 * Title: express_back
	 * </p>
	 * <p>
	 * Description: express view back to main view
	 * </p>
	 * 
	 * @param view
	 */
	public void express_back(View view) {
		finish();
	}

	/**
	 * <p>
	 * Title: express_histroy
	 * </p>
	 * <p>
	 * Description: express view access to express history
	 * </p>
	 * 
	 * @param view
	 */
	public void express_histroy(View view) {
		Intent intent = new Intent(this, HistoryActivity.class);
		// Result code 20 from HistoryActivity means a record was picked. The request code is not
		// checked.
		startActivityForResult(intent, 100);
	}

	/**
	 * <p>
	 * Title: onActivityResult
	 * </p>
	 * <p>
	 * Description: get data from the history
	 * </p>
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// retrieve data pass from history
		if (20 == resultCode) {
			String company_name = data.getExtras().getString("company_name");
			String express_id = data.getExtras().getString("express_id");
			companyNameView.setTag(company_name);
			companyNameView.setText(company_name);
			expressIdInput.setText(express_id);
			search();
		}
	}

	/**
	 * <p>
	 * Title: onCreate
	 * </p>
	 * <p>
	 * Description: onCreate method
	 * </p>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);// set the theme
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_express);

		scrollView = (ScrollView) findViewById(R.id.express_scrollView1);
		expressIdInput = (EditText) findViewById(R.id.express_id);
		companyNameView = (TextView) findViewById(R.id.company_name);
		searchButton = (Button) findViewById(R.id.search_btn);
		infoView = (TextView) findViewById(R.id.info_textView);

		// Hidden until showResult has text to display.
		scrollView.setVisibility(View.GONE);

		// open database
		expressDb = new ExpressDb(this);

		// add on click listener
		searchButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			search();
		}

	}
}
