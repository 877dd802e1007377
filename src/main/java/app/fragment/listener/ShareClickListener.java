/*
 * When the share view is clicked, starts a plain-text share chooser carrying the app's share
 * message; clicks on any other view id do nothing.
 */
package app.fragment.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melvomex.game.fragment.SettingFragment;
import com.itwonder.mota.vivo.R;

/**
 * ShareClickListener - 分享点击监听器
 */
public class ShareClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public ShareClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                try {
                    // 直接分享
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_message));
                    intent.setType("text/plain");
                    // The chooser title comes from the share_to string, and the shared text comes
                    // from share_message.
                    fragment.getActivity().startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_to)));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(fragment.getActivity(), R.string.no_share_app, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
