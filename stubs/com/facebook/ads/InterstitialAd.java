// Stand-in for the Audience Network SDK's interstitial: no ad service is reached here,
// so every load reports onError to its listener and no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        // Here onError runs at once inside loadAd; the SDK calls its listener later, after its
        // request completes.
        if (config.listener != null)
            config.listener.onError(this, new AdError());
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public static class LoadConfig {
        private final InterstitialAdListener listener;

        private LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
