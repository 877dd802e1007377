/*
 * On a click, opens WebActivity with the title extra "隐私政策", which is the only extra passed.
 */
package app.fragment.listener;

import android.content.Intent;
import android.view.View;

import com.melvomex.game.fragment.SettingFragment;
import com.melvomex.magictower.WebActivity;

/**
 * PrivacyPolicyClickListener - 隐私政策点击监听器
 */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public PrivacyPolicyClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from getActivity(), so the fragment must be attached when the click
        // arrives.
        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
        intent.putExtra("title", "隐私政策");
        fragment.startActivity(intent);
    }
}
