/*
 * Settings screen. Each of five switches shows its AppSettings value and then shares one
 * SettingCheckListener. The orientation radio group starts at the stored orientation, and
 * OrientationChangeListener handles changes. Share and the two agreement links each have their own
 * click listener. The static helpers let those listeners reach the music player and apply the
 * stored orientation.
 */
package com.melvomex.game.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import app.fragment.listener.BaseFragmentClickListener;
import app.fragment.listener.OrientationChangeListener;
import app.fragment.listener.PrivacyPolicyClickListener;
import app.fragment.listener.ServiceAgreementClickListener;
import app.fragment.listener.SettingCheckListener;
import app.fragment.listener.ShareClickListener;
import app.game.core.settings.AppSettings;
import com.itwonder.mota.vivo.R;
import com.melvomex.game.widget.SettingCheckBox;

/**
 * 设置: the switches, the orientation, share and the two agreement pages. The listener plays and
 * stops the background music.
 */
public class SettingFragment extends BaseFragment {

    public interface Listener {
        void onPlay();

        void onStop();
    }

    /**
     * Casts the shared listener, so whoever shows this fragment must pass a
     * SettingFragment.Listener.
     */
    public static Listener getMusicPlayer(SettingFragment fragment) {
        return (Listener) fragment.listener;
    }

    /**
     * Turns the current screen to the stored orientation at once.
     */
    public static void applyOrientation(SettingFragment fragment) {
        // Reads the value back from AppSettings, so it must be called after the new orientation is
        // stored.
        fragment.getActivity().setRequestedOrientation(AppSettings.getScreenOrientation());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        view.findViewById(R.id.back).setOnClickListener(new BaseFragmentClickListener(this));

        // Each switch shows its stored state before its listener is set.
        SettingCheckListener checkListener = new SettingCheckListener(this);
        // All five switches share one listener object.
        initCheckBox(view, R.id.game_sound, AppSettings.isSoundEnabled(), checkListener);
        initCheckBox(view, R.id.show_fight_dialog, AppSettings.isShowFightView(), checkListener);
        initCheckBox(view, R.id.background_music, AppSettings.isBackgroundMusicEnabled(), checkListener);
        initCheckBox(view, R.id.open_all_function, AppSettings.isOpenAllFunction(), checkListener);
        initCheckBox(view, R.id.shop_shortcut, AppSettings.isShopShortcutEnabled(), checkListener);

        RadioGroup orientation = view.findViewById(R.id.orientation);
        // Any stored value other than landscape checks the portrait button.
        orientation.check(AppSettings.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? R.id.orientation_land : R.id.orientation_port);
        // Attached after check, so setting the starting choice does not reach the listener.
        orientation.setOnCheckedChangeListener(new OrientationChangeListener(this));

        view.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));
        view.findViewById(R.id.service_agreement).setOnClickListener(new ServiceAgreementClickListener(this));
        view.findViewById(R.id.privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));
        return view;
    }

    /**
     * Sets the state first, then the listener, so filling in a stored value does not fire the
     * listener.
     */
    public void initCheckBox(View view, int id, boolean checked, SettingCheckListener listener) {
        SettingCheckBox checkBox = view.findViewById(id);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
    }
}
