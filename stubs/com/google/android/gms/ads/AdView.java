// Stand-in for Google Mobile Ads' AdView (an ad service, which can't run here): a plain view with
// nothing in it, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad service answers here, so the view stays empty.
     */
    public void loadAd(AdRequest request) {
    }
}
