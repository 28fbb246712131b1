/*
 * Dialog that sets its content layout and sizes its window in dp, centered on screen.
 */
package app.guard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.guard.AccessGate;

public class SizedDialog extends Dialog {
    public SizedDialog(Context context, float width, float height, int layout, int style) {
        super(context, style);
        this.setContentView(layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AccessGate.dpToPx(context, width);
        // A negative height is used as is, so window constants such as MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) keep working; any other value is converted from dp.
        if (height < 0){
            params.height = (int) height;
        }else {
            params.height = AccessGate.dpToPx(context, height);
        }
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(params);
    }
}
