package app.sdk.core.common.service;

import app.sdk.core.common.service.listener.AnalyticsListener;

/**
 * The services that other parts look up; set at start-up with the module slots (AdDelegates).
 */
public final class ServiceHolder {
    public static AnalyticsListener analyticsListener;
    // The account service that the service registry (com.evvalin.ServiceRegistry) names.
    public static app.sdk.common.base.module.service.AccountService accountService;
}
