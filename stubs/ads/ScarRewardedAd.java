// Stand-in for Unity Ads' SCAR rewarded ad (Unity Ads is not served): there is no ad here, so a
// load never reports loaded.
package ads;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;

import scar.AdLoadListener;
import scar.QueryInfoMetadata;

public class ScarRewardedAd {
    public ScarRewardedAd(Context context, QueryInfo queryInfo, QueryInfoMetadata metadata, d_2 adapter, g_2 listener) {
    }

    public void loadAd(AdLoadListener listener) {
    }
}
