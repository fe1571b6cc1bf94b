/*
 * A TextView whose typeface can be set from XML. Every constructor calls init, which reads the
 * CustomTextView fontName attribute and loads the font from the assets path "fonts/" plus that
 * value. A view built in code without attributes keeps its default typeface.
 */
package com.torteren.photography.gallery.galleryhd.customclasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torteren.photography.gallery.galleryhd.R;

public class CustomTextview extends TextView {
    public CustomTextview(Context context) {
        super(context);
        init(null);
    }

    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CustomTextview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Any failure to load the font, such as a missing asset, is printed, and the view keeps its
     * current typeface.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(
                    attrs, R.styleable.CustomTextView);
            String fontName = ta.getString(R.styleable.CustomTextView_fontName);
            if (fontName != null) {
                try {
                    Typeface myTypeface = Typeface.createFromAsset(getContext()
                            .getAssets(), "fonts/" + fontName);
                    setTypeface(myTypeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recycled after the try block, so the TypedArray goes back to the pool whether or not
            // the font loaded.
            ta.recycle();
        }
    }
}
