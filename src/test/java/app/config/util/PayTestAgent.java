package app.config.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.o.pay.agent.BasePayAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * A vendor pay agent as the (hidden) pay config would name it: type 11, fee points from the test's file. Its payment
 * SDK answers unpaid (1) unless the test sets {@link #answer}; it writes down the calls it gets.
 */
public class PayTestAgent extends BasePayAgent {
    static String feeFile = "";
    static int answer = 1;
    static final List<String> calls = new ArrayList<>();

    static void reset(String fees) throws Exception {
        java.io.File file = java.io.File.createTempFile("fees", ".xml");
        java.nio.file.Files.write(file.toPath(), fees.getBytes("UTF-8"));
        feeFile = file.getPath();
        answer = 1;
        calls.clear();
        PayManager.agentClassNames.add(PayTestAgent.class.getName());
    }

    @Override
    public String getFeeInfoFileName() {
        return feeFile;
    }

    @Override
    public int getPayAttribute() {
        return 2;
    }

    @Override
    public int getPayType() {
        return 11;
    }

    @Override
    public boolean init(Context context) {
        calls.add("init");
        initFeeInfo(context);
        onInitFinish();
        return true;
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        calls.add("pay " + payParams.getStatus());
        payParams.setOrderId("order" + calls.size());
        payParams.setResultCode(answer);
        onPayFinish(payParams);
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("resume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("pause");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("destroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("result " + requestCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        calls.add("intent " + intent.getAction());
    }
}
