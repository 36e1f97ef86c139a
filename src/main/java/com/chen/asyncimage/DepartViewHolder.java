/*
 * Caches the text views of one department row; only the views of the adapter's chosen layout are
 * set.
 */
package com.chen.asyncimage;

import android.widget.TextView;

/**
 * 部门列表项的ViewHolder
 */
public final class DepartViewHolder {   
           
	    public TextView nameView;//名字
	    public TextView phoneView;//电话号
	    public TextView officeView;//办公室
	  
	    //ViewHolder相当于Web报表内容模板中的行单元格
	    final DepartAdapter owner;           
	    public DepartViewHolder(final DepartAdapter owner) {
	        this.owner = owner;               
	    }

}
