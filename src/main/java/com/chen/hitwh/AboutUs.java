/*
 * Backs an about screen whose click handlers close it, open FeedBackActivity, open an intro web
 * page in a browser, or start an UpdateCheckTask. parseVersion reads the response field and sets
 * url and versionName from it, so response must hold the server text before parseVersion is
 * called.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends Activity {

	private Intent feedbackIntent;
	/**
	 * Reads versionCode from the app's own PackageInfo; if the package lookup fails, the stack
	 * trace is printed and 0 is returned.
	 */
	public static int getVersionCode(Context context) {  
		int versionCode = 0;   
		try{    
			//获取软件版本号，对应AndroidManifest.xml下android:versionCode   
			versionCode = context.getPackageManager().     
					getPackageInfo(context.getPackageName(), 0).versionCode;   
		} catch (PackageManager.NameNotFoundException e) {    
			e.printStackTrace();   
		}   
		return versionCode;  
	}
	
	String url , versionName , response ;
	AlertDialog dialog ;
	TextView versionText ;
	
	/**
	 * Returns true only when the reply's state is 1; state 0, any other state, or a JSONException
	 * (a missing state key included) all give false.
	 */
	final Boolean parseVersion()
	{
		try
		{
			if(response != null && response.startsWith("\ufeff")) //去掉Json数据前的BOM
			{
				response = response.substring(1);
			}
			if(response == "false") return false ;			//查询无果
			JSONObject subjectObject = new JSONObject(response);	//得到数据头
			int state = subjectObject.getInt("state");
			if(state == 1)
			{
				JSONArray array = subjectObject.getJSONArray("data");
				// Each element overwrites url and versionName, so after the loop they hold the
				// last element's values; with an empty data array they keep their earlier values
				// and true is still returned.
				for (int i = 0; i < array.length(); i++) 			//解析版本数据
				{
					JSONObject itemObject = (JSONObject) array.opt(i);
					url = itemObject.getString("Url");
					versionName = itemObject.getString("VersionName") ;
				}
				return true ;
			}
			else if(state == 0)
			{
				return false ;
			}
		}
		catch(JSONException e){
			System.out.println("mjsonerror");
		}
		return false ;
	}
	
	
	public void about_back(View v)
	{
		finish();
	}
	
	public void about_feedback(View v)
	{
		feedbackIntent = new Intent(this, FeedBackActivity.class);
		startActivity(feedbackIntent);
	}
	
	public void about_intro(View v)
	{
		Uri uri = Uri.parse("http://www.campus.example/Android/index.html");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	public void about_version(View v)
	{
		new UpdateCheckTask(this).execute(this, 1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;		//设置无标题
		setContentView(R.layout.activity_about);
		versionText = (TextView) findViewById(R.id.about_version_text);
		dialog = new AlertDialog.Builder(this).create();
	}

}
