/*
 * Small helpers bound to a Context: converting between dp and pixels with the display density, and
 * turning "yyyy-MM-dd HH:mm:ss" strings or the current moment into epoch milliseconds.
 */
package com.evvolio.library.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Dimens {
	Context mContext;
	public Dimens(Context context){
		mContext = context;
	}
	
	public float dpToPx(float dp) {
	    // Example: at density 2.0, dpToPx(16) returns 32 and pxToDp(32) returns 16.
	    float density = mContext.getResources().getDisplayMetrics().density; 
	    return dp * density;
	}

	public float pxToDp(float px) {
		float density = mContext.getResources().getDisplayMetrics().density; 
	    return px / density;
	}
	
	public long stringToMilliseconds(String schedule){
		// No locale is given, so parsing uses the default locale and the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date date = null;
		try {
			date = sdf.parse(schedule);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    long millis = date.getTime();
	    
	    return millis;
	}
	
	public long currentMilliseconds(){
	    Date date = new Date();
	    long millis = date.getTime();
	    
	    return millis;
	}
}
