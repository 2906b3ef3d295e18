package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Binder interface between the SDK and the service app. The Stub serves it in the binding
// process; a binder from another process is not read here (no transact/onTransact marshalling).
public interface IAccountCallBack extends IInterface {
    void updateCancel() throws RemoteException;

    void loginCancel() throws RemoteException;

    void loginResult(String openId, String session, String loginWay) throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = IAccountCallBack.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountCallBack ? (IAccountCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
