/*
 * Client side of a binder service that returns a string from three string arguments. asInterface
 * hands back a local IOaidService when the binder lives in this process. Otherwise it wraps the
 * binder in Proxy2, whose getOaid packs the arguments, sends transaction 1 and reads a string
 * reply. getOaid is declared on Proxy2 only, so it is reached through a Proxy2 reference.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public interface IOaidService extends IInterface {

    public static abstract class Stub extends Binder implements IOaidService {

        public static IOaidService asInterface(IBinder obj) {
            if (obj == null)
                return null;

            // A match on this descriptor means the object is in-process, so calls go straight to
            // it with no parceling.
            IInterface iin = obj.queryLocalInterface(StringDecoder2.decodeString(new byte[]{},197));
            if (iin != null && iin instanceof IOaidService)
                return (IOaidService) iin;

            return new Proxy2(obj);
        }

        public static class Proxy2 implements IOaidService {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getOaid(String packageName, String token, String service) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first, because the receiving side checks it before
                    // reading any arguments.
                    data.writeInterfaceToken(StringDecoder.decodeString(new byte[]{},78));
                    // The argument order (package name, token, service) must match the order the
                    // service reads them.
                    data.writeString(packageName);
                    data.writeString(token);
                    data.writeString(service);
                    // Flags 0 make the call synchronous, so it blocks until the reply arrives.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply. The catch below
                    // handles it.
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    // Any failure, including a remote exception, is logged and ends in null. The
                    // finally block still recycles both parcels.
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }

        }

    }

}
