/*
 * Shared superclass of the ad listener and handler classes, providing dispatch(int).
 */
package ad.base;

public class BaseRouter {
    public void dispatch(int type) {
        throw null;
    }
}
