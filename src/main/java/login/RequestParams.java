/*
 * Collects string key-value pairs; a repeated key replaces its earlier value.
 */
package login;

import java.util.HashMap;

public class RequestParams {
    public HashMap<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
