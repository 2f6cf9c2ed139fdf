/*
 * Button that applies a typeface named in its XML layout attributes. The attribute constructors
 * call init, which reads the font name and passes it to setFont, which looks it up through
 * TypeFaceProvider and falls back to a fixed Open Sans file.
 */
package com.garbera.digitalworld2016.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.garbera.digitalworld2016.R;

public class CustomFontButton extends Button {

    /**
     * Code-built instances skip init, so they keep the default typeface until setFont is called.
     */
    public CustomFontButton(Context context) {
        super(context);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }


    public void init(AttributeSet attrs, Context context) {
        TypedArray myTypedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // Index 0 is the styleable's first attribute; getString yields null when the layout omits
        // it.
        String fontName = myTypedArray.getString(0);
        setFont(fontName, context);

        myTypedArray.recycle();
    }

    public void setFont(String fontName, Context context) {
        // The lookup is skipped in the layout editor preview.
        if (!isInEditMode()) {
            Typeface myTypeface;
            if (fontName != null) {
                myTypeface = TypeFaceProvider.getTypeFace(context, fontName);
            } else {
                myTypeface = TypeFaceProvider.getTypeFace(context, "Open_Sans_regular.ttf");
            }

            setTypeface(myTypeface);
        }
    }
}
