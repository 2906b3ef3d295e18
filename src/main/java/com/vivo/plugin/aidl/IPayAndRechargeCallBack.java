package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Binder interface between the SDK and the service app. The Stub serves it in the binding
// process; a binder from another process is not read here (no transact/onTransact marshalling).
public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean success, String message, String userInfo, String sign) throws RemoteException;

    void rechargeResult(String orderNo, boolean success, String message, String userInfo, String sign) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = IPayAndRechargeCallBack.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayAndRechargeCallBack ? (IPayAndRechargeCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
