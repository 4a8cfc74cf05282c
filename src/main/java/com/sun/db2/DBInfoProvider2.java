package com.sun.db2;

public class DBInfoProvider2 {
	public static final class YingHanColumns {
		/**
		 * The word column of the English-Chinese tables.
		 */
		public static final String keyword = "keyword";
	}
}
