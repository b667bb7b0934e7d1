/*
 * Static log helpers. Init must run before e() whenever toasts are on, because e() also shows a
 * long Toast using the stored context.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class CnkiLog {
	static boolean toast;
	static Context mCxt;
	public static void Init(Context cxt, boolean _toast) {
		mCxt = cxt;
		toast = _toast;
	}
	
	public static void e(String title, String msg) {
		Log.e(title, msg);
		if (toast)
			Toast.makeText(mCxt, msg, Toast.LENGTH_LONG).show();
	}
	public static void v(String title,String msg){
		Log.v(title, msg);
	}
}
