/*
 * Binder interface with a single string query, getId. The Stub attaches itself under a descriptor,
 * so an in-process lookup through asInterface finds it directly. Any other binder is wrapped in
 * Proxy2, which sends transaction 1 with only the interface token and reads a string back. Because
 * asInterface is an instance method, calling it needs an existing Stub.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.StringDecoder;

public interface IdService extends IInterface {

    String getId();

    public static abstract class Stub extends Binder implements IdService {

        public Stub() {
            // Records this object under the descriptor. queryLocalInterface with the same
            // descriptor then returns it instead of a proxy.
            attachInterface(this, StringDecoder.decodeString(new byte[]{}, 18));
        }

        // A binder in this process answers with its own interface; a remote one gets a proxy
        public IdService asInterface(IBinder obj) {
            if (obj == null)
                return null;

            IInterface iin = obj.queryLocalInterface(StringDecoder.decodeString(new byte[]{}, 52));
            if (iin instanceof IdService)
                return (IdService) iin;

            return new Proxy2(obj);
        }

    }

    public static class Proxy2 implements IdService {

        private IBinder remote;

        public Proxy2(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The token is the only payload; getId sends no arguments.
                data.writeInterfaceToken(StringDecoder.decodeString(new byte[]{}, 55));
                remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                // The finally block runs before the null or read value is returned, so the parcels
                // are recycled on every path.
                reply.recycle();
                data.recycle();
            }
        }

    }
}
