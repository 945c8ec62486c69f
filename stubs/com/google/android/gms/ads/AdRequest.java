// Stand-in for the ad service's AdRequest (no ad service is reached here): a request built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
