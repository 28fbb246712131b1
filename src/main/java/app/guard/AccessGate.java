/*
 * Gates an action behind a boolean flag stored in SharedPreferences. requireLogin reads the flag
 * through the shared instance and calls onSuccess at once when it is set. Otherwise it stores the
 * listener on the instance and opens ProtocolDialogActivity with the request code as an extra. The
 * instance holds only a weak reference to the application context, so once that context is gone,
 * flag writes do nothing and reads return false.
 */
package app.guard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.tordavik.ProtocolDialogActivity;

import java.lang.ref.WeakReference;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AccessGate {
    public WeakReference<Context> contextRef;
    public static AccessGate instance;

    public AccessGate(Context context) {
        // Keeping the application context instead of the passed Activity avoids holding that
        // Activity past its lifetime.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }
    
    /**
     * 检查登录状态
     * 如果未登录，显示协议对话框
     */
    public static void requireLogin(@NonNull Activity activity, int requestCode, @NonNull GateListener l) {
        boolean isLogin = AccessGate.getInstance(activity).isLoggedIn();
        if (!isLogin){
            // Only one pending listener is kept; another call made while the flag is unset
            // overwrites it.
            AccessGate.getInstance(activity).listener = l;
            Intent intent = new Intent(activity, ProtocolDialogActivity.class);
            intent.putExtra(StringDecoder2.decodeString(new byte[]{}, 101),requestCode);
            activity.startActivity(intent);
        } else {
            l.onSuccess();
        }
    }
    
    public static AccessGate getInstance(Context context){
        // Created lazily without synchronization, and the context of the first caller fixes the
        // instance for all later calls.
        if (instance == null){
            instance = new AccessGate(context);
        }
        return instance;
    }
    
    public GateListener listener;

    public static int dpToPx(Context context, float f) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int)(( f * density ) + 0.5F);
    }

    public boolean isLoggedIn() {
        if (contextRef.get() != null){
            // A missing key reads as false, so nothing stored yet counts as not logged in.
            boolean res = contextRef.get().getSharedPreferences(StringDecoder.decodeString(new byte[]{},106), 0).getBoolean(StringDecoder.decodeString(new byte[]{},91),false);
            return res;
        }
        return false;
    }

    public void clearLoginFlag() {
        if (contextRef.get() != null){
            SharedPreferences.Editor edit = contextRef.get().getSharedPreferences(StringDecoder.decodeString(new byte[]{},75), 0).edit();
            edit.putBoolean(StringDecoder2.decodeString(new byte[]{},46),false);
            // commit writes synchronously, so the flag is stored before the method returns.
            edit.commit();
        }
    }

    public void setLoginFlag() {
        if (contextRef.get() != null){
            SharedPreferences.Editor edit = contextRef.get().getSharedPreferences(StringDecoder2.decodeString(new byte[]{},81), 0).edit();
            edit.putBoolean(StringDecoder2.decodeString(new byte[]{},241),true);
            edit.commit();
        }
    }
}
