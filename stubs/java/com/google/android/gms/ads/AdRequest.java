/* Stand-in for the Google Mobile Ads SDK's AdRequest, compiled with the app because the real SDK is not served here: carries nothing. */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * No keyword or extras setters here, unlike the SDK's builder.
         */
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
