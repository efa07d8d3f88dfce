/*
 * Subclasses SwitchCompat without adding behaviour. Layout inflation uses the two-argument
 * constructor.
 */
package pl.dalteto.powerpack40.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The home screen's main pump switch.
 */
public class CustomSwitch extends SwitchCompat {
    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
