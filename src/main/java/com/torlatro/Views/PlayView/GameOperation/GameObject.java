/*
 * Base class for animated units: it holds shared type constants, the ENEMYAPPEAR_LINE height and
 * the list of bullets a unit has fired.
 */
package com.torlatro.Views.PlayView.GameOperation;

import com.torlatro.Common.GameUtil;

import java.util.ArrayList;

public class GameObject extends SHSprite
{
	public static final int kParentTypeApache = 0;
	public static final int kParentTypeTarget = 1;

	public static final int kBulletTypeArrow = 0;
	public static final int kBulletTypeFireArrow = 1;
	public static final int kBulletTypeStone = 2;
	public static final int kBulletTypeCount = 3;
	
	public static float ENEMYAPPEAR_LINE = GameUtil.SHRealHeight(180); 

	public float m_speed;
	public float m_aspect;
	
	void childAnimation()
	{
		// Walks from the end because a bullet's onTime may remove that bullet from this list; a
		// forward walk would skip the next element.
		for (int i = m_ArrowList.size() - 1; i >= 0; i--) {
			m_ArrowList.get(i).onTime();
		}
	}
	
	int m_nWeaponType;
	float m_nHealth;
	protected ArrayList<Bullet> m_ArrowList = new ArrayList<Bullet>();
}
