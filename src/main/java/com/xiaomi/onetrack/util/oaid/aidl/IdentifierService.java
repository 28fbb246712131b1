/*
 * Binder proxy for an identifier service with four operations. Proxy2 sends three of them as
 * transactions carrying only the interface token: code 2 for isSupported, 3 for getSerial and 6
 * for reset. isLimited is answered locally. Failures are swallowed: isSupported then yields false,
 * getSerial null, and reset simply returns. The file has no asInterface, so a Proxy2 is built
 * directly from an IBinder.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.StringDecoder2;

public interface IdentifierService extends IInterface {

    boolean isSupported();

    String getSerial();

    void reset();

    boolean isLimited();

    public static abstract class Stub extends Binder implements  IdentifierService{

        public static class Proxy2 implements IdentifierService {

            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts false, so any failure before the reply is read reports unsupported.
                boolean supported = false;
                try {
                    data.writeInterfaceToken(StringDecoder2.decodeString(new byte[]{},39));
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // a zero reply means the service is supported
                    supported = (reply.readInt() == 0);

                } catch (Throwable e) {
                    // Unlike getSerial and reset, this method logs its failures.
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                    // Returning from finally makes the result the current value of supported on
                    // every path, which is false if transact or readException threw.
                    return supported;
                }
            }

            @Override
            public boolean isLimited() {
                // Fixed false with no binder call, so this proxy never reports a limited state.
                return false;
            }

            @Override
            public String getSerial() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null if any step fails. The catch below discards the error without
                // logging.
                String serial = null;
                try {
                    data.writeInterfaceToken(StringDecoder2.decodeString(new byte[]{},135));
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Only the string is read. The reply is not checked for anything else.
                    serial = reply.readString();

                } catch (Throwable ignored) {
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return serial;
            }

            @Override
            public void reset() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decodeString(new byte[]{},40));
                    // Transaction 6 expects no payload back; only the exception header is read
                    // from the reply.
                    remote.transact(6, data, reply, 0);
                    reply.readException();

                } catch (Throwable ignored) {
                } finally {
                    // Both parcels are recycled on success and failure alike.
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }
}
