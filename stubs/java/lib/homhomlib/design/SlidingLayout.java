/* Stand-in for SlidingLayout (lib.homhomlib.design, not served by the registry): the container that holds WebActivity's page. The slide-to-reveal effect is left out; it lays out its content as a FrameLayout. */
package lib.homhomlib.design;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayout extends FrameLayout {

    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
