// Stand-in for the StartApp SDK's ads: ad services are not rebuilt here.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.util.Log;

public class StartAppAd {

    /**
     * Only logs, where the SDK shows an ad.
     */
    public static void onBackPressed(Activity activity) {
        Log.i("Ads", "StartApp back ad");
    }
}
