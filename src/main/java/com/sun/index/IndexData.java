/*
 * A holder for one list of CidianItem entries, each an id and a keyword.
 */
package com.sun.index;

import com.sun.hanyingcidian.CidianItem;

import java.util.List;

public class IndexData {
	public List<CidianItem> wordList;
}
