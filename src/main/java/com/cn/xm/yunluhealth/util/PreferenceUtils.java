/*
 * Reads and writes strings and booleans in the private yunlu shared-preferences file. Writes use
 * commit, which saves before returning. A missing string key reads as an empty string; getBoolean
 * takes its default from the caller. The string methods take the context last and the boolean
 * methods take it first.
 */
package com.cn.xm.yunluhealth.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils
{
	public static void saveString(String key, String value, Context context)
	{
		SharedPreferences st = context.getSharedPreferences("yunlu", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = st.edit();
		et.putString(key, value);
		et.commit();
	}
	
	public static String getString(String key, Context context)
	{
		SharedPreferences st = context.getSharedPreferences("yunlu", Context.MODE_PRIVATE);
		return st.getString(key, "");
	}
	
	public static void saveBoolean(Context mContext, String key, boolean value)
	{
		SharedPreferences sp = mContext.getSharedPreferences("yunlu", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(Context mContext, String key, boolean defValue)
	{
		SharedPreferences sp = mContext.getSharedPreferences("yunlu", Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

}
