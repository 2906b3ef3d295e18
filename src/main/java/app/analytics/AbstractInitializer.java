/*
 * Contract for one-shot setup against the Application, returning whether it succeeded.
 */
package app.analytics;

import android.app.Application;

public abstract class AbstractInitializer {
    public abstract boolean init(Application application);
}
