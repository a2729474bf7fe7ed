/*
 * Draws its text with a vertical two-colour linear gradient that spans the view's height, and
 * rebuilds the shader whenever layout changes the view's bounds.
 */
package com.dorvolin.sdk.widget.textview;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvolin.sdk.utils.LogUtils;

public class GradientColorTextView extends TextView {
    public GradientColorTextView(Context context) {
        super(context);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        LogUtils.i("GradientColorTextView onLayout...");

        if (changed) {
            // Both gradient points share x = width / 2, so the colour varies only from top to
            // bottom, and CLAMP extends the edge colours beyond the ends. With a height of 60 px,
            // the first colour sits at y = 0 and the second at y = 60.
            getPaint().setShader(new LinearGradient(getWidth() / 2, 0, getWidth() / 2, getHeight(),
                    new int[]{0xfffeb84a, 0xfffd742e}, null, Shader.TileMode.CLAMP));
        }
    }
}
