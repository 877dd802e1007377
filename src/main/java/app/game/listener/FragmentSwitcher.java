package app.game.listener;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melvomex.game.fragment.BaseDialog;
import com.melvomex.game.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the fragments and dialogs registered with it: a full fragment replaces its container on
 * the back stack, a dialog is shown over the screen. Each gets the listener it was registered with.
 */
public class FragmentSwitcher {
    public FragmentManager fragmentManager;
    /**
     * Only full fragments have a container; dialogs appear only in listeners.
     */
    public Map<Class<?>, Integer> containers = new HashMap<>();
    public Map<Class<?>, Object> listeners = new HashMap<>();

    public FragmentSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void addFullFragment(Class<? extends BaseFragment> clz, int containerId, Object listener) {
        containers.put(clz, containerId);
        listeners.put(clz, listener);
    }

    public void addDialog(Class<? extends BaseDialog> clz, Object listener) {
        listeners.put(clz, listener);
    }

    /**
     * Fragments the system restored hold no listener: hand them theirs again. Those shown with
     * params (marked by their arguments) lost them: close them, with the panels above.
     */
    public void initFragments() {
        for (Map.Entry<Class<?>, Object> entry : listeners.entrySet()) {
            Fragment fragment = fragmentManager.findFragmentByTag(entry.getKey().getName());
            // Arguments are set only when a fragment was shown with params, so they mark it. The
            // params themselves were not saved with it.
            if (fragment != null && fragment.getArguments() != null) {
                if (fragment instanceof BaseDialog) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                } else {
                    // Inclusive pop removes this fragment and everything added after it.
                    fragmentManager.popBackStack(entry.getKey().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } else if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).listener = entry.getValue();
            } else if (fragment instanceof BaseDialog) {
                ((BaseDialog) fragment).listener = entry.getValue();
            }
        }
        // Applies the removals now, so the next showFragment meets the settled stack.
        fragmentManager.executePendingTransactions();
    }

    /**
     * keyValues holds key, value, key, value...
     */
    public Fragment showFragment(Class<?> clz, Object[] keyValues) {
        Map<String, Object> params = new HashMap<>();
        // A trailing key without a value is dropped: {"a", 1, "b"} gives {a=1}. Keys must be
        // Strings.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        String tag = clz.getName();
        Fragment fragment;
        try {
            // The class needs a public no-argument constructor.
            fragment = (Fragment) clz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (!params.isEmpty()) {
            // An empty Bundle, used only as the marker that initFragments checks.
            fragment.setArguments(new Bundle());
        }
        if (fragment instanceof BaseDialog) {
            ((BaseDialog) fragment).listener = listeners.get(clz);
            ((BaseDialog) fragment).params = params;
            ((DialogFragment) fragment).show(fragmentManager, tag);
        } else {
            ((BaseFragment) fragment).listener = listeners.get(clz);
            ((BaseFragment) fragment).params = params;
            // The class name is the tag and the back stack name, so initFragments finds it by
            // class. An unregistered class has no container and throws here.
            fragmentManager.beginTransaction().replace(containers.get(clz), fragment, tag)
                    .addToBackStack(tag).commit();
        }
        // The returned fragment is already attached when the caller gets it.
        fragmentManager.executePendingTransactions();
        return fragment;
    }
}
