package net.drarorel.digitalroom_jiangsu.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off switch of the settings screens: the served kyleduo SwitchButton under the app's name.
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
