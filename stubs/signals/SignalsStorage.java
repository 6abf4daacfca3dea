// Stand-in for Unity Ads' SCAR signals storage (Unity Ads is not served): query info by key.
package signals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignalsStorage<T> {
    private final Map<String, T> items = new ConcurrentHashMap<>();

    /**
     * Nothing ever fills this stub, so get always returns null.
     */
    public T get(String key) {
        return items.get(key);
    }
}
