package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK's ad parameters: the ad position id.
 */
public class AdParams {
    public String positionId;

    public static class Builder {
        public final AdParams params = new AdParams();

        public Builder(String positionId) {
            params.positionId = positionId;
        }

        public AdParams build() {
            return params;
        }
    }
}
