/*
 * Returns a cached drawable for a url at once, or starts a DownloadThread and returns null; the
 * result later reaches the callback through a DrawableHandler. The cache holds soft references,
 * which the collector may clear.
 */
package com.chen.asyncimage;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DrawableLoader {
    Map cache = Collections.synchronizedMap(new HashMap()); // download threads write it
    protected Drawable downloadDrawable(String url) {
        try {
          InputStream is = new URL(url).openStream();
          try {
            return Drawable.createFromStream(is, "src");
          } finally {
            is.close();
          }
        } catch (Exception e) {
          // Any network or decode failure gives null, which the callback receives as no image.
          return null;
        }
    }
    public Drawable loadDrawable(final String url, final DrawableCallback callback) {
        // A cleared reference, or a stored failure (a reference to null), falls through to a new
        // download.
        if (cache.containsKey(url)) {
          SoftReference ref = (SoftReference)cache.get(url);
          if (ref.get() != null)
		      return (Drawable)ref.get(); 
        }
        // The handler binds to the calling thread's looper, so the caller must be on a looper
        // thread such as the UI thread.
        final Handler handler = new DrawableHandler(this, callback);
        Thread thread = new DownloadThread(this, url, handler);
		
        thread.start();
		return null;
    }
}
