package net.drarorel.digitalroom_jiangsu.widget.jdaaddressselect;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type of the profile screen's address/photo picker field.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context);
    }
}
