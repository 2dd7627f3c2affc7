/*
 * Provides a helper that forces an activity's window into right-to-left layout.
 */
package com.mimevia.hasibati.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

public class Utils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity)
    {
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so on older devices the
        // call is skipped and the default direction stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
