package app.startup2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsOnce() {
        assertTrue(SdkBootstrap.attached);
        assertTrue(SdkBootstrap.appCreated);
    }
}
