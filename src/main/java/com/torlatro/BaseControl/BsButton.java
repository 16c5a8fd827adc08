/*
 * Wraps cocos2d menu items in a CCMenu subclass so a clickable button can be built in one call.
 * The sources are image files, sprite images with a caption, or a sprite plus a font-item label.
 * Each factory creates an item wired to a target and selector name, puts it in a fresh BsButton
 * and returns that menu. setEnable then switches touch handling, the child items and the opacity
 * together.
 */
package com.torlatro.BaseControl;

import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

//扩展Menu类，便于使用
public class BsButton extends CCMenu{
	BsButton(){
		super();
	}
	
	/**
	 * The anchor point is set to (0,0), so a position given later refers to the menu's lower-left
	 * corner.
	 */
	public static BsButton buttonWithImage(String normalImage,
		    String selectedImage,  CCNode target,String sel){
		 CCMenuItemImage menuItem = CCMenuItemImage.item(normalImage, selectedImage,target,sel);
		 BsButton menu = new BsButton();
		 menu.addChild(menuItem);
		 menu.setAnchorPoint(CGPoint.ccp(0,0));
		 return menu;
	}

	public BsButton buttonWithImage(String normalImage,
		    String selectedImage,
		    String disabledImage,
		    CCNode target,String sel){
		 CCMenuItemImage menuItem = CCMenuItemImage.item(normalImage, selectedImage,disabledImage,target,sel);
		 BsButton menu = new BsButton();
		 menu.addChild(menuItem);
		 menu.setAnchorPoint(CGPoint.ccp(0,0));
		 return menu;
	}
	
	/**
	 * The caption goes at the item rect's origin plus its full width and height: a rect at (0,0)
	 * sized 100x40 puts the label at (100,40). Unlike the image factories, this one leaves the
	 * anchor point as it is.
	 */
	public BsButton buttonWithString(String title,String normalImage,String selectedImage,CCNode target,String sel){
		CCSprite normalSprite = CCSprite.sprite(normalImage);
		CCSprite selectSprite = CCSprite.sprite(selectedImage);
		CCMenuItem menuItem = CCMenuItemSprite.item(normalSprite,selectSprite,target, sel);
		CCLabel label = CCLabel.makeLabel(title, "Arial", 24);
		CGRect rtItem = menuItem.rect();
		CGSize szItem = CGSize.make(CGRect.width(rtItem), CGRect.height(rtItem));
		label.setPosition(CGPoint.ccp(rtItem.origin.x + szItem.width ,rtItem.origin.y + szItem.height) );
		menuItem.addChild(label);
		BsButton menu = new BsButton();
		menu.addChild(menuItem);
		return menu;
	}
	
	//设置默认字体 PureButton
	public static BsButton buttonWithString(String title,String normalImage,String selectedImage,  CCNode target,String sel,int tag){
		CCSprite normalSprite = CCSprite.sprite(normalImage);
		CCSprite selectSprite = CCSprite.sprite(selectedImage);
		CCMenuItem menuItem = CCMenuItemSprite.item(normalSprite,selectSprite,target, sel);
		menuItem.setTag(tag);
		// These are static defaults on CCMenuItemFont, so they also affect font items created
		// later. They must be set before item.
		CCMenuItemFont.setFontSize(20);
		CCMenuItemFont.setFontName("Courier New");
		// Both items share the target, selector and tag, so tapping the sprite or the caption
		// calls the same selector, and the handler can tell buttons apart by tag.
		CCMenuItem labelItem = CCMenuItemFont.item(title, target, sel);
		labelItem.setTag(tag);
		BsButton menu = new BsButton();
		menu.addChild(menuItem);
		menu.addChild(labelItem);
		menu.setTag(tag);
		return menu;
	}

	/**
	 * Every child must be a CCMenuItem or the cast fails; disabled buttons are drawn at opacity
	 * 150 of 255.
	 */
	public void setEnable(boolean bEnable){
		setIsTouchEnabled(bEnable);
        List<CCNode> cl = getChildren();
        for(int i = 0; i < cl.size(); ++i){
        	CCMenuItem childItem = (CCMenuItem)cl.get(i);
        	childItem.setIsEnabled(bEnable);
        }		
        if(bEnable){
    		this.setOpacity(255);
    	}else{
    		this.setOpacity(150);
    	}
	}
}
