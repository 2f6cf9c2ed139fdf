/*
 * Text input field with the same font handling as the button widget. XML-inflated instances read a
 * font name from the layout attributes and set the typeface TypeFaceProvider returns for it. When
 * no name is set, they use an Open Sans regular file.
 */
package com.garbera.digitalworld2016.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garbera.digitalworld2016.R;

public class CustomFontEditText extends EditText {

    /**
     * Without an attribute set, init is not run and no custom typeface is applied.
     */
    public CustomFontEditText(Context context) {
        super(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    public void init(AttributeSet attrs, Context context) {

        TypedArray myTypedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);


        String fontName = myTypedArray.getString(0);
        setFont(fontName, context);
        // Recycling hands the array back for reuse, so it must follow the last read.
        myTypedArray.recycle();
    }

    public void setFont(String fontName, Context context) {
        if (!isInEditMode()) {
            Typeface myTypeface;
            if (fontName != null) {
                myTypeface = TypeFaceProvider.getTypeFace(context, fontName);
            } else {
                // A null name means the layout set no font attribute.
                myTypeface = TypeFaceProvider.getTypeFace(context, "Open_Sans_regular.ttf");
            }
            setTypeface(myTypeface);
        }

    }
}
