package app.ui.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.galriren.StatsReporter;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder2;

/**
 * 非强更的右按钮：上报本次更新弹窗的模式后关闭弹窗。
 */
public class DismissAfterReportListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final int mode;
    public final Dialog dialog;

    public DismissAfterReportListener(UpdateDialogTask task, int mode, Dialog dialog) {
        this.task = task;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put(StringDecoder2.decodeString(new byte[]{}, 191), mode);
        StatsReporter.reportEventWithObjects(StringDecoder2.decodeString(new byte[]{}, 101), eventParams);
        dialog.dismiss();
    }
}
