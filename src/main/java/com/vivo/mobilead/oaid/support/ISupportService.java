/*
 * Client-side binder plumbing for a remote service that reports whether it is supported and
 * returns an identifier string. asInterface gives back a same-process ISupportService when the
 * binder is local, else a SupportProxy. SupportProxy sends isSupport as transaction code 2 and
 * getOaid as code 1. Each call writes an interface token and transacts, then reads an exception
 * status before its result. When transact returns false and a static defaultImpl has been
 * assigned, the call is delegated to it.
 */
package com.vivo.mobilead.oaid.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface ISupportService extends IInterface {
    boolean isSupport() throws RemoteException;

    String getOaid() throws RemoteException;

    public static abstract class SupportStub extends Binder implements ISupportService {
        public SupportStub() {
        }

        /**
         * A null binder returns null, so callers need a null check before any call.
         */
        public static ISupportService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // The descriptor passed here must equal the one the local service registered, or a
                // same-process service is still wrapped in a proxy.
                IInterface iin = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 228));
                return iin != null && iin instanceof ISupportService ? (ISupportService)iin : new ISupportService.SupportStub.SupportProxy(binder);
            }
        }

        public static ISupportService getDefaultImpl() {
            return ISupportService.SupportStub.SupportProxy.defaultImpl;
        }

        public static class SupportProxy implements ISupportService {
            /**
             * One fallback shared by every SupportProxy; it is read only when transact returns
             * false and is null unless assigned elsewhere.
             */
            public static ISupportService defaultImpl;
            private IBinder remote;

            public SupportProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    // The isSupport token is built at call time from this byte table and key.
                    byte[] bytes = new byte[]{0x6c, 0x66, 0x71, 0x58, 0x75, 0x63, 0x79, 0x6a, 0x78, 0x36, 0x37, 0x64, 0x38, 0x35, 0x7a, 0x73, 0x69, 0x65, 0x65, 0x44, 0x35, 0x70, 0x44, 0x35, 0x6d, 0x76, 0x2f, 0x52, 0x73, 0x4e, 0x6d, 0x39, 0x30, 0x66, 0x2b, 0x77, 0x77, 0x4b, 0x58, 0x4c, 0x6a, 0x2b, 0x71, 0x63, 0x39, 0x5a, 0x62, 0x7a, 0x75, 0x74, 0x36, 0x37, 0x31, 0x61, 0x48, 0x49, 0x72, 0x73, 0x65, 0x69, 0x30, 0x49, 0x50, 0x6d, 0x6c, 0x4f, 0x4b, 0x4c, 0x36, 0x49, 0x30, 0x3d, 0x0a};
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(bytes, 0xf6));
                    // Code 2 selects isSupport; the service must number its methods the same way.
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    // The fallback is used only when both transact failed and a default exists;
                    // otherwise the reply is read as is.
                    if (!_status && SupportStub.getDefaultImpl() != null) {
                        _result = SupportStub.getDefaultImpl().isSupport();
                        return _result;
                    }

                    _reply.readException();
                    // The int in the reply maps to a boolean: 0 gives false and any other value,
                    // such as 1, gives true.
                    _result = 0 != _reply.readInt();
                    return _result;
                } finally {
                    // Parcels obtained from the pool are recycled in finally so none is leaked
                    // when readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    // The getOaid token is written first so the service can verify the interface
                    // before reading the call.
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 0x5A));
                    // Code 1 selects getOaid, whose reply carries a status and then a string.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && ISupportService.SupportStub.getDefaultImpl() != null) {
                        _result = ISupportService.SupportStub.getDefaultImpl().getOaid();
                        return _result;
                    }

                    // Any exception the service recorded is rethrown here before the string is
                    // read.
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
