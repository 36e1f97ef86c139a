/*
 * Shows the rooms returned for the building, floor and hours chosen on the previous screen.
 * onCreate reads the lh, lc and sc extras, binds a SimpleAdapter over results and starts a
 * ZxsResultLoadTask with this activity. The task can therefore reach response, the loading views
 * and the list. parseResults converts response into rows that pair each "js" entry with the
 * building label.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxsRusultActivity extends Activity {
	          private ListView listView;
	          RelativeLayout resultLayout;
	          TextView loadText;
	          ProgressBar progressBar;
	          String response;
	          SimpleAdapter adapter;
	          String lhValue,lcValue,scValue;
	          List results=new ArrayList();
	          private ZxsResultLoadTask loadTask;
	          /**
	           * Returns 1 after adding rows when state is 1, and 2 when state is 0. Any other
	           * state, a JSON error or a reply equal to "false" returns 0. For example,
	           * {"state":1,"resultlist":[{"js":"101"}]} with lhValue N adds the row lh "N楼", js
	           * "101".
	           */
	          final int parseResults(List li,int currentPage,int pageSize)
	          {
	          try{
	     	       if(response!=null)
	  		  {
	  		     // strip a leading byte order mark
	  		     if(response.startsWith("\ufeff"))  
	  		    response=response.substring(1);
	  		  }
	     	    if(response=="false"){
	     		    	return 0;
	     	    }
	     	 JSONObject jsonObj=new JSONObject(response);
		     int state=jsonObj.getInt("state");
	      // Rows are read only for state 1. State 0 returns 2 without touching the list.
	      if(state==1)
	      {
	    	  JSONArray array=jsonObj.getJSONArray("resultlist");
	            for(int i=0;i<array.length();i++)
	            {
	                HashMap map=new HashMap();
	                JSONObject jsonObjtemp=(JSONObject) array.opt(i);
	               String js=jsonObjtemp.getString("js");
	                map.put("js",js);
	                // Every row gets the same building label, which is lhValue followed by 楼, and
	                // the floor and hours are not shown.
	                String lh=this.lhValue+"楼";
	                map.put("lh",lh);
	                // Rows added before a later entry throws stay in the list, while the method
	                // returns 0.
	                li.add(map);
	            }
	            return 1;
	      }
	      else if(state==0)return 2;
	      }catch(JSONException e)
	      {
	      	 System.out.println("mjsonerror");
	      }
	      return 0;
	          }
	            @Override
	          protected void onCreate(Bundle savedInstanceState) {
	          	super.onCreate(savedInstanceState);
	          	requestWindowFeature(Window.FEATURE_NO_TITLE);
	              setContentView(R.layout.zxs_result);
	              Intent intent=this.getIntent();
	              // The three values arrive as strings from ZxsActivity.zxs_do, and any missing
	              // extra is read as null.
	              this.lhValue=intent.getStringExtra("lh");
	              this.lcValue=intent.getStringExtra("lc");
	              this.scValue=intent.getStringExtra("sc");
	              this.resultLayout=(RelativeLayout) findViewById(R.id.zxs_showinfo_ry);
	              this.loadText=(TextView) findViewById(R.id.zxs_load);
	              this.progressBar=(ProgressBar) findViewById(R.id.zxs_progressbar);
	              this.listView=(ListView) findViewById(R.id.zxs_result_lv);
	              this.adapter = new SimpleAdapter(
	              		this, 
	              		this.results,/*数据源*/
	              		R.layout.zxs_result_item, 
	              		new String[]{"lh","js"}, 
	              		new int[]{R.id.zxs_item_lh,R.id.zxs_item_js});
	              this.listView.setAdapter(adapter);
	              this.loadTask=new ZxsResultLoadTask(this);
	              this.loadTask.execute();
	              
	          }
	         public void zxs_result_back(View v)
	         {
	        	 this.finish();
	         }
}
