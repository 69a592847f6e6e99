// Stand-in for the ad SDK's banner view (ad services are not rebuilt here):
// a plain grey band once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only paints grey. The SDK's AdView fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.GRAY);
    }
}
