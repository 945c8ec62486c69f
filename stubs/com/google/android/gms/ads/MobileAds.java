// Stand-in for the ad service's MobileAds (no ad service is reached here): initialize keeps the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String idAplicacion;

    public static void initialize(Context context, String applicationId) {
        idAplicacion = applicationId;
    }
}
