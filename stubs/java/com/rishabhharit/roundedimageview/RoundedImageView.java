/*
 * Stand-in for the RoundedImageView library (not served by any reachable registry): an ImageView
 * for layouts, drawn without rounded corners.
 */
package com.rishabhharit.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
