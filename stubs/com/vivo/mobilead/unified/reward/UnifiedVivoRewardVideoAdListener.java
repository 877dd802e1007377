package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's reward video listener.
 */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdClick();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClose();

    void onAdShow();

    void onAdReady();

    void onRewardVerify();
}
