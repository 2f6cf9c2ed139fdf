/*
 * Caches Typeface objects by asset name in a static table shared by the whole process, so each
 * font file is read only once.
 */
package com.garbera.digitalworld2016.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads each font file from assets once and hands the same Typeface to every widget after that.
 */
public class TypeFaceProvider {

    /**
     * Hashtable rejects null keys, so a null fontName throws NullPointerException on the lookup.
     */
    private static final Hashtable<String, Typeface> typefaces = new Hashtable<>();

    public static Typeface getTypeFace(Context context, String fontName) {
        Typeface typeface = typefaces.get(fontName);
        // Only the first request for a name reaches the assets; later calls, even with another
        // Context, return the cached object.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
