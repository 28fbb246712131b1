/*
 * Binder contract for an identifier service with five calls: OAID, VAID, a limited flag, and
 * per-package AAID and VAID. Stub.onTransact is the server side; it dispatches codes 1 to 5 to the
 * abstract methods and writes each result after a no-exception marker. Proxy2 is the client side;
 * it sends the same codes and reads the results in the same order. The codes and the field order
 * on both sides must stay in step, because a parcel carries its values by position only.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public interface IdServiceInterface extends IInterface {
    String getOaid();

    String getVaid();

    boolean isLimited();

    /**
     * @param packageName 需要访问的包名
     */
    String getAaidForPackage(String packageName);

    /**
     * @param packageName 需要访问的包名
     */
    String getVaidForPackage(String packageName);

    abstract static class Stub extends Binder implements IdServiceInterface {
        public static IdServiceInterface asInterface(IBinder obj) {
            // A null binder gives null; a binder from this process with a matching descriptor is
            // returned directly, and any other binder is wrapped in Proxy2.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(StringDecoder.decode(new byte[]{}, 155));
            if (iInterface != null && iInterface instanceof IdServiceInterface) {
                return (IdServiceInterface) iInterface;
            }
            return new Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This descriptor answers INTERFACE_TRANSACTION and is enforced on every call, so a
            // request carrying a different token fails in enforceInterface.
            String descriptor = StringDecoder.decode(new byte[]{}, 123);
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Codes 1 and 2 take no arguments and reply with one string.
                case 1: {
                    data.enforceInterface(descriptor);
                    String result = getOaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    String result = getVaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    // The boolean travels as an int, 1 for true and 0 for false, and
                    // Proxy2.isLimited turns it back into a boolean with a non-zero test.
                    int limited = isLimited() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(limited);
                    return true;
                }
                case 4: {
                    data.enforceInterface(descriptor);
                    // Codes 4 and 5 read the package name from the request before calling the
                    // implementation.
                    String packageName = data.readString();
                    String aaid = getAaidForPackage(packageName);
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                }
                case 5: {
                    data.enforceInterface(descriptor);
                    String packageName = data.readString();
                    String vaid = getVaidForPackage(packageName);
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                }
                default:
                    // Codes outside this switch fall to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy2 implements IdServiceInterface {
            private IBinder remote;

            public Proxy2(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getOaid() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 208));
                    // FIRST_CALL_TRANSACTION equals 1, which matches case 1 in onTransact.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Parcels are recycled on every path; on failure the trace is printed and null
                    // is returned.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVaid() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 82));
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLimited() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 181));
                    // Unlike the other calls, a failure here is dropped without printing and gives
                    // false.
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } catch (Throwable e) {
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getAaidForPackage(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 185));
                    // The package name is the only argument and follows the token, matching the
                    // read in case 4 of onTransact.
                    _data.writeString(packageName);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVaidForPackage(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 159));
                    _data.writeString(packageName);
                    // Code 5 matches case 5 in onTransact, which reads the package name the same
                    // way.
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
