/*
 * Declares a type constructed from a string-to-string HashMap argument.
 */
package ads.config;

import java.util.HashMap;

public class MapWrapper {
    public MapWrapper(final HashMap<String,String> map) {
    }
}
