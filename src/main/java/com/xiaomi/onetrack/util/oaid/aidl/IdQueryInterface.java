/*
 * Client side of a binder interface with one lookup call that takes three strings and returns one.
 * Stub.asInterface returns the local implementation when the binder lives in this process and
 * otherwise wraps the binder in Proxy2. Proxy2 marshals the call across the process boundary.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public interface IdQueryInterface extends IInterface {

    public static abstract class Stub extends Binder implements IdQueryInterface {
        public static IdQueryInterface asInterface(IBinder obj) {
            // A null binder gives null, so callers must check before calling queryIdentifier.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder was created in this process
            // with a matching descriptor.
            IInterface iInterface = obj.queryLocalInterface(StringDecoder.decode(new byte[]{}, 67));
            if (iInterface != null && iInterface instanceof IdQueryInterface) {
                return (IdQueryInterface) iInterface;
            }
            return new Proxy2(obj);
        }

        public static class Proxy2 implements IdQueryInterface {
            public android.os.IBinder mRemote;

            public Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * @return 失败返回 null
             */
            public String queryIdentifier(String serviceName, String method, String key) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 24));
                    // The three strings follow the token in the order the server must read them:
                    // serviceName, then method, then key.
                    _data.writeString(serviceName);
                    _data.writeString(method);
                    _data.writeString(key);
                    // Sends the first call code. On any failure the trace is printed, both parcels
                    // are recycled, and the method falls through to return null.
                    mRemote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }
                return null;
            }
        }
    }
}
