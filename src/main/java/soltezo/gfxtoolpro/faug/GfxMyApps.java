/*
 * Holds, as static string constants, a test-device hash and the banner and fullscreen ad placement
 * ids for other classes to read.
 */
package soltezo.gfxtoolpro.faug;

// The app's ad account ids. The first commit does not hold them: these are placeholders.
public class GfxMyApps {
    public static final String HASH_ID = "placeholder-test-device-hash";
    public static final String ADS_FACEBOOK_BANNER_ID = "placeholder-banner-placement-id";
    public static final String ADS_FACEBOOK_FULLSCREEN_ID = "placeholder-interstitial-placement-id";
}
