/*
 * Collects three choices, a building, a floor and a number of hours, through drop-down popups,
 * then passes them to ZxsRusultActivity. zxs_lh, zxs_lc and zxs_sc all share the single popup
 * field. A tap while any popup is showing closes it; otherwise a new popup is built under the
 * tapped view. Each popup reuses the zxs_input layout: it relabels the rows, hides unused ones and
 * gives every visible row a click listener that receives this activity. That lets the listeners
 * reach lhValue, lcValue and scValue. zxs_do sends the current values as the lh, lc and sc extras.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ZxsActivity extends Activity {
            
	         PopupWindow popup;
	         TextView lhView;
	         TextView lcView;
	         TextView scView;
	         /**
	          * Defaults sent if nothing is picked: building N, floor 2 and hours 0.
	          */
	         String lhValue="N";
	         String lcValue="2";
	         String scValue="0";
	         /**
	          * Is 1 while the hours row carries the center background set by zxs_sc, and 0
	          * otherwise. Closing paths check it to restore the bottom background.
	          */
	         int scSelected=0;
	       @Override
	       public  boolean onTouchEvent(MotionEvent event)
	         {
	         	// When a popup is showing, the touch is consumed to close it and restore the hours
	         	// row. Otherwise the default handling decides the result.
	         	if(this.popup!=null&&this.popup.isShowing())
	         	{
	         		this.popup.dismiss();
	         		this.popup=null;
	         		if(this.scSelected==1)
	         		{
	    				this.findViewById(R.id.zxs_sc_r).setBackgroundResource(R.drawable.corners_bottom_selector);
	    				this.scSelected=0;
	    			}
	         	}
	         	else
	         	{
	         		return super.onTouchEvent(event);
	         	}
	         	return true;
	         }
	   /**
	    * Back first closes an open popup and resets the hours row if needed. Only when no popup is
	    * showing does it finish the activity.
	    */
	   public void zxs_back(View v)
	   {
		   if(this.popup!=null&&this.popup.isShowing())
	       	{
	       		this.popup.dismiss();
	       		this.popup=null;
	       		if(this.scSelected==1)
	       		{
	       			this.findViewById(R.id.zxs_sc_r).setBackgroundResource(R.drawable.corners_bottom_selector);
	      			this.scSelected=0;
	      	    }
	       	}
	       	else
	       	{
	       		this.finish();
	       	}
	   }
	   public void zxs_do(View v)
	   {
		   Intent intent=new Intent(this,ZxsRusultActivity.class);
		   intent.putExtra("lh",this.lhValue);
		   intent.putExtra("lc",this.lcValue);
		   intent.putExtra("sc",this.scValue);
		   this.startActivity(intent);
	   }
	   public void zxs_lc(View v)
	   {
	   	   // Any open popup is closed here, not just the floor list, so switching from another
	   	   // list takes two taps.
	   	   if(this.popup!=null&&this.popup.isShowing())
	   	   {
	   		   this.popup.dismiss();
	   		   this.popup=null;
	   	   }
	   	   else
	   	   {
	   		   LayoutInflater inflater = LayoutInflater.from(this);
	   		   LinearLayout pop=(LinearLayout) inflater.inflate(R.layout.zxs_input, null);
	   		 ((TextView)pop.findViewById(R.id.zxs_input_text_1)).setText(" 一 层");
	  		 ((TextView)pop.findViewById(R.id.zxs_input_text_2)).setText(" 二 层");
	  		 ((TextView)pop.findViewById(R.id.zxs_input_text_3)).setText(" 三 层");
	  		 ((TextView)pop.findViewById(R.id.zxs_input_text_4)).setText(" 四 层");
	  		 ((TextView)pop.findViewById(R.id.zxs_input_text_6)).setText(" 五 层");
	  		 // The floor rows depend on the building. For N, M or B, the fifth entry is hidden and
	  		 // the fourth gets the bottom-corner background, leaving four floors. For G only the
	  		 // first two remain. For H all five stay visible.
	  		 if(lhValue=="N"||lhValue=="M"||lhValue=="B")
	  				   {pop.findViewById(R.id.zxs_input_6).setVisibility(View.GONE);
	  		    pop.findViewById(R.id.zxs_input_4).setBackgroundResource(R.drawable.corners_bottom_selector);
	  		   }
	  		 else if(lhValue=="G")
	  		  {
	  			 pop.findViewById(R.id.zxs_input_6).setVisibility(View.GONE);
	  			 pop.findViewById(R.id.zxs_input_4).setVisibility(View.GONE);
	  			 pop.findViewById(R.id.zxs_input_3).setVisibility(View.GONE);
	  			 pop.findViewById(R.id.zxs_input_2).setBackgroundResource(R.drawable.corners_bottom_selector);
	  		  }
	  		 pop.findViewById(R.id.zxs_input_1).setOnClickListener(new ZxsLevelClickListener(this));
	  		 pop.findViewById(R.id.zxs_input_2).setOnClickListener(new ZxsLevelClickListener(this));
	  		 pop.findViewById(R.id.zxs_input_3).setOnClickListener(new ZxsLevelClickListener(this));
	  		 pop.findViewById(R.id.zxs_input_4).setOnClickListener(new ZxsLevelClickListener(this));
	  		 pop.findViewById(R.id.zxs_input_6).setOnClickListener(new ZxsLevelClickListener(this));
	  		 // Row 5 of zxs_input is hidden in every popup, and row 6 serves as the last entry.
	  		 pop.findViewById(R.id.zxs_input_5).setVisibility(View.GONE);
			   // The popup is full width and as tall as its content. It is anchored below the
			   // tapped view and set non-focusable.
			   this.popup=new PopupWindow(pop,WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
			   this.popup.showAsDropDown(v);
			   this.popup.setFocusable(false);
	   	   }
	           }
	   public void zxs_lh(View v)
	   {
		   // As with the floor list, a tap while any popup is open only closes it.
		   if(this.popup!=null&&this.popup.isShowing())
				   {
			       this.popup.dismiss();
			       this.popup=null;
				   }
		   else
		   {
			   LayoutInflater inflater = LayoutInflater.from(this);
			   LinearLayout pop=(LinearLayout) inflater.inflate(R.layout.zxs_input, null);
			   ((TextView)pop.findViewById(R.id.zxs_input_text_1)).setText(" N 楼");
			   ((TextView)pop.findViewById(R.id.zxs_input_text_2)).setText(" M 楼");
			   ((TextView)pop.findViewById(R.id.zxs_input_text_3)).setText(" H 楼");
			   ((TextView)pop.findViewById(R.id.zxs_input_text_4)).setText(" G 楼");
			   ((TextView)pop.findViewById(R.id.zxs_input_text_6)).setText(" B 楼");
				  
				  pop.findViewById(R.id.zxs_input_1).setOnClickListener(new ZxsBuildingClickListener(this));
				  pop.findViewById(R.id.zxs_input_2).setOnClickListener(new ZxsBuildingClickListener(this));
			      pop.findViewById(R.id.zxs_input_3).setOnClickListener(new ZxsBuildingClickListener(this));
				  pop.findViewById(R.id.zxs_input_4).setOnClickListener(new ZxsBuildingClickListener(this));
				  pop.findViewById(R.id.zxs_input_6).setOnClickListener(new ZxsBuildingClickListener(this));
				  pop.findViewById(R.id.zxs_input_5).setVisibility(View.GONE);
				   this.popup=new PopupWindow(pop,WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
				   this.popup.showAsDropDown(v);
				   this.popup.setFocusable(false);
		}
	   }
	   /**
	    * Opening the hours list switches the hours row to the center-corner background and sets
	    * scSelected. Closing restores the bottom background and clears the flag. Only rows 1 and 6
	    * stay visible, for the two and four hour choices.
	    */
	   public void zxs_sc(View v)
	   {
		   if(this.popup!=null&&this.popup.isShowing())
				   {
					   this.popup.dismiss();
					   this.popup=null;
					   this.findViewById(R.id.zxs_sc_r).setBackgroundResource(R.drawable.corners_bottom_selector);
					   this.scSelected=0;
				   }
				   else
				   {
					   this.findViewById(R.id.zxs_sc_r).setBackgroundResource(R.drawable.cerners_center_selector);
					   this.scSelected=1;
				   LayoutInflater inflater = LayoutInflater.from(this);
				   LinearLayout pop=(LinearLayout) inflater.inflate(R.layout.zxs_input, null);
				   ((TextView)pop.findViewById(R.id.zxs_input_text_1)).setText(" 2小时");
				   ((TextView)pop.findViewById(R.id.zxs_input_text_6)).setText(" 4小时");
				   pop.findViewById(R.id.zxs_input_1).setOnClickListener(new ZxsHoursClickListener(this));
					  pop.findViewById(R.id.zxs_input_2).setVisibility(View.GONE);
				      pop.findViewById(R.id.zxs_input_3).setVisibility(View.GONE);
					  pop.findViewById(R.id.zxs_input_4).setVisibility(View.GONE);
					  pop.findViewById(R.id.zxs_input_6).setOnClickListener(new ZxsHoursClickListener(this));
					  pop.findViewById(R.id.zxs_input_5).setVisibility(View.GONE);
					   this.popup=new PopupWindow(pop,WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
					   this.popup.showAsDropDown(v);
					   this.popup.setFocusable(false);
				   }}
	        @Override
	       	protected void onCreate(Bundle savedInstanceState) {
	       		super.onCreate(savedInstanceState);
	       		requestWindowFeature(Window.FEATURE_NO_TITLE);
	       		setContentView(R.layout.activity_zxs);
	       		this.lhView=(TextView) findViewById(R.id.zxs_lh);
	       		this.lcView=(TextView) findViewById(R.id.zxs_lc);
	       		this.scView=(TextView) findViewById(R.id.zxs_sc);
	       	}
}
