package com.sun.recitewords;

/**
 * One lesson of a word book.
 */
public class CourseData {
	public int index;
	public String indexString;
	public String countString;
}
