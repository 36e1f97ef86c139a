/*
 * Lists the logged-in user's course grades. onCreate checks the "userinfo" preferences first. If
 * they show no login, it toasts and closes. Otherwise it reads the saved credentials, binds a
 * SimpleAdapter over scores and starts a ScoreLoadTask. The task receives this activity, so it can
 * reach response, the loading views and the list. parseScores turns response into rows keyed name,
 * xuefen and score. reload starts a new task, and Button_my hands off to Login with score flags.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity extends Activity {

	            private ListView listView;
	            TextView loadingText;
	            ProgressBar progressBar;
	            String username;
	            String password;
	            RelativeLayout loadingLayout;
	            String response;
	            SimpleAdapter adapter;
	            List scores=new ArrayList();
	            private Intent intent;
	            private ScoreLoadTask loadTask;
	            /**
	             * Returns 1 after adding rows, 2 when state is 2, and 0 for a literal "false"
	             * reply or any JSON error. For example,
	             * {"state":1,"data":[{"name":"A","xuefen":"2","score":"90"}]} adds one row and
	             * returns 1.
	             */
	            final int parseScores(List li)
	            {
	            try{
	       	       if(response!=null)
	    		  {
	    		     // strip a leading byte order mark
	    		     if(response.startsWith("\ufeff"))  
	    		    response=response.substring(1);
	    		  }
	       	    if("false".equals(response)){
	       		    	return 0;
	       	    }
	       	 JSONObject jsonObj=new JSONObject(response);
	          // Only state 2 is singled out. Any other state goes on to read the data array.
	          if(jsonObj.getInt("state")==2)
	          {
	          	return 2;
	          }
	              JSONArray array=jsonObj.getJSONArray("data");
	              for(int i=0;i<array.length();i++)
	              {
	                  HashMap map=new HashMap();
	                  JSONObject jsonObjtemp=(JSONObject) array.opt(i);
	                 String name=jsonObjtemp.getString("name");
	                 String xuefen=jsonObjtemp.getString("xuefen");
	                 String score=jsonObjtemp.getString("score");
	                  map.put("name",name );
	                  map.put("xuefen",xuefen );
	                  map.put("score",score );
	                  // Rows added before a later item throws stay in the list, even though 0 is
	                  // then returned.
	                  li.add(map);
	              }
	              return 1;
	              }catch(JSONException e)
	              {
	              	 System.out.println("mjsonerror");
	              }
	              return 0;
	            }
	                public void Button_back(View v)
	                {
	                      this.finish();
	                }
	                /**
	                 * Opens Login with isscore and system both set to 1, then finishes so this
	                 * screen is removed from the back stack.
	                 */
	                public void Button_my(View v)
	                {
	                      this.intent=new Intent();
	                      intent.setClass(this, Login.class);
	                      intent.putExtra("isscore",1);
	                      intent.putExtra("system", 1);
	                      this.startActivity(intent);
	                      this.finish();
	                }
	            @Override
	            protected void onCreate(Bundle savedInstanceState) {
	            	super.onCreate(savedInstanceState);
	            	requestWindowFeature(Window.FEATURE_NO_TITLE);
	                setContentView(R.layout.score_layout);
	                // A userstate_jwxt of 0, or a missing key, means not logged in. The return
	                // after finish skips all view setup and the load.
	                SharedPreferences sp=getSharedPreferences("userinfo", MODE_PRIVATE);
	                if(sp.getInt("userstate_jwxt",0)==0)
	                {
	                	Toast.makeText(this, "请先登陆！", Toast.LENGTH_SHORT).show();
	                	this.finish();
	                	return;
	                }
	                // Missing keys fall back to empty strings.
	                this.username=sp.getString("username_jwxt","");
	                this.password=sp.getString("password_jwxt","");
	                this.loadingLayout=(RelativeLayout) findViewById(R.id.score_rlayout_loding);
	                this.loadingText=(TextView) findViewById(R.id.score_loading);
	                this.progressBar=(ProgressBar) findViewById(R.id.score_load_progressbar);
	                this.listView=(ListView) findViewById(R.id.score_listview);
	                this.adapter = new SimpleAdapter(
	                		this, 
	                		scores,/*数据源*/
	                		R.layout.score_item, 
	                		new String[]{"name","xuefen","score"}, 
	                		new int[]{R.id.scoreitem_name,R.id.scoreitem_xuefen,R.id.scoreitem_score});
	                this.listView.setAdapter(adapter);
	                this.loadTask=new ScoreLoadTask(this);
	                this.loadTask.execute();
	                
	            }
	            /**
	             * Builds a new task on every call, because an AsyncTask instance can be executed
	             * only once.
	             */
	            public void reload(View v)
	            {
	            	this.loadTask=new ScoreLoadTask(this);
	            	this.loadTask.execute();
	            }
	        }
