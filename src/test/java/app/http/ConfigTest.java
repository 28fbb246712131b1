package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.deviceinfo.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.asset.codec.HashUtil;
import app.asset.codec.MmkvStore;
import app.callback.ActivityCallback;
import app.callback.listener.AdSdkListener;
import app.config.RequestHelper;
import app.config.remote.ConfigManager;
import app.config.xml.RemoteConfig;
import app.crypto.strings.StringDecoder;
import app.sdk.core.modules.ads.AdSdkHolder;
import app.startup2.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void signParamsSignsTheSortedNonEmptyParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        RequestHelper.signParams(params);
        // 键值分隔符和签名键都是隐藏字符串（空）
        assertEquals(HashUtil.hashString("a1b2" + DeviceInfo.getPlatformInfo()), params.get(""));
    }

    @Test
    public void requestAnswersAnEmptyResultWhileTheServerAddressIsHidden() throws Exception {
        BlockingQueue<RequestHelper.ApiResult> results = new ArrayBlockingQueue<>(1);
        RequestHelper.request("value", results::add);
        RequestHelper.ApiResult result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        assertNull(result.token);
        assertNull(result.url);
        assertEquals("", result.baseUrl);
    }

    @Test
    public void remoteConfigParsesGroupsItemsRulesAndTags() {
        // 所有字段名都是隐藏字符串（空），同一个数组同时当作分组、规则和标签
        RemoteConfig config = RemoteConfig.fromJson("{\"\":[{\"\":[{\"\":\"7\"}]}]}");
        assertEquals(1, config.groups.size());
        assertEquals(1, config.rules.size());
        assertEquals(1, config.tags.size());
        RemoteConfig.Item item = config.getItem("[{\"\":\"7\"}]", "7");
        assertEquals("7", item.getValue());
        assertEquals(7, item.getOrder());
        assertNull(config.getItem("other", "7"));
        assertNull(RemoteConfig.fromJson("{\"x\":1}"));
        // 配置文件名是隐藏字符串，找不到文件
        assertNull(RemoteConfig.load(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void startRunsTheAdSdkInitializerAndTheFacadeReadsTheConfig() {
        List<Object> calls = new ArrayList<>();
        AdSdkHolder.callback = new ActivityCallback() {
            public void onReady(AdSdkListener listener) { calls.add(listener); }
            public void onStop() { calls.add("stop"); }
        };
        try {
            // 远程配置开关关闭：直接告诉广告回调已就绪
            MmkvStore.putBoolean(StringDecoder.decodeString(new byte[]{}, 133), false);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdSdkManager.getInstance().initContext(activity);
            assertEquals(2, calls.size());
            assertEquals("stop", calls.get(1));
        } finally {
            AdSdkHolder.callback = null;
        }

        ConfigManager.getInstance().config = RemoteConfig.fromJson("{\"\":[{\"\":[{\"\":\"7\"}]}]}");
        AdSdkManager manager = AdSdkManager.getInstance();
        assertEquals("7", manager.getAdPositionParam("[{\"\":\"7\"}]", "7"));
        assertEquals("", manager.getAdPositionParam("banner", "7"));
        // 规则的各参数都放在隐藏键（空）下，最后放进去的是去掉末字符的 token 串
        assertEquals("{\"\":\"[{\\\"\\\":\\\"7\\\"}\"}", manager.getCustomSwitch("[{\"\":\"7\"}]"));
        assertEquals("", manager.getCustomSwitch("none"));
        manager.setGameSystemUrl("http://127.0.0.1:9/game", "sk");
        assertEquals("7", manager.getHostUrl("[{\"\":\"7\"}]", "7"));
        assertEquals("http://127.0.0.1:9/game", manager.getHostUrl("api", "login"));
        MmkvStore.putString("switch_a", "on");
        assertEquals("on", manager.getConfigValue("switch_a"));
    }
}
