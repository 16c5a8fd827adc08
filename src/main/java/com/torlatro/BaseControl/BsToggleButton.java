/*
 * Builds a two-state toggle from two images as one CCMenuItemToggle inside a menu. setState and
 * state read or set that toggle as the menu's first child, with index 0 meaning on.
 */
package com.torlatro.BaseControl;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class BsToggleButton extends CCMenu{
	public BsToggleButton(){
		super();
	}
	 
	//draw a image
	public BsToggleButton buttonWithImage(String imageON,String imageOFF,  CCNode target,String sel){
		CCSprite imageOnSprite = CCSprite.sprite(imageON);		
		CCSprite imageOffSprite = CCSprite.sprite(imageOFF);
		imageOnSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		imageOffSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		
		// The two items swap the same sprites between normal and selected, so each state's pressed
		// look shows the other state's image.
		CCMenuItem itemOn = CCMenuItemSprite.item( imageOnSprite, imageOffSprite, null,null);
		CCMenuItem itemOff = CCMenuItemSprite.item( imageOffSprite,imageOnSprite, null,null);
		// The toggle calls sel on the target.
		CCMenuItemToggle menuItem = CCMenuItemToggle.item(target,sel,itemOn,itemOff);	  
		 BsToggleButton menu = new BsToggleButton();
		 menu.addChild(menuItem);
		 return menu;
	}
	public void setEnable(boolean bEnable){
		setIsTouchEnabled(bEnable);
        if(bEnable){
    		this.setOpacity(255);
    	}else{
    		this.setOpacity(80);
    	}
	}

	
	public void setState(boolean bState){
		// Requires the toggle at child index 0, so an empty menu throws; requests on a hidden or
		// disabled toggle are ignored.
		CCMenuItemToggle item = (CCMenuItemToggle)children_.get(0);
		if(item.getVisible() && item.isEnabled()){
			if(bState){
				item.setSelectedIndex(0);
			}else{
				item.setSelectedIndex(1);
			}
		}

	}
	
	public boolean state(){
		CCMenuItemToggle item = (CCMenuItemToggle)children_.get(0);
		return (item.selectedIndex() == 0);
	}
	 
}
