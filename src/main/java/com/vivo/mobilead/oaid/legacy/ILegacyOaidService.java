/*
 * Client-side binder plumbing for a remote service that returns one identifier string. asInterface
 * turns an IBinder into an ILegacyOaidService, using a same-process implementation when one exists
 * and otherwise wrapping the binder in LegacyProxy. The proxy's getOAID sends transaction code 1
 * and reads back a status and a string. A static defaultImpl shared by all proxies answers instead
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

public interface ILegacyOaidService extends IInterface {
    String getOAID() throws RemoteException;

    public static abstract class LegacyStub extends Binder implements ILegacyOaidService {
        public LegacyStub() {
        }

        /**
         * A null binder yields null, so callers must check the result before calling getOAID.
         */
        public static ILegacyOaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // queryLocalInterface returns an object only for a binder in this process
                // registered under the same descriptor, and calls to that object skip parceling.
                IInterface iin = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 0xa7));
                return iin != null && iin instanceof ILegacyOaidService ? (ILegacyOaidService)iin : new ILegacyOaidService.LegacyStub.LegacyProxy(binder);
            }
        }

        public static ILegacyOaidService getDefaultImpl() {
            return ILegacyOaidService.LegacyStub.LegacyProxy.defaultImpl;
        }

        public static class LegacyProxy implements ILegacyOaidService {
            /**
             * Shared by every LegacyProxy and consulted only after a failed transact; it stays
             * null unless code outside this class assigns it.
             */
            public static ILegacyOaidService defaultImpl;
            private IBinder remote;

            public LegacyProxy(IBinder remote) {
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
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 0xde));
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && ILegacyOaidService.LegacyStub.getDefaultImpl() != null) {
                        _result = ILegacyOaidService.LegacyStub.getDefaultImpl().getOAID();
                        return _result;
                    }

                    // The reply begins with a status that readException checks, rethrowing any
                    // exception the service reported, so it must be read before the string.
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    // Both pooled parcels are returned on every path, including the early
                    // defaultImpl return.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
