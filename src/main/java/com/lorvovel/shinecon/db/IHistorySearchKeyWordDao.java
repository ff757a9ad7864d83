/*
 * Contract for keyword search history: record a keyword and list the recent ones for a category.
 */
package com.lorvovel.shinecon.db;

import com.lorvovel.shinecon.entity.shop.HotKeyword;

import java.util.List;

public interface IHistorySearchKeyWordDao {
	
	public void replace(HotKeyword hotkeyword);
	public List<HotKeyword> query(int type);

}
