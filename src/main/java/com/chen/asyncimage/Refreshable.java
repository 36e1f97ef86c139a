/*
 * Declares a single no-argument refresh operation for implementers to provide.
 */
package com.chen.asyncimage;

public interface Refreshable {   
	 public void refresh();   
	}
