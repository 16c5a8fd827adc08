/*
 * Runs one round of the defence game: the constructor builds the HUD, buildings, friendly units,
 * damage overlays and sun, then schedules processGame every 0.05 s. Each tick paces spawn attempts
 * through appearEnemy, moves the sun, animates friendly units and fills the mana bar. Touch
 * handlers let a single tap grab and drag an enemy or aim the wizard, and a double tap on a
 * building turns one prisoner into a unit. The round ends in appearEnemy once kills reach the
 * total, which writes counts back to the GameUtil singleton and opens CompleteLayer, or in setLife
 * at zero health, which opens GameOverLayer. The static fields s_bWizardAim and s_pointPrev carry
 * state from touch-began through moved to ended.
 */
package com.torlatro.Views.PlayView;

import android.view.MotionEvent;

import com.torlatro.BaseControl.BsButton;
import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.R;
import com.torlatro.Views.PlayView.GameOperation.EnemyObj;
import com.torlatro.Views.PlayView.GameOperation.Explosion;
import com.torlatro.Views.PlayView.GameOperation.FriendObj;
import com.torlatro.Views.PlayView.GameOperation.SHSprite;
import com.torlatro.Views.PlayView.IntermissionLayer.CompleteLayer;
import com.torlatro.Views.PlayView.IntermissionLayer.GameOverLayer;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class PlayLayer extends ScaleLayer {

	/**
	 * Current wall health. It is changed only through setLife, which compares the old value with
	 * the new one to decide whether to show the repair mark.
	 */
	public float m_nLife;
	/**
	 * Caps the enemies alive at once (spawned minus killed) in appearEnemy, and also caps the unit
	 * count each building can reach in the touchBuilding methods.
	 */
	public static final int MAX_APPEAR_NUM = 20;
	/**
	 * Prisoners spent per bomber; setPrisonerCount shows the bomb button only at or above this
	 * count.
	 */
	public static final int BOMB_NEED = 1;
	/**
	 * Prisoners spent per defender squad; the knife button is shown only at or above this count.
	 */
	public static final int DEFENDER_NEED = 3;
	/**
	 * Mana from 0 to 1000. A full bar lets a tap on the wizard start aiming.
	 */
	public float m_nMagicReady;
	/**
	 * Kills in this round only. The label adds the stored total from earlier rounds.
	 */
	public int m_nKilledCount;
	/**
	 * Prisoners free to spend, clamped at 0 by setPrisonerCount. Prisoners held in
	 * m_buildingprison are counted apart and only added in when the round ends.
	 */
	public int m_nPrisonerCount;
	Background m_background;
	// GameUtil
	GameUtil g_GameUtils = GameUtil.shareGameUtil();
	// Friends
	FriendObj[] m_friendArrow = new FriendObj[4];
	/**
	 * Spawn attempts since the last forced siege. Used only once possibleType reaches 5.
	 */
	int m_nSpawnsSinceSiege;
	private int m_nTicksSinceSpawn;
	/**
	 * Event time of a pending first tap, or -1 when none is pending. It is reset after a double
	 * tap so that a third quick tap starts a new pair.
	 */
	long prevTouchBeganTime = -1;
	FriendObj m_friendRepair;
	FriendObj m_friendWizard;
	/**
	 * At most one defender squad exists at a time. attack returns early while this is set, and
	 * processGame clears it once the squad walks off the right edge.
	 */
	FriendObj m_friendDefenders; // support man
	/**
	 * A second bomb press while this is set detonates the bomber instead of sending a new one.
	 */
	FriendObj m_friendBomber; // support man
	// Buildings
	CCSprite m_buildingAcher;
	CCSprite m_buildingRepaire;
	CCSprite m_buildingMagic;
	Prison m_buildingprison;
	// text
	CCLabelBMFont m_labelKilledCnt;
	CCLabelBMFont m_labelPrisonerCnt;
	CCLabelBMFont m_labelMagicCount;
	CCLabelBMFont m_labelRepairCount;
	CCLabelBMFont m_labelArcherCount;
	// EnemyObject
	EnemyObj m_catchedEnemy;

	// Button
	BsButton m_btnDefender;
	BsButton m_btnBomb;

	// ProgressBar
	SHProgress m_prgsHealth;
	SHProgress m_prgsMana;
	// PauseView
	PauseView m_PauseView;

	int m_nTick;
	ArrayList<CCSpriteFrame> m_arrayEnemy;
	/**
	 * Enemies spawned so far in this round.
	 */
	int m_nEnemyCnt;
	/**
	 * Round length in kills, set in the constructor to 40 + 10 * round. For example, round 2 gives
	 * 60.
	 */
	int m_nTotalEnemy;

	/**
	 * True only while the constructor runs, so the first setLife call does not play the
	 * repair-mark animation.
	 */
	boolean m_bGameLoad;
	/**
	 * Last siege enemy spawned, used to hold back a new siege while that one is still far
	 * off-screen. It is static and so reset to null in the constructor.
	 */
	static EnemyObj oldSiegeObj;
	// CCSprie
	SHSprite m_spSun;

	// demage
	SHSprite m_damage1;
	SHSprite m_damage2;
	SHSprite m_damage3;
	SHSprite m_damage4;
	SHSprite m_damage5;
	CCSprite m_sprRepairMark;
	/**
	 * Sun movement in pixels per tick.
	 */
	float m_speedSun;

	/**
	 * Set on touch-began when a full-mana wizard is tapped. Touch-moved then steers the aim and
	 * touch-ended fires.
	 */
	static boolean s_bWizardAim;
	/**
	 * Last touch position in GL coordinates. Touch-moved uses it for the drag direction and
	 * distance.
	 */
	static CGPoint s_pointPrev;

	/**
	 * The order of steps matters here. m_nTotalEnemy must be set before createObject, which uses
	 * it for the sun speed. createObject must run before the setters, which write to its labels,
	 * bars and buttons. m_bGameLoad stays true around setLife so the starting health shows no
	 * repair mark.
	 */
	public PlayLayer() {
		super();
		this.setIsTouchEnabled(true);
		m_nEnemyCnt = 0;
		m_nTick = 0;
		// For example, round 0 gives 40 enemies and round 3 gives 70.
		m_nTotalEnemy = 40 + 10 * g_GameUtils.m_nRound;
		m_bGameLoad = true;

		createObject();
		setLife(g_GameUtils.m_nHealth);
		setKilledCount(0);
		setPrisonerCount(g_GameUtils.m_nPrisonerCount);
		// Drives the game loop at 20 ticks per second. Timings such as nAppear and the sun speed
		// are counted in these ticks.
		schedule("processGame", 0.05f);
		oldSiegeObj = null;
		m_bGameLoad = false;
		g_GameUtils.playBackgroundMusic(R.raw.play);
	}

	@Override
	public void registerWithTouchDispatcher()
	{
		// intentionally left empty
	}

	/**
	 * Splits archers into four groups of up to five, drawn in a diagonal from (230, 280) down to
	 * (125, 160). When the archery pit is not owned, all four slots stay null.
	 */
	public void createArcheries(int archeryCount) {
		for (int i = 0; i < 4; i++) {
			m_friendArrow[i] = null;
			if (g_GameUtils.m_bArcheryPit) {
				// Group i holds at most five of archeryCount - 5 * i. For example, 12 gives 5, 5, 2
				// and 0, and groups at 0 or below start hidden.
				m_friendArrow[i] = new FriendObj(FriendObj.kFriendTypeArcherMan, Math.min(5, archeryCount - i * 5));
				addCustChild(m_friendArrow[i], 10);
				m_friendArrow[i].setPosition(GameUtil.SHCCP(230 - i * 35,
						280 - i * 40));
				if (archeryCount - i * 5 <= 0) {
					m_friendArrow[i].setVisible(false);
				}
			}
		}
		if (m_labelArcherCount != null)
			m_labelArcherCount.setString(String.format("%d", archeryCount));
	}

	/**
	 * Builds every node once per round. Each optional building, with its label and unit, is
	 * created only when its GameUtil flag is set. Later code relies on this pairing: a building
	 * sprite exists only if its unit does.
	 */
	public void createObject() {

		// Background
		m_background = new Background();
		// Z -100 keeps the background behind every other node.
		addChild(m_background, -100);

		// Label for Killedcnt
		CCSprite labelKill = CCSprite
				.sprite("Images/PlayView/TopToolBar/killcount.png");
		labelKill.setPosition(GameUtil.SHCCP(370, 710));
		addCustChild(labelKill, 0);
		m_labelKilledCnt = CCLabelBMFont.labelWithString("x 0",
				"bitmapFontTest4.fnt");
		m_labelKilledCnt.setColor(ccColor3B.ccc3(151, 122, 88));
		addChild(m_labelKilledCnt, 0);
		m_labelKilledCnt.setScale(GameUtil.g_ScreenScaleWidth * 1.9f);
		m_labelKilledCnt.setPosition(GameUtil.SHCCP(530, 710));

		// ProgressBar
		m_prgsHealth = new SHProgress(
				"Images/PlayView/TopToolBar/sw_s_healthbar_back.png",
				"Images/PlayView/TopToolBar/sw_s_healthbar_f.png",
				g_GameUtils.m_nMaxHealth, m_nLife);
		// The bar is created with m_nLife still 0; the setLife call in the constructor then fills
		// it.
		addCustChild(m_prgsHealth, 6);
		m_prgsHealth.setPosition(GameUtil.SHCCP(878, 718));
		m_prgsHealth.setScaleX(GameUtil.g_ScreenScaleWidth * 0.4f);
		m_prgsHealth.setScaleY(GameUtil.g_ScreenScaleHeight * 0.4f);

		// The mana bar is created only with the wizard school, matching m_friendWizard, so
		// setMagicReady is reached only when both exist.
		if (g_GameUtils.m_bWizardSchool) {
			m_prgsMana = new SHProgress(
					"Images/PlayView/TopToolBar/sw_s_manabar_back.png",
					"Images/PlayView/TopToolBar/sw_s_manabar_f.png", 1000,
					m_nMagicReady);
			addCustChild(m_prgsMana, 6);
			m_prgsMana.setPosition(GameUtil.SHCCP(878, 648));
			m_prgsMana.setScaleX(GameUtil.g_ScreenScaleWidth * 0.4f);
			m_prgsMana.setScaleY(GameUtil.g_ScreenScaleHeight * 0.4f);
		}

		BsButton btnPause = BsButton
				.buttonWithImage(
						"Images/PlayView/BottomToolbar/pause_nor.png",
						"Images/PlayView/BottomToolbar/pause_down.png", this,
						"pause");
		addCustChild(btnPause, 1);

		m_btnDefender = BsButton
				.buttonWithImage(
						"Images/PlayView/BottomToolbar/knife_nor.png",
						"Images/PlayView/BottomToolbar/knife_down.png", this,
						"attack");
		addCustChild(m_btnDefender, 1);
		// Stays hidden until setPrisonerCount finds at least DEFENDER_NEED prisoners.
		m_btnDefender.setVisible(false);

		m_btnBomb = BsButton
				.buttonWithImage("Images/PlayView/BottomToolbar/bomb_nor.png",
						"Images/PlayView/BottomToolbar/bomb_down.png", this,
						"bomb");
		// Z 10000 keeps the bomb button above the enemies and units while it is active.
		addCustChild(m_btnBomb, 10000);
		m_btnBomb.setVisible(false);

		btnPause.setPosition(GameUtil.SHCCP(50, 40));
		m_btnDefender.setPosition(GameUtil.SHCCP(220, 40));
		m_btnBomb.setPosition(GameUtil.SHCCP(970, 40));

		// Prison & Prisoner
		m_buildingprison = null;
		m_labelPrisonerCnt = null;
		// The prison, its icon and its count label exist only when the prison is owned;
		// ccTouchesEnded checks the same flag before using m_buildingprison.
		if (g_GameUtils.m_bPrison) {
			CCSprite labelPrison = null;
			labelPrison = CCSprite
					.sprite("Images/PlayView/TopToolBar/prisonericon.png");
			labelPrison.setPosition(GameUtil.SHCCP(50, 710));
			addCustChild(labelPrison, 0);
			m_labelPrisonerCnt = CCLabelBMFont.labelWithString("x 0",
					"bitmapFontTest4.fnt");
			m_labelPrisonerCnt.setColor(ccColor3B.ccc3(151, 122, 88));
			addCustChild(m_labelPrisonerCnt, 0);
			m_labelPrisonerCnt.setPosition(GameUtil.SHCCP(180, 710));
			m_labelPrisonerCnt.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);

			m_buildingprison = new Prison(
					"Images/PlayView/Prison/prison_back.png");
			m_buildingprison.initPrisoner(0);
			addCustChild(m_buildingprison, 6);
			m_buildingprison.setScaleX(m_buildingprison.getScaleX() * 2.0f);
			m_buildingprison.setScaleY(m_buildingprison.getScaleY() * 2.0f);
		}
		// Archery Pit
		if (g_GameUtils.m_bArcheryPit) {
			m_buildingAcher = CCSprite
					.sprite("Images/PlayView/Building/archertent.png");
			addCustChild(m_buildingAcher, 4);
			m_buildingAcher.setPosition(GameUtil.SHCCP(147, 407));
			m_labelArcherCount = CCLabelBMFont.labelWithString("0",
					"bitmapFontTest4.fnt");
			m_labelArcherCount.setString(String
					.format("%d", g_GameUtils.m_nArcheryCount));
			addCustChild(m_labelArcherCount, 10);
			m_labelArcherCount.setPosition(GameUtil.SHCCP(147, 420));
		}
		// Called without checking the flag, because createArcheries checks m_bArcheryPit itself.
		createArcheries(g_GameUtils.m_nArcheryCount);

		// Repair Shop
		m_friendRepair = null;
		if (g_GameUtils.m_bRepairShop) {
			m_friendRepair = new FriendObj(FriendObj.kFriendTypeRepairMan, g_GameUtils.m_nRepairemanCount);
			addCustChild(m_friendRepair, 9);
			m_friendRepair.setPosition(GameUtil.SHCCP(420, 392));

			m_buildingRepaire = CCSprite
					.sprite("Images/PlayView/Building/workertent.png");
			addCustChild(m_buildingRepaire, 3);
			m_buildingRepaire.setPosition(GameUtil.SHCCP(222, 441));

			m_labelRepairCount = CCLabelBMFont.labelWithString("0",
					"bitmapFontTest4.fnt");
			m_labelRepairCount.setString(String.format("%d",
					m_friendRepair.m_nManCount));
			m_buildingRepaire.addChild(m_labelRepairCount, 0);
			m_labelRepairCount.setPosition(CGPoint.ccp(m_buildingRepaire
					.getContentSize().width / 2,
					m_buildingRepaire.getContentSize().height / 2));
		}
		// wizard
		m_friendWizard = null;
		if (g_GameUtils.m_bWizardSchool) {
			m_friendWizard = new FriendObj(FriendObj.kFriendTypeWizardMan, g_GameUtils.m_nWizardmanCount);
			addChild(m_friendWizard, 9);
			// The wizard is scaled down on small screens but never scaled up past 1.
			float scale
			= GameUtil.g_ScreenScaleWidth>1
					? 1 : GameUtil.g_ScreenScaleWidth;
					m_friendWizard.setScale(scale);
			m_friendWizard.setPosition(GameUtil.SHCCP(310, 450));

			m_buildingMagic = CCSprite
					.sprite("Images/PlayView/Building/sorctent.png");
			addCustChild(m_buildingMagic, 3);
			m_buildingMagic.setPosition(GameUtil.SHCCP(57, 416));

			m_labelMagicCount = CCLabelBMFont.labelWithString("0",
					"bitmapFontTest4.fnt");
			m_labelMagicCount.setString(String.format("%d",
					m_friendWizard.m_nManCount));
			m_buildingMagic.addChild(m_labelMagicCount, 0);
			m_labelMagicCount.setPosition(CGPoint.ccp(m_buildingMagic
					.getContentSize().width / 2,
					m_buildingMagic.getContentSize().height / 2));
		}

		// Five wall-damage overlays, hidden at first; setLife reveals them as health falls.
		m_damage1 = new SHSprite("Images/PlayView/Background/damage1.png");
		m_damage2 = new SHSprite("Images/PlayView/Background/damage2.png");
		m_damage3 = new SHSprite("Images/PlayView/Background/damage3.png");
		m_damage4 = new SHSprite("Images/PlayView/Background/damage4.png");
		m_damage5 = new SHSprite("Images/PlayView/Background/damage5.png");

		m_damage1.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);
		m_damage2.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);
		m_damage3.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);
		m_damage4.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);
		m_damage5.setScale(GameUtil.g_ScreenScaleWidth * 2.0f);

		m_damage1.setPosition(GameUtil.SHCCP(329, 62));
		m_damage2.setPosition(GameUtil.SHCCP(347, 280));
		m_damage3.setPosition(GameUtil.SHCCP(346, 100));
		m_damage4.setPosition(GameUtil.SHCCP(346, 193));
		m_damage5.setPosition(GameUtil.SHCCP(390, 274));

		m_damage1.setVisible(false);
		m_damage2.setVisible(false);
		m_damage3.setVisible(false);
		m_damage4.setVisible(false);
		m_damage5.setVisible(false);

		addChild(m_damage1, -1);
		addChild(m_damage2, -1);
		addChild(m_damage3, -1);
		addChild(m_damage4, -1);
		addChild(m_damage5, -1);

		m_spSun = new SHSprite("Images/PlayView/Background/sun.png");
		addCustChild(m_spSun, -1);
		m_spSun.setPosition(GameUtil.SHCCP(0, 700));
		// Initial speed spreads the screen width over 1.25 ticks per enemy, then multiplies by
		// 0.05. For example, width 1024 with 40 enemies gives 1024 / 50 * 0.05 = 1.024 px per
		// tick. appearEnemy recalculates it on every spawn.
		m_speedSun = (float) ((GameUtil.g_ScreenWidth
				/ (m_nTotalEnemy * 1.25)) * 0.05);
		m_sprRepairMark = CCSprite
				.sprite("Images/PlayView/Motion/repair25.png");
		addCustChild(m_sprRepairMark);
		m_sprRepairMark.setVisible(false);
	}

	/**
	 * Called from processGame on each spawn attempt. It first checks whether the round is won,
	 * then spawns at most one enemy, subject to the alive cap and the round total.
	 */
	public void appearEnemy() {

		if (m_nTotalEnemy <= m_nKilledCount) {
			unschedule("processGame");
			// call compleate layer.
			g_GameUtils.m_nArcheryCount = 0;
			// upKeep totals every surviving archer, repairman and wizard, and is handed to
			// CompleteLayer.
			int upKeep = 0;
			for (int i = 0; i < 4; i++)
				if (m_friendArrow[i] != null) {
					g_GameUtils.m_nArcheryCount += m_friendArrow[i].m_nManCount;
					upKeep += m_friendArrow[i].m_nManCount;
				}
			if (m_friendRepair != null) {
				g_GameUtils.m_nRepairemanCount = m_friendRepair.m_nManCount;
				upKeep += m_friendRepair.m_nManCount;
			}
			if (m_friendWizard != null) {
				g_GameUtils.m_nWizardmanCount = m_friendWizard.m_nManCount;
				upKeep += m_friendWizard.m_nManCount;
			}
			// Health is stored as at least 1, so the next round never starts at zero.
			if (m_nLife < 1)
				m_nLife = 1;
			g_GameUtils.m_nHealth = (int) m_nLife;
			g_GameUtils.m_nKilledCount += m_nKilledCount;
			// Carried prisoners include both the free ones and those held in the prison building.
			g_GameUtils.m_nPrisonerCount
			= m_nPrisonerCount
			+ (m_buildingprison != null ? m_buildingprison.m_nPrisoner : 0);

			CCScene scene = CompleteLayer.scene(m_nKilledCount, upKeep);
			CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
			CCDirector.sharedDirector().replaceScene(ts);
		}

		ccMacros.CCLOG("m_nTotalEnemy", String.format("%d", m_nTotalEnemy));
		ccMacros.CCLOG("m_nKilledCount", String.format("%d", m_nKilledCount));
		ccMacros.CCLOG("m_nEnemyCnt", String.format("%d", m_nEnemyCnt));
		// Siege condition check

		if (m_nEnemyCnt - m_nKilledCount < MAX_APPEAR_NUM
				&& m_nEnemyCnt < m_nTotalEnemy) {
			// For any round of 0 or more this comes to at least 5 and is capped at 5, so type is
			// rand() % 6, from 0 to 5.
			int possibleType = (g_GameUtils.m_nRound + 10) / 2;
			if (possibleType > 5)
				possibleType = 5;
			int type = GameUtil.rand() % (possibleType + 1);

			if (possibleType >= 5) {
				// m_nSpawnsSinceSiege counts spawn attempts since the last forced siege. Type 5 is
				// forced once rand() % 2 + m_nSpawnsSinceSiege > 4, which means on the 4th or 5th
				// attempt.
				m_nSpawnsSinceSiege++;
				if (GameUtil.rand() % 2 + m_nSpawnsSinceSiege > 4) {
					type = EnemyObj.kEnemyTypeSiege;
					m_nSpawnsSinceSiege = 0;
				}
			}
			// Re-rolls a siege into types 0 to 4 while the previous living siege is still more
			// than a fifth of its width beyond the right edge. This keeps two sieges from queuing
			// off-screen. The re-roll can also give 0.
			if (type == EnemyObj.kEnemyTypeSiege && oldSiegeObj != null
					&& oldSiegeObj.m_nState != EnemyObj.kEnemyStateTypeDied
					&& (GameUtil.g_ScreenWidth - oldSiegeObj.getPosition().x) < oldSiegeObj
					.getBoundingBox().size.width / 5.0f * -1)
				type = GameUtil.rand() % 5;// default
			// A roll of 0 spawns nothing, but processGame still counts it as an attempt and resets
			// its tick counter.
			if (type == 0)
				return; // nothing happened
			float ypos;
			float zWidth;
			float yheight;
			int objZ;

			// create Object
			EnemyObj obj = new EnemyObj(type, EnemyObj.kPlayViewTypeNor);

			ypos = obj.getPosition().y;
			yheight = obj.getBoundingBox().size.height / 2;
			zWidth = GameUtil.g_ScreenHeight / 300.0f;
			// Depth rises as the enemy's y falls, so lower (nearer) sprites draw over higher ones.
			// The screen height is split into steps of height / 300, for example 2.56 px at 768.
			objZ = (int) (10 + ((float) (EnemyObj.ENEMYAPPEAR_LINE
					+ GameUtil.g_ScreenHeight * 0.1) - ypos + yheight) / zWidth);

			addCustChild(obj, objZ);
			if (type == EnemyObj.kEnemyTypeSiege)
				oldSiegeObj = obj;

			// sun speed up.
			m_speedSun = (float) (((GameUtil.g_ScreenWidth * 0.97 - m_spSun
					.getPosition().x) / (1.25 * (m_nTotalEnemy - (m_nKilledCount + m_nEnemyCnt) / 2.0))) * 0.05);
			if (m_speedSun < 0)
				m_speedSun = 0;
			m_nEnemyCnt++;
		}

	}

	/**
	 * One game tick, every 0.05 s. nAppear sets the base spawn gap by difficulty: 15, 10 or 5
	 * ticks, and 20 for any other value.
	 */
	public void processGame(float dt) {

		m_nTick++;
		m_nTicksSinceSpawn++;
		int nAppear = 0;

		switch (g_GameUtils.m_nDifficulty) {
		case GameUtil.kDifficultyEasy:
			nAppear = 15;
			break;
		case GameUtil.kDifficultyMedium:
			nAppear = 10;
			break;
		case GameUtil.kDifficultyHard:
			nAppear = 5;
			break;
		default:
			nAppear = 20;
		}
		int ran = GameUtil.rand();
		// m_nTicksSinceSpawn counts 0.05 s ticks since the last spawn attempt, so an attempt fires
		// once it passes nAppear minus a random 0..nAppear/2-1. With difficulty 0 (nAppear 15,
		// modulus 7) that is every 9 to 16 ticks. nAppear must stay at 2 or more, because nAppear
		// / 2 is used as a modulus.
		if (ran % (nAppear / 2) + m_nTicksSinceSpawn > nAppear) {
			appearEnemy();
			m_nTicksSinceSpawn = 0;
		}

		// sun moving
		CGPoint pos = CGPoint.ccp(m_spSun.getPosition().x + m_speedSun,
				m_spSun.getPosition().y);
		// The sun stops at 97% of the screen width.
		if (pos.x > GameUtil.g_ScreenWidth * 0.97)
			pos.x = (float) (GameUtil.g_ScreenWidth * 0.97);
		m_spSun.setPosition(pos);

		// While there are too few prisoners for another bomb, the button stays visible only while
		// a bomber is out, so it can still be pressed to detonate.
		if (g_GameUtils.m_bBombFactory && m_nPrisonerCount < BOMB_NEED) {
			if (m_friendBomber != null)
				m_btnBomb.setVisible(true);
			else
				m_btnBomb.setVisible(false);
		}
		// The defender squad knocks the first intersecting enemy that is not already collapsing
		// into the collapse state. It is removed once past the right edge plus 50 scaled pixels.
		if (m_friendDefenders != null) {
			m_friendDefenders.animation();
			EnemyObj obj = isCrashEnemy(m_friendDefenders.getBoundingBox());
			if (obj != null && obj.m_nState < EnemyObj.kEnemyStateTypeCollapse)
				obj.m_nState = EnemyObj.kEnemyStateTypeCollapse;
			if (m_friendDefenders.getPosition().x > GameUtil.g_ScreenWidth + 50
					* GameUtil.g_ScreenScaleWidth) {
				removeChild(m_friendDefenders, true);
				m_friendDefenders = null;
			}
		}

		// A bomber that walks off the right edge without being detonated is removed without
		// exploding.
		if (m_friendBomber != null
				&& m_friendBomber.getPosition().x > GameUtil.g_ScreenWidth
				+ m_friendBomber.getBoundingBox().size.width) {
			removeChild(m_friendBomber, true);
			m_friendBomber = null;
		}

		// Mana grows by one per wizard each tick. For example, 4 wizards fill 1000 in 250 ticks,
		// about 12.5 s.
		if (m_friendWizard != null)
			setMagicReady(m_nMagicReady + m_friendWizard.m_nManCount * 1);

		if (m_friendDefenders != null)
			m_friendDefenders.animation();

		if (m_friendBomber != null)
			m_friendBomber.animation();

		for (int i = 0; i < 4; i++)
			if (m_friendArrow[i] != null)
				m_friendArrow[i].animation();
		if (m_friendRepair != null)
			m_friendRepair.animation();
		if (m_friendWizard != null)
			m_friendWizard.animation();

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Functions
	// : get Enemy Object, Enemy infomation etc.
	// ////////////////////////////////////////////////////////////////////////////////////////////
	public EnemyObj isCatchedEnemy(CGPoint pt) {
		// Scans the layer's children in order and returns the first targetable non-siege enemy
		// whose box holds the point. Siege enemies can never be grabbed.
		for (int i = 0; i < children_.size(); i++) {
			if (children_.get(i).getClass().getName().contains("EnemyObj")) {
				EnemyObj enemy = (EnemyObj) children_.get(i);
				if (enemy.getTag() == EnemyObj.TAG_TARGET
						&& enemy.m_nType < EnemyObj.kEnemyTypeSiege
						&& enemy.getBoundingBox().contains(pt.x, pt.y))
					return enemy;
			}
		}
		return null;
	}

	/**
	 * Same scan as isCatchedEnemy but by rectangle overlap, and siege enemies are included.
	 */
	public EnemyObj isCrashEnemy(CGRect rect) {
		for (int i = 0; i < children_.size(); i++) {
			if (children_.get(i).getClass().getName().contains("EnemyObj")) {
				EnemyObj enemy = (EnemyObj) children_.get(i);
				if (enemy.getTag() == EnemyObj.TAG_TARGET
						&& CGRect
						.intersects(enemy.getBoundingBox(), rect))
					return enemy;
			}
		}
		return null;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// Event Handling [on touchesBegan,... ]
	// ////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// While the pause view is showing, touches are refused.
		if (m_PauseView != null && m_PauseView.getVisible()) {
			// PauseView already exist.
			return false;
		}
		int touchCount = 1;
		long curTime = event.getEventTime();
		// Two began events less than 500 ms apart count as a double tap. The first tap of the pair
		// has already run the single-tap branch.
		if (curTime - prevTouchBeganTime < 500) {
			touchCount = 2;
			prevTouchBeganTime = -1;
		} else
			prevTouchBeganTime = curTime;
		// stop previous enemy obj action.

		m_catchedEnemy = null;
		s_bWizardAim = false;

		CGPoint convertedLocation;
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		// Converts the Android touch point, whose y grows downward, to cocos2d GL coordinates
		// before any hit test.
		convertedLocation = CCDirector.sharedDirector().convertToGL(location);
		switch (touchCount) {
		case 1:
			if (m_friendWizard != null && CGRect.containsPoint(m_friendWizard.getBoundingBox(),
					convertedLocation)) {
				// A tap on the wizard arms aiming only with a full bar; otherwise it does nothing,
				// and no enemy is grabbed either.
				if (m_nMagicReady >= 1000) {
					setMagicReady(1000);
					s_bWizardAim = true;
				}
			} else {
				EnemyObj obj = isCatchedEnemy(convertedLocation);
				// Only enemies below the collapse state can be caught. A horseman is marked caught
				// but is not stored, so it cannot be dragged.
				if (obj != null && obj.m_nState < EnemyObj.kEnemyStateTypeCollapse) {
					obj.m_nState = EnemyObj.kEnemyStateTypeCatched;
					if (obj.m_nType != EnemyObj.kEnemyTypeHorseMan)
						m_catchedEnemy = obj;
				}
			}
			s_pointPrev = convertedLocation;
			break;
		case 2:
			// building archer
			if (m_buildingAcher != null && CGRect.containsPoint(m_buildingAcher.getBoundingBox(),
					convertedLocation))
				touchBuildingArcher();
			else if (m_buildingMagic != null && CGRect.containsPoint(m_buildingMagic.getBoundingBox(),
					convertedLocation))
				touchBuildingMagic();
			else if (m_buildingRepaire != null && CGRect.containsPoint(
					m_buildingRepaire.getBoundingBox(), convertedLocation))
				touchBuildingRepair();
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (m_PauseView != null && m_PauseView.getVisible()) {
			return false;
		}
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(
				location);
		// Steps of 0.1 px or less are ignored, but s_pointPrev is still updated below.
		float limit = 0.1f;
		float dis = CGPoint.ccpDistance(convertedLocation, s_pointPrev);
		if (dis > limit) {
			// s_bWizardAim is only set after a hit on m_friendWizard, so the wizard exists here.
			if (s_bWizardAim)
				m_friendWizard.setparticleAngle(convertedLocation);
			else if (m_catchedEnemy != null) {
				// The enemy takes the drag direction as its angle and half the step length as its
				// speed. y is clamped at its base height so it cannot be pulled below its ground
				// line.
				m_catchedEnemy.m_aspect = CGPoint.ccpToAngle(CGPoint.ccpSub(
						convertedLocation, s_pointPrev));
				m_catchedEnemy.m_speed = dis / 2;
				if (convertedLocation.y < m_catchedEnemy.m_nBaseHeight)
					convertedLocation.y = m_catchedEnemy.m_nBaseHeight;
				m_catchedEnemy.setPosition(convertedLocation);
			}

		}
		s_pointPrev = convertedLocation;
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (m_PauseView != null && m_PauseView.getVisible()) {
			return false;
		}
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(
				location);
		// Releasing an armed wizard empties the mana and fires. s_bWizardAim is cleared only on
		// the next touch-began.
		if (s_bWizardAim) {
			setMagicReady(0);
			m_friendWizard.shoot();
		} else if (m_catchedEnemy != null) {
			// A released enemy falls. If it is dropped on the prison while a slot is free, it
			// becomes a prisoner and is marked dead instead.
			m_catchedEnemy.m_nState = EnemyObj.kEnemyStateTypeFalling;

			if (g_GameUtils.m_bPrison
					&& m_buildingprison.isPrisonCatch(convertedLocation)
					&& g_GameUtils.m_nprisonSlotCount > m_buildingprison.m_nPrisoner) {
				// EnemyObject remove, and Prisoner increase
				m_buildingprison
				.setPrisoner(m_buildingprison.m_nPrisoner + 1);
				m_catchedEnemy.m_nState = EnemyObj.kEnemyStateTypeDied;
			}
		}

		return true;

	}

	/**
	 * Spends one prisoner to add an archer. archerycount / 5 picks the group that gets the new
	 * archer; for example, 7 existing archers puts the 8th in group 1. The cap of MAX_APPEAR_NUM
	 * keeps the index at 3 or below.
	 */
	public void touchBuildingArcher() {
		int archerycount = 0;
		for (int i = 0; i < 4; i++) {
			if (m_friendArrow[i] != null)
				archerycount += m_friendArrow[i].m_nManCount;
		}
		if (m_nPrisonerCount > 0 && archerycount < MAX_APPEAR_NUM) {
			setPrisonerCount(m_nPrisonerCount - 1);
			m_friendArrow[archerycount / 5].m_nManCount++;
			// Shows a group that createArcheries had hidden because it started empty.
			if (m_friendArrow[archerycount / 5].m_nManCount > 0)
				m_friendArrow[archerycount / 5].setVisible(true);
			archerycount++;
			if (m_labelArcherCount != null)
				m_labelArcherCount
				.setString(String.format("%d", archerycount));
		}
	}

	public void touchBuildingMagic() {
		// Reached only when the magic tent exists, which is created together with m_friendWizard.
		if (m_nPrisonerCount > 0 && m_friendWizard.m_nManCount < MAX_APPEAR_NUM) {
			setPrisonerCount(m_nPrisonerCount - 1);
			m_friendWizard.m_nManCount++;
			if (m_labelMagicCount != null)
				m_labelMagicCount.setString(String.format("%d",
						m_friendWizard.m_nManCount));
		}

	}

	public void touchBuildingRepair() {
		// Reached only when the workshop exists, which is created together with m_friendRepair.
		if (m_nPrisonerCount > 0 && m_friendRepair.m_nManCount < MAX_APPEAR_NUM) {
			setPrisonerCount(m_nPrisonerCount - 1);
			m_friendRepair.m_nManCount++;
			if (m_labelRepairCount != null)
				m_labelRepairCount.setString(String.format("%d",
						m_friendRepair.m_nManCount));
		}

	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// Setting Life,MagicReady,KilledCount,PrisonerCount
	// /////////////////////////////////////////////////////////////////////////////////////////

	public void setMagicReady(float magicReady) {
		// A value of 1000 or more clamps mana to 1000 and tells the wizard it can aim. Values
		// below 0 change nothing, and values above 1000 leave the bar unchanged.
		if (magicReady >= 1000) {
			m_friendWizard.setMagicAim();
			m_nMagicReady = 1000;
		}
		if (magicReady >= 0 && magicReady <= 1000) {
			m_prgsMana.setValue(magicReady);
			m_nMagicReady = magicReady;
		}
	}

	/**
	 * Zero or less ends the round with the game-over scene, but the rest still runs with life 0.
	 * Values above the maximum are ignored entirely.
	 */
	public void setLife(float life) {
		if (life <= 0) {
			unschedule("processGame");
			CCScene scene = GameOverLayer.scene(m_nKilledCount);
			CCTransitionScene ts = CCFadeTransition.transition(0.5f, scene);
			CCDirector.sharedDirector().replaceScene(ts);
			life = 0;
		}
		float maxHealth = g_GameUtils.m_nMaxHealth;
		if (life > maxHealth) // health can't overacquired max value
			return;
		// Each threshold crossed reveals one more overlay. For example, 60% health shows damage1
		// and damage2. Overlays are never hidden again here, even when health rises.
		float per = life / maxHealth;
		if (per < 0.9)
			m_damage1.setVisible(true);
		if (per < 0.7)
			m_damage2.setVisible(true);
		if (per < 0.5)
			m_damage3.setVisible(true);
		if (per < 0.3)
			m_damage4.setVisible(true);
		if (per < 0.1)
			m_damage5.setVisible(true);

		m_prgsHealth.setValue(life);
		// The repair mark only appears when life goes up and the repair shop stands. The image
		// depends on the repairman count, and above 100 the path stays empty.
		if (m_nLife < life && m_friendRepair != null) {
			String strRepairMark = "";
			if (m_friendRepair.m_nManCount <= 5)
				strRepairMark = "Images/PlayView/Motion/repair25.png";
			else if (m_friendRepair.m_nManCount <= 20)
				strRepairMark = "Images/PlayView/Motion/repair100.png";
			else if (m_friendRepair.m_nManCount <= 50)
				strRepairMark = "Images/PlayView/Motion/repair250.png";
			else if (m_friendRepair.m_nManCount <= 100)
				strRepairMark = "Images/PlayView/Motion/repair500.png";

			if (!m_bGameLoad) {
				m_sprRepairMark.setVisible(true);
				m_sprRepairMark.setTexture(CCTextureCache.sharedTextureCache()
						.addImage(strRepairMark));
				m_sprRepairMark.setPosition(GameUtil.SHCCP(443,
						GameUtil.SCREEN_HEIGHT / 2.0f));
				// The mark rises 100 px over 1 s, waits 0.5 s, then removeRepairMark hides it.
				m_sprRepairMark.runAction(CCSequence.actions(CCMoveTo
						.action(1.0f, GameUtil.SHCCP(443,
								GameUtil.SCREEN_HEIGHT / 2.0f + 100.0f)),
								CCDelayTime.action(0.5f), CCCallFunc.action(this,
								"removeRepairMark")));
			}
		}
		m_nLife = life;

	}

	/**
	 * Called by name through CCCallFunc at the end of the repair-mark sequence.
	 */
	public synchronized void removeRepairMark() {
		m_sprRepairMark.stopAllActions();
		m_sprRepairMark.setVisible(false);
	}

	/**
	 * The label shows kills from earlier rounds plus this round's count.
	 */
	public void setKilledCount(int killedCount) {
		m_nKilledCount = killedCount;
		if (m_labelKilledCnt != null)
			m_labelKilledCnt.setString(String.format("x %d",
					g_GameUtils.m_nKilledCount + killedCount));
	}

	/**
	 * Clamps at 0, then sets the bomb and knife buttons from the new count. attack and bomb rely
	 * on these buttons to enforce the prisoner cost.
	 */
	public void setPrisonerCount(int prisonerCount) {
		if (prisonerCount < 0)
			prisonerCount = 0;
		m_nPrisonerCount = prisonerCount;
		if (m_labelPrisonerCnt != null)
			m_labelPrisonerCnt.setString(String.format("x %d", prisonerCount));
		if (g_GameUtils.m_bBombFactory && m_nPrisonerCount >= BOMB_NEED)
			m_btnBomb.setVisible(true);
		else
			m_btnBomb.setVisible(false);
		if (m_nPrisonerCount >= DEFENDER_NEED)
			m_btnDefender.setVisible(true);
		else
			m_btnDefender.setVisible(false);
	}

	// ////////////////////////////////////////////////////////////////
	//
	// Game Operation Actions
	// button -> pause,attack,shot arricow, airborne,magic, ...
	//
	// //////////////////////////////////////////////////////////////////

	public void pause(Object sender) {
		if (m_PauseView != null && m_PauseView.getVisible())
			return;
		// Progress as a percentage of the round total. For example, 15 of 60 kills gives 25.
		float percent = ((float) m_nKilledCount / (float) m_nTotalEnemy) * 100;
		// Pauses the director and adds the pause view at z 20000 above everything. The touch
		// handlers refuse input while it is visible.
		CCDirector.sharedDirector().pause();
		m_PauseView = new PauseView((int) percent, m_nKilledCount);
		addChild(m_PauseView, 20000);
	}

	/**
	 * Sends one defender squad, placed 80 scaled pixels right of the wall border on the appear
	 * line, with depth set by the same y rule as enemies. It costs DEFENDER_NEED prisoners.
	 */
	public void attack(Object sender) {
		if (m_PauseView != null && m_PauseView.getVisible())
			return;
		if (m_friendDefenders != null)
			return;
		int nOffsetX = (int) GameUtil.SHRealWidth(80);
		FriendObj defenders = new FriendObj(FriendObj.kFriendTypeDefenderMan, 1);
		defenders.setPosition(CGPoint.ccp(GameUtil
				.WALL_BORDER(FriendObj.ENEMYAPPEAR_LINE) + nOffsetX,
				FriendObj.ENEMYAPPEAR_LINE));
		float ypos = defenders.getPosition().y;
		float yheight = defenders.getBoundingBox().size.height / 2;
		float zWidth = GameUtil.g_ScreenHeight / 300.0f;
		int objZ = (int) (10 + ((float) (FriendObj.ENEMYAPPEAR_LINE + GameUtil.g_ScreenHeight
				* 0.1) - ypos + yheight) / zWidth);

		addCustChild(defenders, objZ);
		m_friendDefenders = defenders;
		setPrisonerCount(m_nPrisonerCount - DEFENDER_NEED);

	}

	/**
	 * The first press sends a bomber for BOMB_NEED prisoners. A second press while it is out
	 * explodes it where it stands and removes it.
	 */
	public void bomb(Object sender) {

		if (m_PauseView != null && m_PauseView.getVisible())
			return;
		if (m_friendBomber != null) {
			magicExplod(m_friendBomber.getPosition());
			removeChild(m_friendBomber, true);
			m_friendBomber = null;
			return;
		}
		int nOffsetX = (int) GameUtil.SHRealWidth(40);
		FriendObj bomberMan = new FriendObj(FriendObj.kFriendTypeBomberMan, 1);
		bomberMan.setPosition(CGPoint.ccp(GameUtil
				.WALL_BORDER(EnemyObj.ENEMYAPPEAR_LINE) + nOffsetX,
				EnemyObj.ENEMYAPPEAR_LINE));
		float ypos = bomberMan.getPosition().y;
		float yheight = bomberMan.getBoundingBox().size.height / 2;
		float zWidth = GameUtil.g_ScreenHeight / 300.0f;
		int objZ = (int) (10 + ((float) (EnemyObj.ENEMYAPPEAR_LINE + GameUtil.g_ScreenHeight
				* 0.1) - ypos + yheight) / zWidth);

		addCustChild(bomberMan, objZ);
		m_friendBomber = bomberMan;
		setPrisonerCount(m_nPrisonerCount - BOMB_NEED);

	}

	/**
	 * Hits only the first enemy in child order that is targetable, non-siege, walking or
	 * attacking, and on screen, then plays the hit sound.
	 */
	public void shootArcher() {
		for (int i = 0; i < children_.size(); i++) {
			if (children_.get(i).getClass().getName().contains("EnemyObj")) {
				EnemyObj enemy = (EnemyObj) children_.get(i);
				if (enemy.getTag() == EnemyObj.TAG_TARGET
						&& enemy.m_nType < EnemyObj.kEnemyTypeSiege
						&& (enemy.m_nState == EnemyObj.kEnemyStateTypeGo || enemy.m_nState == EnemyObj.kEnemyStateTypeAttack)
						&& enemy.getPosition().x < GameUtil.g_ScreenWidth) {
					// mark the first matching enemy as shot, playsoundEffect
					enemy.m_nState = EnemyObj.kEnemyStateTypeArrowHit;
					g_GameUtils.playSoundEffect(R.raw.arrowhit);
					return;
				}
			}
		}
	}

	/**
	 * Adds an explosion effect, then sets every targetable enemy, siege included, within 150
	 * scaled pixels to the explosion state. For example, scale 1.5 gives a radius of 225.
	 */
	public void magicExplod(CGPoint pos) {
		// effect
		Explosion explosion = new Explosion(0, pos);
		addChild(explosion, 10);
		// make Enemy flip
		for (int i = 0; i < children_.size(); i++) {
			if (children_.get(i).getClass().getName().contains("EnemyObj")) {
				EnemyObj enemy = (EnemyObj) children_.get(i);
				if (enemy.getTag() == EnemyObj.TAG_TARGET
						&& CGPoint.ccpDistance(enemy.getPosition(), pos) < 150
						* GameUtil.g_ScreenScaleWidth) {
					enemy.m_nState = EnemyObj.kEnemyStateTypeExplosion;
				}
			}
		}
	}

	/**
	 * Breaks only the first targetable enemy whose centre lies within half its scaled width of
	 * pos.
	 */
	public void crashEnemy(CGPoint pos) {
		for (int i = 0; i < children_.size(); i++) {
			if (children_.get(i).getClass().getName().contains("EnemyObj")) {
				EnemyObj enemy = (EnemyObj) children_.get(i);
				if (enemy.getTag() == EnemyObj.TAG_TARGET
						&& CGPoint.ccpDistance(enemy.getPosition(), pos) < GameUtil
						.SHRealWidth(enemy.getContentSize().width / 2)) {
					enemy.m_nState = EnemyObj.kEnemyStateTypeBreak;
					return;
				}
			}
		}

	}

	/**
	 * Wraps a new PlayLayer in a scene. Each call starts a fresh round from the GameUtil values.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();

		CCLayer layer = new PlayLayer();
		scene.addChild(layer);

		return scene;
	}

}
