package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.asset.codec.AppLogger;
import app.messaging.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void longMessageIsLoggedInPiecesOfAtMost3000Characters() {
        String message = "x".repeat(5000);
        AppLogger.debug("Long", message);
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("Long");
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem line : lines) {
            assertTrue(line.msg.length() <= 3000);
            logged.append(line.msg);
        }
        assertEquals(message, logged.toString());
    }

    @Test
    public void mainThreadDispatcherTakesAMessageWithoutListeners() {
        MessageDispatcher.getInstance().handleMessage(Message.obtain());
        assertEquals(0, MessageDispatcher.getInstance().listenerCount());
    }
}
