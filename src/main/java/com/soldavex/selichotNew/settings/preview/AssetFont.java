/*
 * Lists the fonts stored under the assets fonts folder and loads one of them as a Typeface by its
 * bare name.
 */
package com.soldavex.selichotNew.settings.preview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import heb.apps.graphics.Typefaces;

import java.io.IOException;

public class AssetFont {
    
    private static final String ASSET_FONTS_DIR = "fonts";
    private static final String FONT_TYPE = ".ttf";
    
    public static String[] getFontNames(Context context) {
        AssetManager am = context.getAssets();
        String[] fontNames = null;
        try {
            fontNames = am.list(ASSET_FONTS_DIR);
            for (int i = 0; i < fontNames.length; i++) {
                // Strips the suffix so the name round-trips through getFont, which appends it
                // again; if listing the folder throws, the method returns null.
                fontNames[i] = fontNames[i].replaceAll(FONT_TYPE, "");
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return fontNames;
    }
    
    public static Typeface getFont(Context context, String fontName) {
        String assetPath = ASSET_FONTS_DIR + "/" + fontName + FONT_TYPE;
        Typeface typeface = Typefaces.get(context, assetPath);
        // A null result is replaced by a normal-style default face, so callers always receive a
        // Typeface.
        if (typeface == null) {
            typeface = Typeface.create("", Typeface.NORMAL);
        }
        return typeface;
    }

}
