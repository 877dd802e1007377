/*
 * Clickable text span that opens the web page activity with the privacy policy title when its link
 * text is tapped.
 */
package app.main;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melvomex.magictower.MainActivity;
import com.melvomex.magictower.WebActivity;

public class PrivacyPolicySpan extends ClickableSpan {
    public final MainActivity activity;

    public PrivacyPolicySpan(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The web activity receives only this title extra.
        intent.putExtra("title", "隐私政策");
        activity.startActivity(intent);
    }
}
