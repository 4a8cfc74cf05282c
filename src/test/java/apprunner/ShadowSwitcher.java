package apprunner;

import android.view.View;
import android.widget.ViewSwitcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Robolectric's ShadowViewAnimator keeps the shown child apart from the field that
 * ViewSwitcher.getNextView reads, so that always gives child 1; this reads the shown child as
 * Android does.
 */
@Implements(ViewSwitcher.class)
public class ShadowSwitcher extends ShadowViewAnimator {
    @RealObject
    ViewSwitcher real;

    @Implementation
    protected View getNextView() {
        return real.getChildAt(real.getDisplayedChild() == 0 ? 1 : 0);
    }
}
