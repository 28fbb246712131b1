package app.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.yh.wdxxqs.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.asset.codec.MmkvStore;
import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeQueueTest {

    private Activity game;

    @Before
    public void startGame() {
        NoticeDialog.instance = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getInstance().initContext(game);
        MmkvStore.putString(AdSdkManager.KEY_GAME_NOTICE, "{}");
    }

    private static SettingsHolder item(String key, int id, int rule, int rows, int button) {
        SettingsHolder item = new SettingsHolder();
        item.setUrl(key);
        item.setTitle("title " + key);
        item.setSubtitle("text " + key);
        item.setPageNumber(id);
        item.setPageTotal(rule);
        item.setRows(rows);
        item.setColumns(button);
        return item;
    }

    // 公告 JSON 的标记和键都是隐藏串，解析不出条目：这里直接放入解析后的队列
    private NoticeDialog queue(SettingsHolder... items) {
        NoticeDialog notices = NoticeDialog.getInstance();
        notices.parsed = true;
        notices.itemsById.clear();
        Integer[] ids = new Integer[items.length];
        for (int i = 0; i < items.length; i++) {
            notices.itemsById.put(items[i].getUrl(), items[i]);
            ids[i] = items[i].getPageNumber();
        }
        notices.sortedIds = ids;
        return notices;
    }

    private Dialog shown() {
        ShadowDialog.reset();
        AdSdkManager.getInstance().getGameNoticeConfig();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rulesDecideWhatIsShownAndNextShowsTheNext() {
        queue(item("daily", 3, 1002, 0, 2), item("once", 2, 1001, 0, 2));
        Dialog first = shown();
        assertEquals("title daily", ((TextView) first.findViewById(R.id.q1u)).getText().toString());
        Button next = first.findViewById(R.id.jry);
        assertEquals(game.getString(R.string.q1l), next.getText().toString());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(first.isShowing());
        assertEquals("title once", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.q1u)).getText().toString());

        // 1001 只展示一次，1002 同一天只展示一次
        queue(item("daily", 3, 1002, 0, 2), item("once", 2, 1001, 0, 2));
        assertNull(shown());
    }

    @Test
    public void limitedNoticeShownRowsTimesWithExitButton() {
        for (int i = 0; i < 2; i++) {
            queue(item("twice", 1, 1003, 2, 1));
            Dialog dialog = shown();
            assertTrue(dialog.isShowing());
            assertEquals(game.getString(R.string.c95), ((Button) dialog.findViewById(R.id.jry)).getText().toString());
            dialog.dismiss();
        }
        queue(item("twice", 1, 1003, 2, 1));
        assertNull(shown());
    }

    @Test
    public void idWithoutItemIsSkipped() {
        queue(item("x", 5, 1001, 0, 2));
        NoticeDialog.getInstance().sortedIds = new Integer[]{9};
        assertNull(shown());
    }
}
