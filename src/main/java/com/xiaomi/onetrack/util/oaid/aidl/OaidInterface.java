/*
 * Client proxy for a remote OAID service with two calls. getOaid sends code 1 and reads a string,
 * and isSupported sends code 2 and reads an int. Each call writes the interface token first,
 * rethrows any remote exception through readException, and recycles both parcels afterwards.
 * Failures give null or false.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * OAID 接口
 */
public interface OaidInterface extends IInterface {
    String getOaid();

    boolean isSupported();

    final class Proxy2 implements OaidInterface {
        private IBinder remote;

        public Proxy2(IBinder paramIBinder) {
            this.remote = paramIBinder;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        public String getOaid() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
                _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 189));
                // Code 1 has the same value as FIRST_CALL_TRANSACTION; any failure prints a trace
                // and gives null.
                this.remote.transact(1, _data, _reply, 0);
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

        @Override
        public boolean isSupported() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean isLimited = false;
            try {
                data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 161));
                // FIRST_CALL_TRANSACTION + 1 is code 2.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                reply.readException();
                // Returns true only when the service replies with 0; a non-zero int or any failure
                // returns false.
                isLimited = (reply.readInt() == 0);
            } catch (Throwable ignored) {
            } finally {
                data.recycle();
                reply.recycle();
            }
            return isLimited;
        }
    }
}
