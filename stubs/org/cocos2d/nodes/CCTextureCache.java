// Part of the org.cocos2d engine stand-in (stubs/): decodes each asset image once.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();
    private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    /** A missing or unreadable asset fails loudly. */
    public CCTexture2D addImage(String path) {
        CCTexture2D tex = textures.get(path);
        if (tex != null)
            return tex;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = CCTexture2D.defaultAlphaPixelFormat();
        opts.inScaled = false;
        try (InputStream in = CCDirector.sharedDirector().getOpenGLView().getContext().getAssets().open(path)) {
            tex = new CCTexture2D(BitmapFactory.decodeStream(in, null, opts));
        } catch (IOException e) {
            throw new IllegalStateException("missing image asset " + path, e);
        }
        // BitmapFactory.decodeStream returns null for data it cannot decode, so that case is
        // caught here, and nothing is cached for it.
        if (tex.getBitmap() == null)
            throw new IllegalStateException("unreadable image asset " + path);
        textures.put(path, tex);
        return tex;
    }
}
