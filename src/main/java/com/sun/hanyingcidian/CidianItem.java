package com.sun.hanyingcidian;

/**
 * One word of a list.
 */
public class CidianItem {
	public int id;
	public String keyword;
}
