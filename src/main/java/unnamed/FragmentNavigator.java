/*
 * Lets a fragment ask its host activity to show another fragment, by class and arguments, or to
 * refresh its content, without depending on the host's concrete class.
 */
package unnamed;

import android.os.Bundle;

import com.syvadex.drivewise.core.BaseFragment;

/**
 * A host activity that swaps BaseFragments in and out on request of the fragments it shows.
 */
public interface FragmentNavigator {

    /**
     * True while the host is busy changing its own back stack.
     */
    boolean isActive();

    void refreshContent();

    <T extends BaseFragment> void startFragment(Class<T> cls, Bundle arguments);

    <T extends BaseFragment> void startFragment(Class<T> cls, Bundle arguments, boolean clearStack, boolean addToBackStack);
}
