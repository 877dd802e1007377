package com.melvomex.game.fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen fragment shown through FragmentSwitcher, which hands it its listener and the
 * key/value pairs given to showFragment.
 */
public class BaseFragment extends Fragment {
    /**
     * Each subclass casts this to its own Listener, so the object given must implement the one for
     * the fragment shown.
     */
    public Object listener;
    public Map<String, Object> params = new HashMap<>();

    /**
     * The activity that shows full fragments closes them through this.
     */
    public interface BackStackHost {
        /**
         * Any activity that shows a BaseFragment must implement this, because handleClick casts to
         * it.
         */
        void popBackStack();
    }

    /**
     * Closes this fragment.
     */
    public void handleClick() {
        ((BackStackHost) getActivity()).popBackStack();
    }
}
