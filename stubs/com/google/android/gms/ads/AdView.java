// Stand-in for the ad service's AdView (no ad service is reached here): an empty view that the
// layouts hold; it loads and shows no ad, and follows its host's resume, pause and destroy.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest peticion;
    private boolean pausado;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        peticion = adRequest;
    }

    public void resume() {
        pausado = false;
    }

    public void pause() {
        pausado = true;
    }

    public void destroy() {
        peticion = null;
    }
}
