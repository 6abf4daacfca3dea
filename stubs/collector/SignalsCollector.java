// Stand-in for Unity Ads' SCAR signals collector (Unity Ads is not served): collects no signals,
// so the storage it is given stays empty.
package collector;

import com.google.android.gms.ads.query.QueryInfo;

import signals.SignalsStorage;

public class SignalsCollector {
    public SignalsCollector(SignalsStorage<QueryInfo> storage) {
    }
}
