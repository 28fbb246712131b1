package com.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.crypto.strings.StringDecoder2;
import app.share.ShareData;

/**
 * 分享页：取 LauncherHelper 传来的 ShareData，交给系统的分享选择器，随即关闭。
 */
public class ShareActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareData shareData = getIntent().getParcelableExtra(StringDecoder2.decodeString(new byte[]{}, 53));
        if (shareData != null) {
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(shareData.title)) {
                text.append(shareData.title).append('\n');
            }
            if (!TextUtils.isEmpty(shareData.url)) {
                text.append(shareData.url);
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, shareData.title);
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            startActivity(Intent.createChooser(send, shareData.title));
        }
        finish();
    }
}
