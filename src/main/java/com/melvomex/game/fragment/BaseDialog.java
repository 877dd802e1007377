package com.melvomex.game.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog shown through FragmentSwitcher, which hands it its listener and the key/value pairs given
 * to showFragment.
 */
public class BaseDialog extends DialogFragment {
    /**
     * Set before show(). The dialog casts it to its own listener type.
     */
    public Object listener;
    /**
     * Never null; empty unless the shower fills it.
     */
    public Map<String, Object> params = new HashMap<>();

    /**
     * The dialogs have no title: show no title strip.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
