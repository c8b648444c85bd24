/*
 * Static log helpers under one tag. debug writes only when release is false and level is 0; error
 * always writes.
 */
package tw.garbetia.bradnopitt.toolsofrov;

import android.util.Log;

public class Logger {
	public static String tag = "ToolsOfROV";
	public static boolean release = true;
	public static boolean verbose = true;
	public static Integer level = 0;
	public static int grayColor = 0xFFDBDBDB;
	public static int redColor = 0xFFFF0000;
	public static void debug(String text) {
		if (!release && level == 0) {
			Log.d(tag, text);
		}
	}
	public static void error(String text) {
		Log.e(tag, text);
	}
}
