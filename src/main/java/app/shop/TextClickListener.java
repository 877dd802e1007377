/*
 * Click on the text of a settings row, which flips the row's check box, then reports the new state
 * to the row's listener if one is set.
 */
package app.shop;

import android.view.View;

import app.fragment.listener.SettingCheckListener;

import com.melvomex.game.widget.SettingCheckBox;

public class TextClickListener implements View.OnClickListener {
    public final SettingCheckBox checkBox;

    public TextClickListener(SettingCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Toggles first so the listener receives the state after the change.
        SettingCheckBox.getCheckBox(checkBox).toggle();
        if (SettingCheckBox.getListener(checkBox) != null) {
            ((SettingCheckListener) SettingCheckBox.getListener(checkBox)).onCheckChanged(checkBox, SettingCheckBox.getCheckBox(checkBox).isChecked());
        }
    }
}
