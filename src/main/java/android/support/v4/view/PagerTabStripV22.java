package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip under the toolbar of the main and prayer-time pagers; it draws as PagerTabStrip does.
 */
public class PagerTabStripV22 extends PagerTabStrip {

    public PagerTabStripV22(Context context) {
        super(context);
    }

    public PagerTabStripV22(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
