/*
 * Binds to a service, waits for its binder and sends one raw transaction that returns a device
 * identifier string. The ServiceConnection built in the constructor passes the binder to
 * readDeviceId through a one-slot blocking queue. The thread calling readDeviceId therefore blocks
 * until onServiceConnected runs, which Android delivers on the main thread, so the read must
 * happen off that thread.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdReader extends IdReader {
    private Context context;
    private ServiceConnection connection;

    // Receives the binder handed over by the service connection
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    public ServiceIdReader(Context context) {
        connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    // put waits if an earlier binder has not been taken yet, since the queue holds
                    // at most one entry.
                    binderQueue.put(iBinder);
                } catch (Exception e) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = context;
    }

    @Override
    public final String readDeviceId() {
        String devId = "";
        Intent intent = new Intent();
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 215));
        intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 182),
                HexDecryptUtils.decrypt(new byte[]{}, 212)));
        // When bindService returns false no connection callback will arrive, so returning here
        // avoids blocking forever in take.
        boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            return devId;
        }
        try {
            IBinder binder = binderQueue.take();
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 90));
                // Flags 0 make this a synchronous call, so reply is filled when transact returns;
                // readException rethrows any remote exception before the string is read.
                binder.transact(3, parcel, reply, 0);
                reply.readException();
                devId = reply.readString();
                context.unbindService(connection);
            }  catch (Throwable throwable) {
            } finally {
                // Both parcels go back to the pool whether or not the transaction threw.
                parcel.recycle();
                reply.recycle();
            }
        } catch (Exception e) {
        }
        return devId;
    }
}
