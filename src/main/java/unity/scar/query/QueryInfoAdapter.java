/*
 * Loads rewarded and interstitial ads from collected QueryInfo objects. A SignalsCollector fills
 * the queryInfos storage, and each load method fetches the QueryInfo stored under the metadata's
 * key, wraps it in an ad object, and starts loading inside a Runnable passed to k_2.a. Once
 * loading succeeds, the ad object is stored in b under that same key.
 */
package unity.scar.query;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import ads.ScarInterstitialAd;
import ads.ScarRewardedAd;

import collector.SignalsCollector;

import scar.AdLoadListener;
import scar.QueryInfoMetadata;

import signals.SignalsStorage;

public class QueryInfoAdapter extends j_2 {

    private SignalsStorage<QueryInfo> queryInfos = new SignalsStorage<>();

    public QueryInfoAdapter(d_2 scarAdapter) {
        super(scarAdapter);
        // The collector gets the same storage the load methods read, so query infos it collects
        // become reachable by key.
        this.a = new SignalsCollector(queryInfos);
    }

    @Override
    public void c(final Context context, final QueryInfoMetadata queryInfo, final com.unity3d.scar.adapter.common.g_2 adListener) {
        // The ad object is built immediately from the stored QueryInfo, but loading waits until
        // the Runnable runs.
        final ScarRewardedAd adLoader = new ScarRewardedAd(context, queryInfos.get(queryInfo.getKey()), queryInfo, this.d, adListener);
        k_2.a(new Runnable() {
            public void run() {
                adLoader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Only the success callback is overridden, so b gains an entry only after
                        // a successful load.
                        b.put(queryInfo.getKey(), adLoader);
                    }
                });
            }
        });
    }

    @Override
    public void d(final Context context, final QueryInfoMetadata queryInfoMetaData, final h_2 scarInterstitialAdHandler) {
        final ScarInterstitialAd scarAdHandler = new ScarInterstitialAd(context, queryInfos.get(queryInfoMetaData.getKey()), queryInfoMetaData, this.d, scarInterstitialAdHandler);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                scarAdHandler.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Same pattern as the rewarded path: the interstitial is stored under its
                        // key only once loaded.
                        b.put(queryInfoMetaData.getKey(), scarAdHandler);
                    }
                });
            }
        });
    }
}
