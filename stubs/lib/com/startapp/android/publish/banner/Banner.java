// Plain stand-in for the StartApp ad SDK (not served by any registry; an ad service is not rebuilt).
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A banner placeholder: a grey strip with the word "Ad".
 */
public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        setText("Ad");
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }
}
