package com.vivo.plugin.service;

// Test-only switch of the service-app stand-in: its payments end paid.
public final class StandInPayments {
    private StandInPayments() {
    }

    public static void setPaid(ServiceAppStandIn service, boolean paid) {
        service.paid = paid;
    }
}
