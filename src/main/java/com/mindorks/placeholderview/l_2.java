/*
 * Converts a dp value to the nearest whole pixel count using the system display density.
 */
package com.mindorks.placeholderview;

import android.content.res.Resources;

public class l_2 {

    public static int a(float dp){
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
