/*
 * Base for loaders that process a ResponseParser result through a Callback2, with a public enabled
 * flag.
 */
package ad.base;

import ad.adapter.ResponseParser;

public abstract class AbstractLoader {
    public boolean enabled;

    public abstract void process(ResponseParser responseParser, Callback2 callback2);

    public interface Callback2 {
    }
}
