package sdk.lib.common.util.delegate.feed;

/**
 * The feed module's hook (AdDelegates.feedDelegate): whether a feed ad of the sub-type and type
 * is ready for the popup that asks.
 */
public interface FeedDelegate {
    boolean checkReady(String subType, String type, boolean first, boolean second, boolean third);
}
