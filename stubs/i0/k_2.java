// Stand-in for the ad SDK's banner view: it takes the placeholder's size from the ad size.
package i0;

import android.content.Context;

import ads.AdLoadListener;

public final class k_2 extends m_2 {
    public String adUnitId;

    public k_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(j_2 size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.width * density));
        setMinimumHeight(Math.round(size.height * density));
    }

    public void setAdListener(AdLoadListener listener) {
        adListener = listener;
    }
}
