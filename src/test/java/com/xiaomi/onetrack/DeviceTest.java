package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.oaid.aidl.IdService;
import com.xiaomi.onetrack.util.oaid.aidl.IdServiceInterface;
import com.xiaomi.onetrack.util.oaid.aidl.OaidInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void oaidIsNotFoundWithoutAnIdService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OaidManager manager = OaidManager.getInstance();
        assertEquals("", manager.getOaid(app));   // main thread: restricted, not even asked
        // off the main thread it asks the vendor id provider, the GMS id service and the settings: none here
        ExecutorService worker = Executors.newSingleThreadExecutor();
        for (int i = 0; i < 4; i++) {
            assertEquals("", worker.submit(() -> manager.getOaid(app)).get(10, TimeUnit.SECONDS));
        }
        worker.shutdown();
    }

    @Test
    public void idServiceProxyHandsThePackageNameToTheService() {
        IdServiceInterface.Stub service = new IdServiceInterface.Stub() {
            public String getOaid() { return ""; }
            public String getVaid() { return ""; }
            public boolean isLimited() { return false; }
            public String getAaidForPackage(String packageName) { return "aaid:" + packageName; }
            public String getVaidForPackage(String packageName) { return "vaid:" + packageName; }
            public IBinder asBinder() { return this; }
        };
        IdServiceInterface proxy = new IdServiceInterface.Stub.Proxy2(service);
        assertEquals("aaid:com.game", proxy.getAaidForPackage("com.game"));
        assertEquals("vaid:com.game", proxy.getVaidForPackage("com.game"));
    }

    @Test
    public void oaidProxiesReachAServiceInAnotherProcess() {
        // a bound service's binder from another process: it has no local interface
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == IBinder.FIRST_CALL_TRANSACTION) {
                    reply.writeString("oaid-1");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        IdService.Stub local = new IdService.Stub() {
            public String getId() { return ""; }
            public IBinder asBinder() { return this; }
        };
        assertNotNull(local.asInterface(remote));
        OaidInterface proxy = new OaidInterface.Proxy2(remote);
        assertEquals("oaid-1", proxy.getOaid());
        assertTrue(proxy.isSupported());
    }

    private static OneTrack.NetType typeOf(Context context, ConnectivityManager cm, int type, int subtype, boolean connected) {
        NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, subtype, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        return NetworkUtils.getNetworkType(context);
    }

    @Test
    public void networkTypeMapping() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the app's own context: the service name the code asks for is hidden (""), no such service
        assertEquals(OneTrack.NetType.UNKNOWN, typeOf(app, cm, ConnectivityManager.TYPE_WIFI, 0, true));
        // a context given as input that answers the connectivity service to whatever name is asked
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return cm;
            }
        };
        assertEquals(OneTrack.NetType.WIFI, typeOf(context, cm, ConnectivityManager.TYPE_WIFI, 0, true));
        assertEquals(OneTrack.NetType.MOBILE_2G, typeOf(context, cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true));
        assertEquals(OneTrack.NetType.MOBILE_3G, typeOf(context, cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, true));
        assertEquals(OneTrack.NetType.MOBILE_4G, typeOf(context, cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true));
        assertEquals(OneTrack.NetType.MOBILE_5G, typeOf(context, cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true));
        assertEquals(OneTrack.NetType.ETHERNET, typeOf(context, cm, ConnectivityManager.TYPE_ETHERNET, 0, true));
        assertEquals(OneTrack.NetType.NOT_CONNECTED, typeOf(context, cm, ConnectivityManager.TYPE_WIFI, 0, false));
    }
}
