/*
 * Click on the check box of a settings row, which reports the box's current checked state to the
 * row's listener, if one is set.
 */
package app.shop;

import android.view.View;

import app.fragment.listener.SettingCheckListener;

import com.melvomex.game.widget.SettingCheckBox;

public class CheckClickListener implements View.OnClickListener {
    public final SettingCheckBox checkBox;

    public CheckClickListener(SettingCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Skips the callback when no listener is set.
        if (SettingCheckBox.getListener(checkBox) != null) {
            ((SettingCheckListener) SettingCheckBox.getListener(checkBox)).onCheckChanged(checkBox, SettingCheckBox.getCheckBox(checkBox).isChecked());
        }
    }
}
