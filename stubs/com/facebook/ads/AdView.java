// Stand-in for the Audience Network SDK's banner view: no ad service is reached here,
// so the banner is added where the app puts it and stays blank.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    /**
     * Both ids are dropped here; the SDK's AdView keeps them to request that banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
