/*
 * Client-side binder plumbing for a remote service that answers two questions: an identifier
 * string and whether the feature is supported. asInterface yields either a same-process
 * implementation or a StatusProxy around the binder. getOAID travels as transaction code 1 and
 * isSupport as code 3. Each call writes an interface token, transacts, then reads an exception
 * status followed by the result. A static defaultImpl shared by all StatusProxy instances answers
 * when transact returns false.
 */
package com.vivo.mobilead.oaid.legacy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidStatusService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class StatusStub extends Binder implements IOaidStatusService {
        public StatusStub() {
        }

        /**
         * Returns null for a null binder; otherwise the caller gets either the local object or a
         * new proxy, never both.
         */
        public static IOaidStatusService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // A non-null result means the service lives in this process, so its methods are
                // called directly with no Parcel traffic.
                IInterface iin = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 235));
                return iin != null && iin instanceof IOaidStatusService ? (IOaidStatusService)iin : new IOaidStatusService.StatusStub.StatusProxy(binder);
            }
        }

        public static IOaidStatusService getDefaultImpl() {
            return StatusProxy.defaultImpl;
        }

        public static class StatusProxy implements IOaidStatusService {
            /**
             * Fallback shared across all proxies, used only when transact returns false; it is
             * null unless assigned elsewhere.
             */
            public static IOaidStatusService defaultImpl;
            private IBinder remote;

            public StatusProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    // The token must match the descriptor the service enforces, or the service
                    // side rejects the call.
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 0x80));
                    // Code 1 has to match the number the service assigns to getOAID; here
                    // isSupport uses code 3.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && StatusStub.getDefaultImpl() != null) {
                        _result = StatusStub.getDefaultImpl().getOAID();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    // The interface token for isSupport is built at call time from this byte table
                    // and key.
                    byte[] bytes = new byte[]{0x45, 0x2a, 0x47, 0x69, 0x13, 0x66, 0x0f, 0x21, 0x45, 0x20, 0x56, 0x3f, 0x5c, 0x39, 0x50, 0x34, 0x47, 0x22, 0x50, 0x26, 0x4f, 0x2c, 0x49, 0x67, 0x2e, 0x6a, 0x0f, 0x79, 0x10, 0x73, 0x16, 0x7f, 0x1b, 0x52, 0x3c, 0x48, 0x2d, 0x5f, 0x39, 0x58, 0x3b, 0x5e};
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(bytes, 0x26));
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && StatusStub.getDefaultImpl() != null) {
                        _result = StatusStub.getDefaultImpl().isSupport();
                        return _result;
                    }

                    _reply.readException();
                    // The service sends the boolean as an int, so 0 reads as false and 1 or any
                    // other nonzero value reads as true.
                    _result = 0 != _reply.readInt();
                    return _result;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
