// Stand-in for Unity Ads' SCAR query metadata (Unity Ads is not served).
package scar;

public class QueryInfoMetadata {
    private final String key;

    public QueryInfoMetadata(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
