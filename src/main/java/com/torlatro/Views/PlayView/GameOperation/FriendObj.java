/*
 * A group of units of one of five kinds, drawn as an animated sprite. The constructor loads that
 * kind's frames into list 0 of m_animFrames and, for wizards only, a hidden magic particle.
 * animation() runs once per tick while m_nManCount is positive: it first advances owned arrows
 * through childAnimation, then runs the kind's cycle, calling back into the parent PlayLayer to
 * shoot, heal or explode. Wizards need a set order of calls: setMagicAim shows the particle,
 * setparticleAngle points it, shoot launches it, and animation flies it until it falls below
 * ENEMYAPPEAR_LINE.
 */
package com.torlatro.Views.PlayView.GameOperation;

import com.torlatro.Common.GameUtil;
import com.torlatro.Views.PlayView.PlayLayer;

import java.util.ArrayList;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class FriendObj extends GameObject 
{
	public static final int kFriendTypeDefenderMan = 0;
	public static final int kFriendTypeBomberMan = 1;
	public static final int kFriendTypeArcherMan = 2;
	public static final int kFriendTypeRepairMan = 3;
	public static final int kFriendTypeWizardMan = 4;
	public static final int kFriendTypeCount = 5;
	
	int m_nWalkTick = 0;
	int m_nRepairTick = 1;
	
	public FriendObj( int type, int nCount )
	{
		m_nType = type;
		m_nMoveCount = 0;
		m_nActionCount = 0;
		m_bAim = true;
		
		// Ten frame lists are created, but only index 0 is filled and read.
		for (int i = 0; i < 10; i++) {
			m_animFrameOne = new ArrayList<CCSpriteFrame>();
			m_animFrames.add(m_animFrameOne);
		}
		switch (m_nType) {
		case kFriendTypeDefenderMan:
			// set frame
			for (int i = 0; i < 12; i++) {
				CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(String.format("Images/PlayView/Animation/defender/defender%02d.png", i+1));
				m_animFrames.get(0).add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getContentSize().width,tex.getContentSize().height),CGPoint.zero()));
			}
			break;
		case kFriendTypeBomberMan:
			for (int i = 0; i < 9; i++) {
				CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(String.format("Images/PlayView/Animation/bomber/bomber%02d.png", i+1));
				m_animFrames.get(0).add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getContentSize().width,tex.getContentSize().height),CGPoint.zero()));
			}
			break;
		case kFriendTypeArcherMan:
			for (int i = 0; i < 38; i++) {
				CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(String.format("Images/PlayView/Animation/archer/archer%02d.png", i+1));
				m_animFrames.get(0).add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getContentSize().width,tex.getContentSize().height),CGPoint.zero()));
			}
			// Archers start with the action counter at the frame count and a start frame from
			// rand()%10, so groups do not fire in step.
			m_nActionCount = m_animFrames.get(0).size();

			m_nMoveCount = GameUtil.rand()%10;
			break;
		case kFriendTypeRepairMan:
			for (int i = 0; i < 10; i++) {
				CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(String.format("Images/PlayView/Animation/repairmen/repairmen%02d.png", i+1));
				m_animFrames.get(0).add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getContentSize().width,tex.getContentSize().height),CGPoint.zero()));
			}
			break;
		case kFriendTypeWizardMan:
			for (int i = 0; i < 12; i++) {
				CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(String.format("Images/PlayView/Animation/wizard/wizard%02d.png", i+1));
				m_animFrames.get(0).add(CCSpriteFrame.frame(tex, CGRect.make(0, 0, tex.getContentSize().width,tex.getContentSize().height),CGPoint.zero()));
			}
			break;
		default:
			break;
		}
		// type must be one of the five kinds; any other value leaves list 0 empty, and this get(0)
		// throws.
		CCSpriteFrame frame = m_animFrames.get(0).get(0);
		setDisplayFrame(frame);
		
		this.setPosition(GameUtil.SHCCP(GameUtil.WALL_BORDER(300), 300));
		
		if (m_nType == kFriendTypeWizardMan) {
			// The particle tier comes from GameUtil's m_nBloodType; g_GameUtils is a field
			// initializer, so it is already set when this body runs.
			m_particle = new SHParticleMagic(g_GameUtils.m_nBloodType);
			this.addChild(m_particle, 10);
			m_particle.setVisible(false);
			
			m_particle.setSpeedVar(0);
			m_particle.setPosition(CGPoint.ccp(this.getContentSize().width / 4, this.getContentSize().height / 2));
			m_particle.setAngle(180);
			m_particle.setScale(GameUtil.g_ScreenScaleWidth * 4);
		}
		// If nCount is 0 or less, m_nManCount stays 0 and animation() does nothing until
		// setManCount gives a positive count.
		if (nCount > 0) {
			m_nManCount = nCount;
		}
	}	

	public void animation()
	{
		if (m_nManCount > 0) {
			childAnimation();
			
			int nAnimationCnt = m_animFrames.get(0).size();
			switch (m_nType) {
			case kFriendTypeDefenderMan:
			case kFriendTypeBomberMan:
				// The tick goes 1, then 2 (reset to 0), then 1 again, so walkers advance a frame
				// and step 1.8 px right on every second call.
				m_nWalkTick ++;
				if (m_nWalkTick % 2 == 0) {
					m_nWalkTick = 0;
					if (m_nMoveCount >= nAnimationCnt)
						m_nMoveCount = 0;
					
					CCSpriteFrame displayFrame = m_animFrames.get(0).get(m_nMoveCount);
					
					this.setDisplayFrame(displayFrame);
					
					m_nMoveCount++;
					
					setPosition(CGPoint.ccp(this.getPosition().x + 1.8f, this.getPosition().y));
				}
				break;
			case kFriendTypeArcherMan:
				// Frames play one per call. When m_nMoveCount equals the frame count, the archer
				// fires one Bullet from its own position. After that it idles until m_nActionCount
				// passes 300/m_nManCount.
				if (m_nMoveCount < nAnimationCnt) {
					CCSpriteFrame displayFrame = m_animFrames.get(0).get(m_nMoveCount);
					
					this.setDisplayFrame(displayFrame);
					
					m_nMoveCount++;
				} else
				if (m_nMoveCount == nAnimationCnt) {
					CCSpriteFrame displayFrame = m_animFrames.get(0).get(0);
					
					this.setDisplayFrame(displayFrame);
					((PlayLayer)parent_).shootArcher();
					
					Bullet arrow = new Bullet (kParentTypeApache, kBulletTypeArrow, this);
					arrow.setPosition(this.getPosition());
					((PlayLayer)parent_).addCustChild(arrow);
					
					m_ArrowList.add(arrow);
					m_nMoveCount++;
				} else 
				if (m_nActionCount > (300/m_nManCount)) {/* move the standby frame */
					m_nMoveCount = GameUtil.rand()%8;
					m_nActionCount = 0;
				}
				m_nActionCount ++;
				break;
			case kFriendTypeRepairMan:
				// The tick starts at 1, so the very first call already advances a frame.
				m_nRepairTick ++;
				if (m_nRepairTick % 2 == 0) {
					m_nRepairTick=0;
					// Frames 0 to 9 show on the first ten advancing calls. The eleventh restarts
					// at frame 0 and heals, so there is one heal per ten advancing calls, which is
					// twenty animation calls.
					if (m_nMoveCount>=nAnimationCnt) {
						m_nMoveCount = 0;
						
						PlayLayer playView = ((PlayLayer)parent_);
						int nAddLife = 0;
						// Heal by group size: 1-5 gives 25, 6-20 gives 50, 21-50 gives 250, 51-100
						// gives 500, and above 100 gives nothing. setManCount caps repairers at
						// 20, so through it only the first two tiers apply.
						if (m_nManCount <= 5)		nAddLife = 25; else
						if (m_nManCount <= 20)		nAddLife = 50; else
						if (m_nManCount <= 50)		nAddLife = 250; else
						if (m_nManCount <= 100)		nAddLife = 500; 
						playView.setLife(playView.m_nLife + nAddLife);
					}
					
					CCSpriteFrame displayFrame = m_animFrames.get(0).get(m_nMoveCount);
					
					this.setDisplayFrame(displayFrame);
					m_nMoveCount++;
				}
				break;
			case kFriendTypeWizardMan:
				// m_bAim is false only after shoot(). The cast frames then play once and stay on
				// the last one, while the particle moves on every call.
				if (m_bAim == false) {
					if (m_nMoveCount < nAnimationCnt) {
						CCSpriteFrame displayFrame = m_animFrames.get(0).get(m_nMoveCount);
						
						this.setDisplayFrame(displayFrame);
						m_nMoveCount++;
					}
					
					// The particle's angle holds the travel direction plus 180 degrees, so
					// emission trails behind, and its speed variance holds the flight speed.
					float rad = ccMacros.CC_DEGREES_TO_RADIANS(180+m_particle.getAngle());
					float xSpeed = (float)(m_particle.getSpeedVar() * Math.cos(rad));
					float ySpeed = (float)(m_particle.getSpeedVar() * Math.sin(rad));
					// Gravity takes 2 off the vertical speed each call. For example, launched at
					// 30 with angle 180 (travelling straight right), the velocity becomes (30,-2),
					// a speed of about 30.07.
					ySpeed = ySpeed - 2;
					
					m_particle.setSpeedVar(CGPoint.ccpLength(CGPoint.ccp(xSpeed,ySpeed)));
					
					// This step moves by the new speed along the previous direction; the bent
					// direction is stored just below and is used from the next call.
					m_particle.setPosition(CGPoint.ccp((float)(m_particle.getPosition().x + (m_particle.getSpeedVar()) * Math.cos(rad)),
							(float)(m_particle.getPosition().y + (m_particle.getSpeedVar()) * Math.sin(rad))));
					
					m_particle.setAngle(180 + ccMacros.CC_RADIANS_TO_DEGREES(CGPoint.ccpToAngle(CGPoint.ccp(xSpeed,ySpeed))));
					
					CGPoint curPt = convertToWorldSpace(m_particle.getPosition().x,m_particle.getPosition().y);
					// Landing is tested in world space. The particle then returns hidden to the
					// hand position, and m_bAim halts the flight until the next shoot.
					if ((curPt.y < ENEMYAPPEAR_LINE)) {
						m_particle.setAngle(180);
						m_particle.setVisible(false);
						m_particle.setPosition(CGPoint.ccp(this.getContentSize().width / 4, this.getContentSize().height / 2));
						
						((PlayLayer)parent_).magicExplod(curPt);
						
						m_bAim = true;
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void setManCount( int nCount )
	{
		if (m_nType == FriendObj.kFriendTypeArcherMan) {
			// Archers are capped at 5 and every other kind at 20; zero or a negative count hides
			// the sprite and stops animation().
			if (nCount > 5) {
				nCount = 5;
			}
		} else 
		if (nCount > 20)	nCount = 20;
		
		if ( nCount <= 0 ) {
			setVisible(false);
			m_nManCount = 0;
		} else {
			setVisible(true);
			m_nManCount = nCount;
		}
	}
	public void setMagicAim()
	{
		// Only a hidden particle is reset, so calling this during flight changes nothing;
		// m_particle exists only for wizards.
		if (m_particle.getVisible() == false) {
			m_particle.setVisible(true);
			m_bAim = true;
			
			m_particle.setSpeedVar(0);
			m_particle.setPosition(CGPoint.ccp(this.getContentSize().width / 4, this.getContentSize().height / 2));
			m_particle.setAngle(180);
		}
	}
	public void setparticleAngle(CGPoint pt)
	{
		if (m_nType == FriendObj.kFriendTypeWizardMan){
			// Direction in degrees, within (-180,180], from the particle (its local position added
			// to the wizard's position) toward pt.
			float angle = CGPoint.ccpToAngle(CGPoint.ccpSub(pt, CGPoint.ccpAdd(getPosition(), m_particle.getPosition())));
			angle = ccMacros.CC_RADIANS_TO_DEGREES(angle);
			// Angles within 100 degrees of 0 are pushed out to ±100, e.g. 30 becomes 100 and -45
			// becomes -100. Since flight runs at this angle plus 180, travel stays within 80
			// degrees of +x.
			if (angle >= 0 && angle < 100)
				angle = 100;
			if (angle < 0 && angle > -100)
				angle = -100;
			m_particle.setAngle(angle);
		}
	}
	public void shoot()
	{
		if (m_nType == FriendObj.kFriendTypeWizardMan) {
			// Launch speed is 30 px per call; clearing m_bAim starts the flight in animation(),
			// and setting m_nMoveCount to 0 replays the cast frames.
			m_particle.setSpeedVar(30);
			
			m_bAim = false;
			m_nMoveCount = 0;
		}
	}
	
	public int m_nType;
	ArrayList<CCSpriteFrame> m_animFrameOne;
	ArrayList<ArrayList<CCSpriteFrame>> m_animFrames = new ArrayList<ArrayList<CCSpriteFrame>>();
	/**
	 * Frame index into list 0; for archers, values past the frame count mark firing or idling.
	 */
	public int m_nMoveCount;
	
	SHParticleMagic m_particle;
	/**
	 * Archer idle counter, compared against 300/m_nManCount.
	 */
	public int m_nActionCount;

	public int m_nManCount;
	
	private GameUtil g_GameUtils = GameUtil.shareGameUtil();
	boolean m_bAim;
}
