/*
 * Scales pixel sizes designed for a 1080-pixel-wide layout to the device width, storing that width
 * in private shared preferences so later instances built from a context alone reuse it.
 */
package com.evvolio.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Resize {
    Context mContext;
    SharedPreferences mPref;
    SharedPreferences.Editor mEditor;
    int baseWidth = 1080;
    int deviceWidth;
    double ratio;

    public String DEVICE_SIZE = "device_size";
    public String DEVICE_WIDTH = "device_width";

    public Resize(Context context, int width){
        this.mContext = context;
        deviceWidth = width;
        mPref = mContext.getSharedPreferences(DEVICE_SIZE, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
        mEditor.putInt(DEVICE_WIDTH, width);
        mEditor.commit();

        deviceWidth = mPref.getInt(DEVICE_WIDTH, 0);
        ratio = ((double) width / (double) baseWidth);
    }

    public Resize(Context context){
        this.mContext = context;
        mPref = mContext.getSharedPreferences(DEVICE_SIZE, Context.MODE_PRIVATE);

        // If the width constructor never ran, the default 0 makes ratio 0 and every size call
        // return 0.
        deviceWidth = mPref.getInt(DEVICE_WIDTH, 0);
        ratio = ((double)deviceWidth / (double) baseWidth);
    }

    public int size(int size){

        double re = ratio * size;
        // Floors the scaled value: a 540-wide device gives ratio 0.5, so size(45) yields 22.
        int result = (int)(Math.floor(re));

        return result;
    }
}
