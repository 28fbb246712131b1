/*
 * Declares one binder call that returns an identifier string, plus a client proxy that performs it
 * over a remote IBinder. The proxy writes the interface token, sends transaction code 3, rethrows
 * any remote exception through readException and reads back one string. Any failure is printed and
 * turned into null, and both parcels are recycled on every path.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.StringDecoder2;

public interface IdInterface extends IInterface {
    String getId();

    static final class IdProxy implements IdInterface {
        private IBinder remote;

        public IdProxy(IBinder paramIBinder) {
            this.remote = paramIBinder;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        public String getId() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
                _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 95));
                // The flags value 0 makes this a synchronous call, so the reply parcel is filled
                // before readException runs.
                this.remote.transact(3, _data, _reply, 0);
                _reply.readException();
                _result = _reply.readString();
            } catch (Throwable localThrowable) {
                localThrowable.printStackTrace();
                _result = null;
            } finally {
                _data.recycle();
                _reply.recycle();
            }
            return _result;
        }
    }
}
