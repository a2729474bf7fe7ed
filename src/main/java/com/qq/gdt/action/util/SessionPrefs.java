/*
 * Keeps session timing values and a session id in one private SharedPreferences file, always
 * opened through the application context so callers with different contexts share it. Setters
 * write with apply, which updates the in-memory values at once and saves to disk later, so a
 * following getter already sees the new value. Getters fall back to defaults when a key was never
 * written. The two interval getters have no setter here and return their constants unless the file
 * already holds those keys.
 */
package com.qq.gdt.action.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SessionPrefs {
  private static final String PREFS_NAME = "com.qq.gdt.action.SessionTimePref";
  private static final String SESSION_INTERVAL_TIME_PREF = "SessionIntervalTime";
  private static final String ACTIVATE_INTERVAL_TIME_PREF = "ActivateIntervalTime";
  private static final String SESSION_START_PREF = "SessionStartTime";
  private static final String SESSION_END_PREF = "SessionEndTime";
  private static final String SESSION_ACTIVATE_TIME_PREF = "SessionActivateTime";
  private static final String SESSION_ID_PREF = "SessionId";
  /**
   * Default session interval, 30,000 ms.
   */
  private static final long DEFAULT_INTERVAL = 30 * 1000L;  //30 seconds
  /**
   * 30 * 24 * 3600 is 2,592,000 as an int; multiplying by 1000L gives 2,592,000,000 ms in long
   * arithmetic, a value too large for an int.
   */
  private static final long VALID_ACTIVATION_TIME = 30 * 24 * 3600 * 1000L; //30 days

  public static long getSessionIntervalTime(Context context) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return settings.getLong(SESSION_INTERVAL_TIME_PREF, DEFAULT_INTERVAL);
  }

  public static long getActivateIntervalTime(Context context) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return settings.getLong(ACTIVATE_INTERVAL_TIME_PREF, VALID_ACTIVATION_TIME);
  }

  public static void setSessionStartTime(Context context, long startTime) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong(SESSION_START_PREF, startTime);
    editor.apply();
  }

  public static long getSessionStartTime(Context context) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // A start time that was never set reads as 0, and the end and activation times behave the same
    // way.
    return settings.getLong(SESSION_START_PREF, 0L);
  }

  public static void setSessionEndTime(Context context, long endTime) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong(SESSION_END_PREF, endTime);
    editor.apply();
  }

  public static void setSessionActivateTime(Context context, long activateTime) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong(SESSION_ACTIVATE_TIME_PREF, activateTime);
    editor.apply();
  }

  public static long getSessionActivateTime(Context context) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return settings.getLong(SESSION_ACTIVATE_TIME_PREF, 0L);
  }

  public static long getSessionEndTime(Context context) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return settings.getLong(SESSION_END_PREF, 0L);
  }

  public static void generateSessionId(Context context) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // A random UUID's 36 characters lose their four hyphens, leaving a 32-character id; each call
    // replaces the stored id.
    String sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    editor.putString(SESSION_ID_PREF, sessionId);
    editor.apply();
  }

  public static String getSessionId(Context context) {
    SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // Falls back to an empty string until generateSessionId has stored an id.
    return settings.getString(SESSION_ID_PREF, "");
  }
}
