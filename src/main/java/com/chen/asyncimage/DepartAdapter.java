/*
 * Shows department rows from a list of maps in one of two layouts. With R.layout.departinfo a row
 * has a name, a phone and a call button wired to the shared CallClickListener; any other layout
 * shows a name and an office. Rows are reused by keeping a DepartViewHolder in each row's tag, so
 * findViewById runs once per new row, and getView simply delegates to bindView.
 */
package com.chen.asyncimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.chen.hitwh.R;

import java.util.List;
import java.util.Map;

//用于部门信息、列表的展示
public class DepartAdapter extends SimpleAdapter {
	
	    private List data;
	    /**
	     * Holds the call button of the row bound most recently; it is looked up again on every
	     * bind.
	     */
	    MyImageButton callButton=null;
	    private Context context;
	    private int layout;
	    private LayoutInflater inflater=null;
	    public DepartAdapter(Context context, List data, int layout, String from[], int to[]) {
	        super(context, data, layout, from, to);
	        this.data = data;
	        this.context=context;
	        this.layout=layout;
	        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    private View bindView(int position, View convertView, ViewGroup parent){
	       DepartViewHolder holder; 
	       if (convertView == null) {
	       	 holder = new DepartViewHolder(this);
	       	 convertView = inflater.inflate(layout, null);
	       	 
	       	 // The layout is fixed for the adapter, so the holder only gets the views that layout
	       	 // has and leaves the others null.
	       	 if(layout== R.layout.departinfo){
	       		callButton = (MyImageButton)convertView.findViewById(R.id.display_call);
	       		holder.phoneView = (TextView)convertView.findViewById(R.id.display_phone);
	       		holder.nameView = (TextView)convertView.findViewById(R.id.display_name);
	       	 }else{
	       		 holder.nameView = (TextView)convertView.findViewById(R.id.bgs_name);
	       		 holder.officeView = (TextView)convertView.findViewById(R.id.bgs_office);
	       		 	
	       	 }
	       	 convertView.setTag(holder);       	    
	       } else {
	       	holder = (DepartViewHolder)convertView.getTag();  
	       }
	       if(layout== R.layout.departinfo){	      
	    	   //复用的行须使用其自身的拨号按钮
	    	   callButton = (MyImageButton)convertView.findViewById(R.id.display_call);
	    	   // The number is stored on the button itself so the one shared listener knows which
	    	   // number to dial for this row.
	    	   callButton.setPhone((String)((Map)data.get(position)).get("deptPhone"));
	    	   callButton.setOnClickListener(CallClickListener.getInstance(context));
	    	   holder.phoneView.setText((String)((Map)data.get(position)).get("deptPhone"));             
	    	   holder.nameView.setText((String)((Map)data.get(position)).get("deptName"));      	  
	       }
	       else{
	    	   holder.officeView.setText((String)((Map)data.get(position)).get("deptOffice"));             
	    	   holder.nameView.setText((String)((Map)data.get(position)).get("deptName"));     	   
	       }      
	        return convertView;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent){
	        return bindView(position, convertView, parent);
	    }
}
