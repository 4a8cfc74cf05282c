package com.sun.paiban;

import java.util.List;

/**
 * A parsed entry: its keyword, the plain text of all its parts and the parts themselves.
 */
public class AllData {
	public String keyword;
	public StringBuffer allData = new StringBuffer();
	public List<DataWord> list;
}
