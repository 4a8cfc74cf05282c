package com.sun.layoutmanager;

public class MainLayoutManager {
	/**
	 * The dictionary that the main screen shows.
	 */
	public static int currentDic;
}
