// Stand-in for Unity Ads' SCAR ad-load listener (Unity Ads is not served).
package scar;

public interface AdLoadListener {
    void onAdLoaded();
}
