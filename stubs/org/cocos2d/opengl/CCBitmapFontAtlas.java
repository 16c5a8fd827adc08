// Part of the org.cocos2d engine stand-in (stubs/): a label in the typeface loaded from a font asset.
package org.cocos2d.opengl;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;

public class CCBitmapFontAtlas extends CCLabel {
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private CCBitmapFontAtlas(String text, Typeface typeface) {
        super(text, typeface, 32);
    }

    /** The font file is an asset of that name, read as a TrueType font. */
    public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fontFile) {
        Typeface tf = typefaces.get(fontFile);
        if (tf == null) {
            tf = Typeface.createFromAsset(CCDirector.sharedDirector().getOpenGLView().getContext().getAssets(), fontFile);
            typefaces.put(fontFile, tf);
        }
        return new CCBitmapFontAtlas(text, tf);
    }
}
