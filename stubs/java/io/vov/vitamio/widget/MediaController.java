/*
 * Stand-in for the Vitamio player library: its MediaController, which is Android's floating
 * MediaController; given a container view, it shows over that container.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;

public class MediaController extends android.widget.MediaController {
    private View mContainer;

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, boolean fromXml, View container) {
        super(context);
        mContainer = container;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(mContainer != null ? mContainer : view);
    }
}
