/*
 * Converts between dp and pixel lengths by multiplying or dividing by the context's display
 * density.
 */
package com.evvolio.manager.util;

import android.content.Context;

public class BasicUtil {
    Context mContext;
    public BasicUtil(Context context){
        this.mContext = context;
    }

    /**
     * With density 2.0, 10 dp gives 20 px.
     */
    public float dpToPx(float dp) {
        float px = dp * mContext.getResources().getDisplayMetrics().density;
        return px;
    }

    public float pxToDp(float px) {
        float dp = px / mContext.getResources().getDisplayMetrics().density;
        return dp;
    }
}
