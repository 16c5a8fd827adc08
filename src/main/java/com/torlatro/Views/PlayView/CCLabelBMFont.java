/*
 * A menu-item label that draws text with a bitmap font atlas and also keeps the last caption as a
 * plain string. Both factories build the atlas from the string and set the caption, so getCaption
 * works right after creation.
 */
package com.torlatro.Views.PlayView;

import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.protocols.CCLabelProtocol;

public class CCLabelBMFont extends CCMenuItemLabel
{
	private String _text;

	protected CCLabelBMFont(CCLabelProtocol label, CCNode target,
			String selector)
	{
		super(label, target, selector);
	}

	public static CCLabelBMFont labelWithString(String str, String fontFilePath)
	{
		CCBitmapFontAtlas bf = CCBitmapFontAtlas.bitmapFontAtlas(str, fontFilePath);
		// There is no target and an empty selector, so the label works as plain text and not as a
		// button.
		CCLabelBMFont bmf = new CCLabelBMFont(bf, null, "");
		bmf.setCaption(str);
		
		return bmf;
	}
	
	public static CCLabelBMFont labelWithString(String str, String fontFilePath, CCNode target, String selector)
	{
		CCBitmapFontAtlas bf = CCBitmapFontAtlas.bitmapFontAtlas(str, fontFilePath);
		CCLabelBMFont bmf = new CCLabelBMFont(bf, target, selector);
		bmf.setCaption(str);
		
		return bmf;
	}

	/**
	 * The text is stored in _text alongside the atlas update, so getCaption returns this string
	 * without reading it back from the label.
	 */
	public void setCaption(String str)
	{
		setString(str);
		_text = str;
	}

	public String getCaption()
	{
		return _text;
	}
}
