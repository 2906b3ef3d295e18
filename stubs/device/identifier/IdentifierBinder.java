/*
 * Stand-in for the phone's identifier service that app.service.ServiceClient binds (part of the
 * device's system software, not of this app). Its binder answers transaction 1 (package name,
 * signing-certificate hash, identifier key) with an identifier made from those three values.
 */
package device.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class IdentifierBinder extends Binder {
    private final String descriptor;

    /** @param descriptor the interface name that callers write in front of each request */
    public IdentifierBinder(String descriptor) {
        this.descriptor = descriptor;
    }

    public static String identifierFor(String packageName, String signatureHash, String key) {
        String question = packageName + '\n' + signatureHash + '\n' + key;
        return UUID.nameUUIDFromBytes(question.getBytes(StandardCharsets.UTF_8)).toString();
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        String packageName = data.readString();
        String signatureHash = data.readString();
        String key = data.readString();
        reply.writeNoException();
        reply.writeString(identifierFor(packageName, signatureHash, key));
        return true;
    }
}
