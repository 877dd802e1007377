/*
 * On a click, opens WebActivity with the title extra "服务协议", which is the only extra passed.
 */
package app.fragment.listener;

import android.content.Intent;
import android.view.View;

import com.melvomex.game.fragment.SettingFragment;
import com.melvomex.magictower.WebActivity;

/**
 * ServiceAgreementClickListener - 服务协议点击监听器
 */
public class ServiceAgreementClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public ServiceAgreementClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from getActivity(), so the fragment must be attached when the click
        // arrives.
        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
        intent.putExtra("title", "服务协议");
        fragment.startActivity(intent);
    }
}
