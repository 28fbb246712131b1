package app.startup2;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsOnce() {
        assertTrue(SdkBootstrap.attached);
        assertTrue(SdkBootstrap.appCreated);
        assertSame(RuntimeEnvironment.getApplication(), AdSdkManager.getInstance().getApplication());
    }

    @Test
    public void secondTestGetsItsOwnApplication() {
        assertSame(RuntimeEnvironment.getApplication(), AdSdkManager.getInstance().getApplication());
    }
}
