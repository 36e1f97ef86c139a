/*
 * Backs a feedback form: feedback_do trims the input, rejects empty text with a toast, and
 * otherwise creates a fresh dialog and starts a FeedbackTask.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends Activity {

	/**
	 * Takes the reply as a parameter rather than from a field; true only when its state is 1,
	 * false for state 0, other states or a JSONException.
	 */
	final Boolean parseResult(String response)			//解析服务器反馈的json数据
	{
		try{
			if(response != null && response.startsWith("\ufeff"))
			{
				response = response.substring(1);
			}
			if(response == "false") return false ;
			else
			{
				JSONObject objectAll = new JSONObject(response) ;
				int state = objectAll.getInt("state");
				if(state == 1) return true ;
				else if(state == 0) return false ;
			}
		}
		catch(JSONException e){
			System.out.println("mjsonerror");
		}
		return false ;
	}
	
	EditText feedbackInput ;
	
	AlertDialog dialog ;
	
	public void fb_back(View v)			//返回
	{
		finish();
	}
	
	
	
	public void feedback_do(View v)	//点击发送
	{
		String feedbackContent = feedbackInput.getText().toString().trim() ;
		// Text of only whitespace also counts as empty, because it was trimmed first.
		if("".equals(feedbackContent))		//反馈信息不能为空
		{
			Toast.makeText(this, "反馈的内容不能为空！", Toast.LENGTH_LONG).show();
		}
		else 
		{
			// The dialog field is replaced before each task starts.
			dialog = new AlertDialog.Builder(this).create() ;
			new FeedbackTask(this).execute(0);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;		//去掉标题
		setContentView(R.layout.activity_feedback);
		feedbackInput = (EditText) findViewById(R.id.feedback_text) ;
	}

	
}
