package com.sun.recitewords;

import java.io.Serializable;

/**
 * One word of a lesson.
 */
public class CourseWord implements Serializable {
	public String word;
	public String symbol;
	public String translation;
	public String mp3Url;
	public boolean isStudyComplete;
}
