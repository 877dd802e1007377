/*
 * Game menu with four buttons: save and read both open RecordFragment, with start_mode 1 and 0.
 * Settings opens SettingFragment, and any other click closes the menu.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.game.listener.FragmentSwitcher;
import app.game.listener.MenuListener;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.activity.GameActivity;

/**
 * 游戏菜单：保存进度、读取进度、设置、返回游戏。
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {

    public interface Listener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        view.findViewById(R.id.save_record).setOnClickListener(this);
        view.findViewById(R.id.read_record).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The listener must be a MenuListener; its activity supplies the switcher that opens the
        // next screen.
        FragmentSwitcher switcher = GameActivity.accessFragmentSwitcher(((MenuListener) listener).activity);
        switch (v.getId()) {
            case R.id.save_record:
                // start_mode 1 makes RecordFragment list every slot so one can be written.
                switcher.showFragment(RecordFragment.class, new Object[]{"start_mode", Integer.valueOf(1)});
                break;
            case R.id.read_record:
                switcher.showFragment(RecordFragment.class, new Object[]{"start_mode", Integer.valueOf(0)});
                break;
            case R.id.setting:
                switcher.showFragment(SettingFragment.class, new Object[0]);
                break;
            // Only Back reaches here, since it is the one other view with this listener.
            default:
                handleClick();
                break;
        }
    }
}
