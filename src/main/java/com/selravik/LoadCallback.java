/*
 * Defines a single hook that LoadCoursesTask calls after a fetched timetable has been drawn and
 * stored.
 */
package com.selravik;

interface LoadCallback {
	public abstract void onLoaded();
}
