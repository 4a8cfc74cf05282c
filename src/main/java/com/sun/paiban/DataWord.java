package com.sun.paiban;

/**
 * One part of an entry: its type, its text and where that text stands in AllData.allData.
 */
public class DataWord {
	public String type;
	public String dataSub;
	public int start;
	public int end;
}
