/*
 * Reacts to broadcasts by checking whether the AdManager context has any network. The first time
 * it does, it resumes ReportManager reporting and flushes pending reports.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

  /**
   * Set once a connected broadcast has been handled. Later broadcasts log an error and return, so
   * reporting is resumed at most once per receiver instance.
   */
  private boolean registered = false;

  @Override
  public void onReceive(Context context, Intent intent) {
    String TAG=HexDecryptUtils.decrypt(new byte[]{},186);
    LogUtils.logDebug(TAG,
            Base64DecryptUtils.decrypt(new byte[]{},103));
    if (registered) {
      LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{},254),
              HexDecryptUtils.decrypt(new byte[]{},194));
      return;
    }
    // A network type of 0 is treated as no connection.
    boolean available = NetworkUtil.getNetworkType(AdManager.getInstance().getContext()) != 0;
    if (available) {
      LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{},228),
              Base64DecryptUtils.decrypt(new byte[]{},126));
      registered = true;
      ReportManager.getInstance().resumeReporting();
      ReportManager.getInstance().flushPending();
    }
  }
}
