package app.sdk.base.common.listener;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A handler registry: the handlers it holds, by the interface they implement.
 */
public interface AdListener {
    HashMap<Class, SparseArray<Object>> getHandlers();
}
