// Part of the org.cocos2d engine stand-in (stubs/): a node that draws a string with a typeface.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.protocols.CCLabelProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode implements CCLabelProtocol {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

    protected CCLabel(String text, Typeface typeface, float size) {
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        setString(text);
    }

    public static CCLabel makeLabel(String text, String fontName, float size) {
        return new CCLabel(text, Typeface.create(fontName, Typeface.NORMAL), size);
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** The content size is the measured text, one line per '\n'. */
    public void setString(String s) {
        text = s == null ? "" : s;
        String[] lines = text.split("\n", -1);
        float width = 0;
        for (String line : lines)
            width = Math.max(width, paint.measureText(line));
        setContentSize(CGSize.make(width, lines.length * lineHeight()));
    }

    public String getString() {
        return text;
    }

    public void setColor(ccColor3B c) {
        color = ccColor3B.ccc3(c.r, c.g, c.b);
    }

    /**
     * This stub draws the text itself on an Android Canvas, flipping the y axis so lines read
     * upright with y pointing up, while the engine renders a label as an OpenGL texture.
     */
    @Override
    public void draw(Canvas canvas) {
        paint.setARGB(Math.max(0, Math.min(255, opacity)), color.r, color.g, color.b);
        String[] lines = text.split("\n", -1);
        canvas.save();
        canvas.translate(0, getContentSize().height);
        canvas.scale(1, -1);
        for (int i = 0; i < lines.length; i++)
            canvas.drawText(lines[i], 0, i * lineHeight() - paint.getFontMetrics().ascent, paint);
        canvas.restore();
    }
}
