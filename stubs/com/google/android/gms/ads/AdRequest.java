// Stand-in for the ad SDK's ad request, made from its builder.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Stand-in for the ad SDK's ad-request builder. */
    public static final class Builder {
        public final int flags;

        public Builder(int flags) {
            this.flags = flags;
        }
    }

    public final Builder builder;

    public AdRequest(Builder builder) {
        this.builder = builder;
    }
}
