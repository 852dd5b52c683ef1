/*
 * Stand-in for the EffectViewContainer library (not served by any reachable registry): a container
 * for layouts that takes the clicks of what it holds, without the press effect.
 */
package cn.ymex.effect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EffectViewContainer extends FrameLayout {

    public EffectViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
