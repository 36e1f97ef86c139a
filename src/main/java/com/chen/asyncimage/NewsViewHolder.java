/*
 * Caches the views of one news row so a reused row needs no further lookups. NewsAdapter fills it
 * once per new row and reads it back from the row's tag.
 */
package com.chen.asyncimage;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 新闻列表项的ViewHolder
 */
public final class NewsViewHolder {   
           
	    public TextView titleView;//标题
	    public TextView authorView;//作者
	    public TextView timeView;//时间
	    public ImageView imageView;//相关图片   
	    public TextView newsIdView;//编号
	    
	    //ViewHolder相当于Web报表内容模板中的行单元格
	    final NewsAdapter owner;           
	    public NewsViewHolder(final NewsAdapter owner) {
	        this.owner = owner;               
	    }

}
