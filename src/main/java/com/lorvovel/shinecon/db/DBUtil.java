/*
 * Builds a ContentValues from parallel column and value arrays for the DAOs' replace and update
 * calls.
 */
package com.lorvovel.shinecon.db;

import android.content.ContentValues;
import android.text.TextUtils;

public class DBUtil {
	public static  ContentValues makeContentValues(String []columns,String []values){
		// Returns null when either array is null or the lengths differ. Blank values are skipped,
		// so columns {a,b} with values {"x",""} give only a=x.
		if(columns==null||values==null||columns.length!=values.length){
			return null;
		}
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			String column=columns[i];
			String value=values[i];
			if(!TextUtils.isEmpty(value)){
				contentValues.put(column, value);
			}
		}
		return contentValues;
	}

}
