// Stand-in for the ad SDK's ad request and its builder (its ads come from Google's servers, which can't be had
// here): the builder takes a gender and keywords, and builds.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int GENDER_MALE = 1;

    public static class Builder {
        public Builder setGender(int gender) {
            return this;
        }

        /**
         * The keyword is dropped here, unlike the SDK's builder, which keeps it in the request.
         */
        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
