/*
 * Dialog for entering a key. onCreate inflates the layout, wires the close and confirm buttons,
 * and sizes the window to 90% of the screen width. A confirm click with non-empty text hands the
 * text to the Listener given to setListener, and empty text shows a toast instead. The close
 * button and a touch outside dismiss the dialog. With no listener set, confirm does nothing.
 */
package app.launch;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yh.wdxxqs.mi.R;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class CdKeyDialog extends Dialog implements View.OnClickListener {

    public Listener listener;

    public interface Listener {
        void startUseCDKey(String cdKey);
    }

    public EditText cdKeyInput;
    public ImageView closeButton;
    public ImageView confirmButton;
    public LayoutInflater inflater;

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT; // 根据内容自适应高度
        // The width is a fraction of the screen's pixel width, so ratio 0.9 on a 1080 px wide
        // screen gives 972 px. The height follows the content.
        attributes.width = (int) ((double) displayMetrics.widthPixels * ratio);
        window.setAttributes(attributes);
    }


    // 初始化视图
    public void initViews() {
        Context context = getContext();
        String packageName = context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(StringDecoder.decodeString(new byte[]{},241));
        // With a null parent, the size attributes on the layout's root are dropped, and the window
        // size comes from setWidthRatio instead.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ior, null);
        
        // 获取视图组件
        int closeBtnId = R.id.wcq;
        closeButton = (ImageView) viewGroup.findViewById(closeBtnId);
        
        int inputId = R.id.k6d;
        cdKeyInput = (EditText) viewGroup.findViewById(inputId);
        
        int confirmBtnId = R.id.dzq;
        confirmButton = (ImageView) viewGroup.findViewById(confirmBtnId);
        
        // 设置点击监听器
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(viewGroup);
        Window window = getWindow();
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // 播放点击动画
        ObjectAnimator.ofFloat(v, View.ALPHA,0f, 1f).setDuration(300).start();
        if (v.getId() == R.id.dzq) {
            String key = cdKeyInput.getText().toString() ;
            // isEmpty covers both null and "". Whitespace-only text is still passed to the
            // listener.
            if (TextUtils.isEmpty(key)){
                Toast.makeText(getContext(), StringDecoder2.decodeString(new byte[]{},194), Toast.LENGTH_SHORT).show();
            }else if (listener != null){
                listener.startUseCDKey(key);
            }
        } else if (v.getId() == R.id.wcq) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化UI组件
        initViews();
        // 设置弹窗宽度为屏幕宽度的90%
        setWidthRatio(0.9F);
        // 点击空白处关闭弹窗
        setCanceledOnTouchOutside(true);
    }
}
