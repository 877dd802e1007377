/*
 * Shows a bundled HTML page in a WebView under a title bar. The "title" extra is both the header
 * text and the key that picks which of two asset pages to load, and taps on the back image go to
 * WebCloseListener.
 */
package com.melvomex.magictower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.core.settings.AppSettings;
import app.main.WebCloseListener;

import com.itwonder.mota.vivo.R;

public class WebActivity extends Activity {
    public ImageView backImage;
    public TextView titleView;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 横屏设置
        setRequestedOrientation(AppSettings.getScreenOrientation());

        setContentView(R.layout.activity_web);
        backImage = findViewById(R.id.about_backImage);
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // GBK is the default encoding for pages that declare no charset of their own.
        settings.setDefaultTextEncodingName("gbk");
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        titleView.setText(title);
        // The title extra must be present, since equals is called on it; a title matching neither
        // value leaves the WebView empty.
        if (title.equals("服务协议")){
            webView.loadUrl("file:///android_asset/fuwu.html");
        }else if (title.equals("隐私政策")){
            webView.loadUrl("file:///android_asset/yinsizc_mt.html");
        }

        backImage.setOnClickListener(new WebCloseListener(this));
    }
}
