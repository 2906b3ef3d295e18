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

    public synchronized String query(Context context, String queryKey) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        }
        if (this.service == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 227)));
            intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 86));
            if (context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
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
                return queryRemote(context, queryKey);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        try {
            return queryRemote(context, queryKey);
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    public final String queryRemote(Context context, String queryKey) throws RemoteException {
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(this.signatureHash)) {
            String packageName = this.packageName;
            String hash = null;

            Signature[] signatureArr = null;
            try {
                signatureArr = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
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
                        for (byte b : digest) {
                            sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                        }
                        hash = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            this.signatureHash = hash;
        }

        String queryIdentifier = ((IRemoteService.Stub.Proxy2) this.service).queryIdentifier(this.packageName, this.signatureHash, queryKey);
        return TextUtils.isEmpty(queryIdentifier) ? "" : queryIdentifier;
    }

    public boolean isAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String pkg = HexDecryptUtils.decrypt(new byte[]{}, 35);
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
            }
            return packageInfo != null && packageInfo.versionCode >= 1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
