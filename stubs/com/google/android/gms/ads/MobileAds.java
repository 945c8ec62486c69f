// Stand-in for the ad service's MobileAds: no ad service is reached here, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
