package sdk.core.app.support.service;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A service registry: the services it holds, by the interface they implement.
 */
public interface AdListener {
    HashMap<Class, SparseArray<Object>> getServices();
}
