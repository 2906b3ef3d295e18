package app.core.sdk.common.component;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A component registry: the components it holds, by the interface they implement.
 */
public interface AdListener {
    HashMap<Class, SparseArray<Object>> getComponents();
}
