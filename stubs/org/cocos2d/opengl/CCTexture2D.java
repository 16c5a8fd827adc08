// Part of the org.cocos2d engine stand-in (stubs/): a decoded image.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    /**
     * Here this only sets the Bitmap config that CCTextureCache decodes with; no GL texture is
     * ever made.
     */
    private static Bitmap.Config defaultFormat = Bitmap.Config.ARGB_8888;
    private final Bitmap bitmap;

    public CCTexture2D(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
        defaultFormat = format;
    }

    public static Bitmap.Config defaultAlphaPixelFormat() {
        return defaultFormat;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public CGSize getContentSize() {
        return CGSize.make(bitmap.getWidth(), bitmap.getHeight());
    }
}
