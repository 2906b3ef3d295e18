/*
 * Client-side binder plumbing for a remote service exposing an identifier string and a support
 * flag. asInterface returns either a same-process IOaidService or an OaidProxy that marshals calls
 * over the binder. In this interface getOAID is sent as transaction code 3 and isSupport as code
 * 1. Both proxy methods read a reply that starts with an exception status. A static defaultImpl
 * shared by all proxies handles calls whose transact returns false.
 */
package com.vivo.mobilead.oaid.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class OaidStub extends Binder implements IOaidService {
        public OaidStub() {
        }

        /**
         * A null binder maps to null; any other binder gets a local object or a proxy.
         */
        public static IOaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // Only a binder in this process registered under the same descriptor returns a
                // local interface here.
                IInterface iin = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 0xb9));
                return iin != null && iin instanceof IOaidService ? (IOaidService)iin : new IOaidService.OaidStub.OaidProxy(binder);
            }
        }

        public static IOaidService getDefaultImpl() {
            return OaidProxy.defaultImpl;
        }

        public static class OaidProxy implements IOaidService {
            /**
             * Static, so one fallback serves all OaidProxy instances; it is consulted only after a
             * failed transact.
             */
            public static IOaidService defaultImpl;
            private IBinder remote;

            public OaidProxy(IBinder remote) {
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
                    // The token written first lets the service check which interface the call
                    // targets.
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 0x10));
                    // Code 3 identifies getOAID for this service; the reply holds a status and
                    // then a string.
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && OaidStub.getDefaultImpl() != null) {
                        _result = OaidStub.getDefaultImpl().getOAID();
                        return _result;
                    }

                    // Rethrows any exception the service wrote, before the string is read.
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
                    // The isSupport token is built at call time from this byte table and key.
                    byte[] bytes = new byte[]{0x30, 0x72, 0x33, 0x51, 0x2f, 0x70, 0x2f, 0x73, 0x6d, 0x65, 0x72, 0x45, 0x71, 0x64, 0x71, 0x37, 0x6c, 0x63, 0x61, 0x7a, 0x77, 0x37, 0x50, 0x66, 0x75, 0x74, 0x65, 0x79, 0x33, 0x4b, 0x6a, 0x4a, 0x75, 0x38, 0x4b, 0x47, 0x7a, 0x34, 0x75, 0x6c, 0x37, 0x4b, 0x6a, 0x42, 0x70, 0x65, 0x53, 0x4e, 0x36, 0x59, 0x58, 0x4d, 0x6f, 0x74, 0x61, 0x7a, 0x77, 0x61, 0x66, 0x47, 0x70, 0x63, 0x41, 0x3d, 0x0a};
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(bytes, 0xb1));
                    // Code 1 selects isSupport on this interface, so changing either number must
                    // match the service's ordering.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && OaidStub.getDefaultImpl() != null) {
                        _result = OaidStub.getDefaultImpl().isSupport();
                        return _result;
                    }

                    _reply.readException();
                    // Any nonzero int becomes true; for example, 2 reads as true and 0 as false.
                    _result = 0 != _reply.readInt();
                    return _result;
                } finally {
                    // The parcels go back to the pool on every exit path, including the
                    // defaultImpl shortcut.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
