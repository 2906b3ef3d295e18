/*
 * Binds to an explicitly named service and reads an id from it through a raw Binder transaction.
 * The connection callback hands the IBinder to readId through a one-slot blocking queue, so readId
 * waits until the connection is made. It returns an empty string when binding is refused, the wait
 * is interrupted or the transaction throws.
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

public final class ServiceIdReader2 extends IdReader
{

    private final Context context;
	/**
	 * Capacity one; it holds the binder between onServiceConnected and take.
	 */
	private final LinkedBlockingQueue<IBinder> binderQueue;
	private ServiceConnection connection;

	public ServiceIdReader2(Context context) {
		binderQueue = new LinkedBlockingQueue<>(1);
		this.connection = new ServiceConnection() {
				@Override
				public final void onServiceConnected(ComponentName name, IBinder service) {
					try {
						binderQueue.put(service);
					} catch (InterruptedException e) {

					}
				}

				@Override
				public final void onServiceDisconnected(ComponentName name) {

				}
		};

	    this.context = context;
    }

    @Override
    public final String readId() {
	    Intent intent = new Intent();
	    String oaidPackageName = Base64DecryptUtils.decrypt(new byte[]{}, 186);
		String oaidClassName = Base64DecryptUtils.decrypt(new byte[]{}, 40);
		intent.setClassName(oaidPackageName, oaidClassName);

		String action = Base64DecryptUtils.decrypt(new byte[]{}, 59);
		intent.setAction(action);

		intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 28), context.getPackageName());

		// Connection callbacks arrive on the main thread, so readId must run on another thread; on
		// the main thread take would wait forever.
		if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			try {
				// Blocks until the service connection delivers its binder
				IBinder binder = binderQueue.take();

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				String string;
				try {
					String token = HexDecryptUtils.decrypt(new byte[]{}, 128);
					data.writeInterfaceToken(token);
					// Transaction code 3 returns the id as a string
					binder.transact(3, data, reply, 0);

					// Rethrows any remote exception written into the reply, which sends control to
					// the catch below instead of reading the string.
					reply.readException();
					String id = reply.readString();
					string = id;
				} catch (Throwable t) {
					// On failure both parcels are recycled and the service is unbound before an
					// empty string is returned.
					data.recycle();
					reply.recycle();
					context.unbindService(connection);
					return "";
				}
				data.recycle();
				reply.recycle();
				return string;
			} catch (Exception exp) {

			}
		}

	    return "";
    }

}
