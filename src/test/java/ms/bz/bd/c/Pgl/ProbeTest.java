package ms.bz.bd.c.Pgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {

    private static Object ask(Handlers.Handler probe) throws Throwable {
        return probe.handle(0, 0, "", null);
    }

    @Test
    public void probesAnswerForThisApp() throws Throwable {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        boolean debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        assertEquals("com.yh.wdxxqs.mi", ask(new PackageNameProbe()));
        assertEquals(String.valueOf(info.versionCode), ask(new VersionCodeProbe()));
        assertEquals(info.versionName, ask(new VersionNameProbe()));
        assertEquals(debuggable, ask(new DebuggableCheck()));
        assertEquals("0", ask(new CountProbe()));
        assertNotNull(ask(new DeviceInfoProbe()));
    }

    @Test
    public void identifierStaysUntilRefreshed() throws Throwable {
        Object id = ask(new IdentifierProbe());
        assertNotNull(id);
        assertEquals(id, ask(new IdentifierProbe()));
        ask(new IdentifierRefresher());
        assertNotEquals(id, ask(new IdentifierProbe()));
    }
}
