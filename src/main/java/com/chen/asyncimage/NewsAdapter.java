/*
 * Binds news maps to rows of a single layout, reusing rows through a NewsViewHolder kept in each
 * row's tag. Text fields are copied straight from the keys newsitem_title, id, newsitem_author and
 * newsitem_time. When the img value is the string "null", the row gets the default image. Any
 * other value goes to loadImage, which shows a cached drawable at once, or shows the default until
 * a background download reaches ImageViewCallback.
 */
package com.chen.asyncimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.chen.hitwh.R;

import java.util.List;
import java.util.Map;

/**
 * 自定义Adapter以显示图片等资源
 * 
 */
public class NewsAdapter extends SimpleAdapter {
	
    private List data;//列表值
    private int layout;
    private LayoutInflater inflater = null; //把布局解析为View对象
    /**
     * Each adapter has its own loader, so its image cache is not shared with other adapters.
     */
    private DrawableLoader imageLoader = new DrawableLoader();
    public NewsAdapter(Context context, List data, int layout, String from[], int to[]) {
        super(context, data, layout, from, to);
        this.data = data;
        this.layout = layout;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View bindView(int position, View convertView, ViewGroup parent, int layout) {
    	
       NewsViewHolder holder; 
       if (convertView == null) {
       	 holder = new NewsViewHolder(this);
       	 convertView = inflater.inflate(layout, null); //解析该布局 
       	 
       	 holder.imageView = (ImageView)convertView.findViewById(R.id.newsitem_imageview);
       	 holder.titleView = (TextView)convertView.findViewById(R.id.newsitem_title);
       	 holder.authorView = (TextView)convertView.findViewById(R.id.newsitem_author);
       	 holder.timeView = (TextView)convertView.findViewById(R.id.newsitem_time);
       	 holder.newsIdView = (TextView)convertView.findViewById(R.id.newsitem_id);
       	 
       	 convertView.setTag(holder);       	    
       } else {
       	holder = (NewsViewHolder)convertView.getTag();  
       }      
       // The row remembers which image it shows now, so a late download for an earlier item
       // leaves it alone.
       holder.imageView.setTag(((Map)data.get(position)).get("img"));
       //从data中获取数据是否是null
       if(!"null".equals(((Map)data.get(position)).get("img"))){
    	   loadImage((String)((Map)data.get(position)).get("img"), holder.imageView);
       }else{
        	// The tag is "null" here too, so a download still pending for the row's earlier url is
        	// ignored when it completes.
        	holder.imageView.setImageResource(R.drawable.newsitem_image);//图片
       }

       //其他信息
       holder.titleView.setText((String)((Map)data.get(position)).get("newsitem_title"));
       holder.newsIdView.setText((String)((Map)data.get(position)).get("id"));
       holder.authorView.setText((String)((Map)data.get(position)).get("newsitem_author"));
       holder.timeView.setText((String)((Map)data.get(position)).get("newsitem_time"));

       return convertView;
    }

    /**
     * Builds a callback bound to this view and url before calling the loader, because on a miss
     * the loader keeps only the callback.
     */
    private void loadImage(String url, ImageView imageView) {
    	    //加载完成后由回调设置图片
    	    DrawableCallback callback = new ImageViewCallback(imageView, url);
    	    //有缓存则直接返回,否则新开线程加载资源
    	    Drawable d = imageLoader.loadDrawable(url, callback);    
    	    // A cache hit sets the image here. A miss shows the default image until the callback.
    	    if (d != null) {
    	    	imageView.setImageDrawable(d);
    	    } else {
    	    	imageView.setImageResource(R.drawable.newsitem_image);
    	    }
}

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Uses the layout given to the constructor for every row.
        return bindView(position, convertView, parent, layout);
    }

    @Override
    public void setViewImage(ImageView v, int value) {
        v.setImageResource(value);
    }    
}
