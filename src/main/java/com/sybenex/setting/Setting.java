/*
 * Reads and writes the user session, latitude, longitude and icon as strings in the private
 * SharedPreferences file named by SAVE_SETTING. Public accessors delegate to private typed
 * setSetting and get*Setting helpers, each of which reopens the file through the stored Context.
 * Writes use commit(), so they block until saved. Absent keys read back as null for strings, -1
 * for int and long, and false for boolean, and isLogin() treats a null or empty session as logged
 * out.
 */
package com.sybenex.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class Setting  {
    /**
     * Every Setting instance in the app reads and writes this one preferences file, whatever
     * Context it was given.
     */
    private static final String SAVE_SETTING = "setting";// 保存设置

	public static final String USER_SESSION = "user_session";
    public static final String LONGITUDE = "Longitude";
    public static final String LATITUDE = "Latitude";
    public static final String Icon = "icon";
	
	private Context context = null;

	public Setting(Context context) {
		this.context = context;
	}

	
	/**
	 * 记录setting
	 * 
	 * @param setting
	 * @param value
	 */
	private void setSetting(String setting, String value) {
		SharedPreferences settings = context.getSharedPreferences(SAVE_SETTING,
				Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.remove(setting);
		editor.putString(setting, value);
		// commit() writes synchronously and returns a success flag that is ignored here.
		editor.commit();
	}

	/**
	 * 记录setting
	 * 
	 * @param setting
	 * @param value
	 */
	private void setSetting(String setting, int value) {
		SharedPreferences settings = context.getSharedPreferences(SAVE_SETTING,
				Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.remove(setting);
		editor.putInt(setting, value);
		editor.commit();
	}

    /**
     * 记录setting
     *
     * @param setting
     * @param value
     */
    private void setSetting(String setting, long value) {
        SharedPreferences settings = context.getSharedPreferences(SAVE_SETTING,
                Activity.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.remove(setting);
        editor.putLong(setting, value);
        editor.commit();
    }
	
	/**
	 * 记录setting
	 * 
	 * @param setting
	 * @param value
	 */
	private void setSetting(String setting, Boolean value) {
		SharedPreferences settings = context.getSharedPreferences(SAVE_SETTING,
				Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.remove(setting);
		// value must be non-null, since putBoolean takes a primitive and unboxing null throws
		// NullPointerException.
		editor.putBoolean(setting, value);
		editor.commit();
	}

	/**
	 * 获取setting
	 * 
	 * @param setting
	 */
	private String getStringSetting(String setting) {
		SharedPreferences settings = context.getSharedPreferences(SAVE_SETTING,
				Activity.MODE_PRIVATE);
		return settings.getString(setting, null);
	}

	/**
	 * 获取setting
	 * 
	 * @param setting
	 */
	private int getIntSetting(String setting) {
		SharedPreferences settings = context.getSharedPreferences(SAVE_SETTING,
				Activity.MODE_PRIVATE);
		// A stored -1 cannot be told apart from a missing key.
		return settings.getInt(setting, -1);
	}

    /**
     * 获取setting
     *
     * @param setting
     */
    private long getLongSetting(String setting) {
        SharedPreferences settings = context.getSharedPreferences(SAVE_SETTING,
                Activity.MODE_PRIVATE);
        return settings.getLong(setting, -1);
    }

	/**
	 * 获取setting
	 * 
	 * @param setting
	 */
	private Boolean getBooleanSetting(String setting) {
		SharedPreferences settings = context.getSharedPreferences(SAVE_SETTING,
				Activity.MODE_PRIVATE);
		return settings.getBoolean(setting, false);
	}

	/**
	 * 清除全部设置
	 */
	public void clear() {
		SharedPreferences settings = context.getSharedPreferences(SAVE_SETTING,
				Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Clearing removes the session too, so isLogin() returns false afterward.
		editor.clear();
		editor.commit();
	}
	
	public void setUserSession (String session) {
        // Passing null removes the key, because SharedPreferences treats putString with null as a
        // removal, which logs the user out.
        setSetting(USER_SESSION, session);
    }

    public String getUserSession() {
        return getStringSetting(USER_SESSION);
    }

    public void setLatitude(String latitude) {
        setSetting(LATITUDE, latitude);
    }

    public String getLatitude() {
        return getStringSetting(LATITUDE);
    }
    public void setLongitude(String longitude) {
        setSetting(LONGITUDE, longitude);
    }


    public String getLongitude() {
        return getStringSetting(LONGITUDE);
    }

    public void setIcon(String icon) {
        setSetting(Icon, icon);
    }


    public String getIcon() {
        return getStringSetting(Icon);
    }

	public boolean isLogin() {
		// Example: a stored empty string gives length 0 and so false; each getUserSession() call
		// rereads the preferences.
		if (getUserSession() == null || getUserSession().length() <= 0) {
			return false;
		}
		return true;
	}
}
