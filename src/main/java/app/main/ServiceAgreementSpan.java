/*
 * Clickable text span that opens the web page activity under the service agreement title when its
 * link text is tapped.
 */
package app.main;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melvomex.magictower.MainActivity;
import com.melvomex.magictower.WebActivity;

public class ServiceAgreementSpan extends ClickableSpan {
    public final MainActivity activity;

    public ServiceAgreementSpan(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The title extra is the only data passed to the web activity.
        intent.putExtra("title", "服务协议");
        activity.startActivity(intent);
    }
}
