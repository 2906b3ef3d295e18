package app.ad.service;

/**
 * The service that shows the approval dialog (AdDelegates.coreService).
 */
public interface CoreService {
    void showApproveDialog();
}
