package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ServiceClient {
    public IRemoteService service;
    public String packageName;
    public String signatureHash;
    public final Object lock;
    public ServiceConnection connection;

    public static class InstanceHolder {
        public static final ServiceClient INSTANCE = new ServiceClient();
    }

    private ServiceClient() {
        this.service = null;
        this.packageName = null;
        this.signatureHash = null;
        this.lock = new Object();
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ServiceClient.this.service = IRemoteService.Stub.asInterface(binder);
                synchronized (ServiceClient.this.lock) {
                    ServiceClient.this.lock.notify();
                }
            }

            @Override // android.content.ServiceConnection
            public void onServiceDisconnected(ComponentName name) {
                ServiceClient.this.service = null;
            }
        };
    }

    public synchronized String query(Context context, String str) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        }
        if (this.service == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 227)));
            intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 86));
            if (context.bindService(intent, this.connection, 1)) {
                // wait up to 3 s for onServiceConnected
                synchronized (this.lock) {
                    try {
                        this.lock.wait(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.service == null) {
                return "";
            }
            try {
                return queryRemote(context, str);
            } catch (RemoteException e2) {
                e2.printStackTrace();
                return "";
            }
        }
        try {
            return queryRemote(context, str);
        } catch (RemoteException e3) {
            e3.printStackTrace();
            return "";
        }
    }

    public final String queryRemote(Context context, String str) throws RemoteException {
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(this.signatureHash)) {
            String packageName = this.packageName;
            String str2 = null;

            Signature[] signatureArr = null;
            try {
                signatureArr = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (signatureArr != null && signatureArr.length > 0) {
                Signature signature = signatureArr[0];
                String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 17);
                byte[] byteArray = signature.toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(decrypt);
                    if (messageDigest != null) {
                        byte[] digest = messageDigest.digest(byteArray);
                        // two lowercase hex digits per digest byte
                        StringBuilder sb = new StringBuilder();
                        for (byte b2 : digest) {
                            sb.append(Integer.toHexString(b2 & 255 | 256).substring(1, 3));
                        }
                        str2 = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                }
            }
            this.signatureHash = str2;
        }

        String queryIdentifier = ((IRemoteService.Stub.Proxy2) this.service).queryIdentifier(this.packageName, this.signatureHash, str);
        return TextUtils.isEmpty(queryIdentifier) ? "" : queryIdentifier;
    }

    public boolean isAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String pkg = HexDecryptUtils.decrypt(new byte[]{}, 35);
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
            }
            return packageInfo != null && packageInfo.versionCode >= 1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
