package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's AdRequest (not served here). A request carries nothing: no ad
 * is ever fetched.
 */
public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
