/*
 * Holds one timetable entry: id, name, teacher, place, weekday, period, and first and last week.
 * JwxtClient fills these from server records and CourseDao returns them on lookup.
 * TableDemoActivity matches weekday, period and week range to place each cell. Ordering compares
 * weekday only.
 */
package com.selravik;

public class CourseItem implements Comparable {
	private int id;
	private String courseName;
	private String teacher;
	private String place;
	private int weekday;
	private int period;
	private int startWeek;
	private int endWeek;

	public String getCourseName() {
		return courseName;
	}

	public void setWeekday(int weekday) {
		this.weekday = weekday;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getPlace() {
		return place;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	/**
	 * Orders by weekday alone, so items on the same day compare equal whatever their period;
	 * weekday 2 against 5 gives -1. An argument that is not a CourseItem throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object obj) {
		CourseItem another = (CourseItem) obj;
		return this.weekday > another.weekday ? 1 : this.weekday == another.weekday ? 0
				: -1;
	}

	public int getWeekday() {
		return this.weekday;
	}

	public void setStartWeek(int value) {
		this.startWeek = value;
	}

	public int getPeriod() {
		return this.period;
	}

	public void setEndWeek(int value) {
		this.endWeek = value;
	}

	public int getId() {
		return this.id;
	}

	public int getStartWeek() {
		return this.startWeek;
	}

	public int getEndWeek() {
		return this.endWeek;
	}
}
