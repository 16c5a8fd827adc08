/*
 * Shared game state and helpers for a cocos2d Android game. Static fields hold the window size and
 * its ratio to a 1024x768 design size, which SHCCP, SHRealWidth, SHRealHeight and WALL_BORDER use
 * to map design coordinates to pixels; they stay zero until the first GameUtil is constructed. An
 * instance, reached through shareGameUtil, holds the current game in m_n/m_b fields, three save
 * slots, scores and settings. readEnvironment loads slots and settings from the activity's
 * preferences and copies the selected slot into the current fields; writeEnvironment does the
 * reverse. Music and effects play only while their setting is on.
 */
package com.torlatro.Common;

import android.app.Activity;
import android.content.SharedPreferences;

import com.torlatro.TorlaTroActivity;

import java.io.IOException;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

// Utility for game.
public class GameUtil {
	/*
	 * Screen's Properties
	 */
	public static float g_ScreenWidth;
	public static float g_ScreenHeight;
	/**
	 * Ratios of the window to SCREEN_WIDTH x SCREEN_HEIGHT, set only in the constructor; until
	 * then every static scaling helper returns 0. On a 1280x800 window they are 1.25 and about
	 * 1.0417.
	 */
	public static float g_ScreenScaleWidth = 0.f;
	public static float g_ScreenScaleHeight = 0.f;
	/**
	 * Design size that the window size is divided by; not final, but a change only takes effect at
	 * the next construction.
	 */
	public static float SCREEN_WIDTH        = 1024.f;
	public static float SCREEN_HEIGHT		= 768.f;
	/**
	 * Device type codes; the constructor always stores kDeviceTypePad in m_deviceType.
	 */
	public static final int kDeviceTypePhone                   = 0;
	public static final int kDeviceTypePhone4                  = 1;
	public static final int kDeviceTypePhone5                  = 2;
	public static final int kDeviceTypePad                     = 3;
	public static final int kDeviceTypePadRetina               = 4;
	
	/*
	 * Game Informations
	 */
	public static final String MAINFONT     	   = "MarkerFelt.fnt";
	public static final String PREFS_NAME          = "TorlaTroPrefsFile";
	/**
	 * Difficulty codes stored in m_nDifficulty and in each slot; a slot with no saved value reads
	 * as kDifficultyEasy.
	 */
	public static final int kDifficultyEasy        = 0;
	public static final int kDifficultyMedium      = 1;
	public static final int kDifficultyHard        = 2;
	public static final int kDifficultyTimeAttack  = 3;
	public static final int kDifficultyHighToss    = 4;
	public static final int kBloodTypeNone         = 0;
	public static final int kBloodTypeLow          = 1;
	public static final int kBloodTypeHigh         = 2;
	public static final int kPauseViewActionMainMenu  = 0;
	public static final int kPauseViewActionResume    = 1;
	public static final int kPauseViewActionOpenFeint = 2;
	public static final int kPauseViewActionHelp      = 3;
	public static final int kReduceTroopsLayerActionOK     = 0;
	public static final int kReduceTroopsLayerActionCancel = 1;
	public static float MAINFONTSCALE;
	
	/**
	 * Indexed by the kBloodType constants, so None, Low and High map to 0, 20 and 40; any other
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] BloodNumber = new int[3];
	static {
		BloodNumber[kBloodTypeNone] = 0;
		BloodNumber[kBloodTypeLow] = 20;
		BloodNumber[kBloodTypeHigh] = 40;
	}
	
	/**
	 * Three entries indexed 0 to 2, giving 0, 8 and 20.
	 */
	public static final int[] WizardNumber = new int[3];
	static {
		WizardNumber[0] = 0;
		WizardNumber[1] = 8;
		WizardNumber[2] = 20;
	}
	
	/**
	 * Grows with rh up to a cutoff, then stays fixed. At scale 1, rh 180 is not above 332.4, so
	 * the result is 340 + 180/2.25 = 420; rh 400 is above it, giving 450. Only the constants are
	 * scaled; rh is used as given.
	 */
	public static float WALL_BORDER(float rh) {
		if(rh > SHRealHeight(332.4f))
			return SHRealWidth(450.0f);
		else
			return SHRealWidth(340.0f) + rh/2.25f;
	}
	
	/*
	 * Slot Game Information
	 */
	public int m_nDifficulty;
	public int m_nMoney;
	public int m_nRound;
	public int m_nMaxHealth;
	public int m_nHealth;
	public int m_nBloodType;
    public boolean m_bPrison;
    public boolean m_bBombFactory;
    public boolean m_bArcheryPit;
    public boolean m_bRepairShop;
    public boolean m_bWizardSchool;
    public int m_nArcheryCount;
    public int m_nRepairemanCount;
    public int m_nWizardmanCount;
    public int m_nprisonSlotCount;
    public int m_nPrisonerCount;
    public int m_nKilledCount;
    public int m_nScore;
    
    /*
     * Shop Information
     *   Score informations.
     */
    public int m_highScore;
    /**
     * Score statistics kept across games; setRecentScore updates them and only writeEnvironment
     * persists them.
     */
    public int m_recentScore;
    public int m_averageScore;
    /**
     * Three save slots, indices 0 to 2; the elements are null until the constructor fills them.
     */
    stGameInfo[] m_stGameInfo = new stGameInfo[3];
    String currentLeaderBoard;
    
    /*
     * Current Slot Number.
     */
    public int m_nSlotNumber;
    
    /*
     * Statistics.
     */
    public int m_countPlay;
    
    /*
     * Device properties.
     */
    int m_deviceType;
	/**
	 * Separate from m_nBloodType, which is the field read from and written to preferences.
	 */
	public int m_BloodType = kBloodTypeLow;
	
	/*
	 * Sound Engine
	 */
	SimpleAudioEngine soundEngine = new SimpleAudioEngine();
	/**
	 * 0 means no track has been requested. playBackgroundMusic records the id even while music is
	 * off, so setBackgroundMusic(true) can start it later.
	 */
	int m_idBackMusic = 0;	// currently playing back music.
	public boolean m_bSoundEffect;
	public boolean m_bBackgroundMusic;
	public boolean m_bShakeToDeploy;
	
	/*
	 * The shared GameUtil instance.
	 */
	static GameUtil g_this = null;
	/**
	 * Returns the most recently constructed instance, or null before any construction.
	 */
	public static GameUtil shareGameUtil() { return g_this; }
	
	float m_scaleWidth;
	float m_scaleHeight;
	boolean m_bIdiomPhone;
		
	/**
	 * Needs CCDirector's window size and TorlaTroActivity.sharedActivity() to be ready. The
	 * defaults set here are then overwritten from preferences, whose own defaults for missing keys
	 * differ (health 5000, flags true, counts 5).
	 */
	public GameUtil() {
		g_this = this;
		CGSize winSize = CCDirector.sharedDirector().winSize();
		// Same ratios as g_ScreenScaleWidth and g_ScreenScaleHeight, kept per instance.
		m_scaleWidth = winSize.width / 1024.f;
		m_scaleHeight = winSize.height / 768.f;
		m_bIdiomPhone = false;
		m_bSoundEffect = true;
		m_bBackgroundMusic = true;
		m_bShakeToDeploy = true;
		m_nBloodType = kBloodTypeLow;
		m_nSlotNumber = 0;
		
		// Resets the current fields; readEnvironment later replaces them with the selected slot.
		initGameInfo();
		for(int i = 0; i < 3; i++) {
			m_stGameInfo[i] = new stGameInfo();
			m_stGameInfo[i].difficulty = kDifficultyEasy;
			m_stGameInfo[i].money = 0;
			m_stGameInfo[i].round = 0;
			m_stGameInfo[i].maxHealth = 1000;
			m_stGameInfo[i].health = 1000;
			m_stGameInfo[i].bPrison = false;
			m_stGameInfo[i].bBombFactory = false;
			m_stGameInfo[i].bArcheryPit = false;
			m_stGameInfo[i].bRepairShop = false;
			m_stGameInfo[i].bWizardSchool = false;
			m_stGameInfo[i].archeryCount = 0;
			m_stGameInfo[i].repairmanCount = 0;
			m_stGameInfo[i].wizardmanCount = 0;
			m_stGameInfo[i].prisonSlotCount = 0;
			m_stGameInfo[i].prisonerCount = 0;
			m_stGameInfo[i].killedCount = 0;
			m_stGameInfo[i].score = 0;
		}

		// Must follow the slot allocation above, since it assigns into each m_stGameInfo element
		// and would hit null otherwise.
		readEnvironment();
		
		CGSize s = CCDirector.sharedDirector().winSize();
		g_ScreenWidth = s.width;
		g_ScreenHeight = s.height;
		g_ScreenScaleWidth = s.width / SCREEN_WIDTH;
		g_ScreenScaleHeight = s.height / SCREEN_HEIGHT;
		m_deviceType = kDeviceTypePad;
		
		// At scale 1 this is 1/32 = 0.03125; on a 1280-wide window, 1.25/32 = 0.0390625.
		MAINFONTSCALE = g_ScreenScaleWidth / 32.f; 
		
		soundEngine = SimpleAudioEngine.sharedEngine();
	}
	
	public static int rand() {
		// Math.random is in [0, 1), so the product is below 65536 and truncation gives 0 to 65535
		// inclusive.
		return (int)(65536 * Math.random());
	}
	
	/**
	 * Copies every stGameInfo field of slot nSlot into the current fields; nSlot must be 0 to 2.
	 */
	public void loadFromSlot(int nSlot) {
		m_nDifficulty = m_stGameInfo[nSlot].difficulty;
		m_nMoney = m_stGameInfo[nSlot].money;
		m_nRound = m_stGameInfo[nSlot].round;
		m_nMaxHealth = m_stGameInfo[nSlot].maxHealth;
		m_nHealth = m_stGameInfo[nSlot].health;
		m_bPrison = m_stGameInfo[nSlot].bPrison;
		m_bBombFactory = m_stGameInfo[nSlot].bBombFactory;
		m_bArcheryPit = m_stGameInfo[nSlot].bArcheryPit;
		m_bRepairShop = m_stGameInfo[nSlot].bRepairShop;
		m_bWizardSchool = m_stGameInfo[nSlot].bWizardSchool;
		m_nArcheryCount = m_stGameInfo[nSlot].archeryCount;
		m_nRepairemanCount = m_stGameInfo[nSlot].repairmanCount;
		m_nWizardmanCount = m_stGameInfo[nSlot].wizardmanCount;
		m_nprisonSlotCount = m_stGameInfo[nSlot].prisonSlotCount;
		m_nPrisonerCount = m_stGameInfo[nSlot].prisonerCount;
	    m_nKilledCount = m_stGameInfo[nSlot].killedCount;
	    m_nScore = m_stGameInfo[nSlot].score;
	}
	
	/**
	 * Reverse of loadFromSlot; writeEnvironment calls it for m_nSlotNumber before writing, so
	 * current progress reaches preferences.
	 */
	public void saveToSlot(int nSlot) {
		m_stGameInfo[nSlot].difficulty = m_nDifficulty;
		m_stGameInfo[nSlot].money = m_nMoney;
		m_stGameInfo[nSlot].round = m_nRound;
		m_stGameInfo[nSlot].maxHealth = m_nMaxHealth;
		m_stGameInfo[nSlot].health = m_nHealth;
		m_stGameInfo[nSlot].bPrison = m_bPrison;
		m_stGameInfo[nSlot].bBombFactory = m_bBombFactory;
		m_stGameInfo[nSlot].bArcheryPit = m_bArcheryPit;
		m_stGameInfo[nSlot].bRepairShop = m_bRepairShop;
		m_stGameInfo[nSlot].bWizardSchool = m_bWizardSchool;
		m_stGameInfo[nSlot].archeryCount = m_nArcheryCount;
		m_stGameInfo[nSlot].repairmanCount = m_nRepairemanCount;
		m_stGameInfo[nSlot].wizardmanCount = m_nWizardmanCount;
		m_stGameInfo[nSlot].prisonSlotCount = m_nprisonSlotCount;
		m_stGameInfo[nSlot].prisonerCount = m_nPrisonerCount;
	    m_stGameInfo[nSlot].killedCount = m_nKilledCount;
	    m_stGameInfo[nSlot].score = m_nScore;
	}
	
	/**
	 * Resets only the current game; slots, scores and settings are left as they are.
	 */
	public void initGameInfo() {
		m_nDifficulty = kDifficultyEasy;
		m_nMoney = 0;
		m_nRound = 0;
		m_nMaxHealth = 1000;
		m_nHealth = 1000;
		m_bPrison = false;
		m_bBombFactory = false;
		m_bArcheryPit = false;
		m_bRepairShop = false;
		m_bWizardSchool = false;
		m_nArcheryCount = 0;
		m_nRepairemanCount = 0;
		m_nWizardmanCount = 0;
		m_nprisonSlotCount = 0;
		m_nPrisonerCount = 0;
		m_nKilledCount = 0;
		m_nScore = 0;
	}
	
	public void readEnvironment() {
		// getPreferences opens the activity's own private preferences file, named after the
		// activity class. Missing keys fall back to the default passed in each call.
		SharedPreferences settings = TorlaTroActivity.sharedActivity().getPreferences(
				Activity.MODE_PRIVATE);
		
		// read simple primitive data.
		m_highScore = settings.getInt("High Score", 0);
		m_averageScore = settings.getInt("Average Score", 0);
		m_recentScore = settings.getInt("Recent Score", 0);
		m_countPlay = settings.getInt("Play Count", 0);
		m_bSoundEffect = settings.getBoolean("SoundEffect", true);
		m_bBackgroundMusic = settings.getBoolean("Music", true);
		m_bShakeToDeploy = settings.getBoolean("ShakeToDeploy", true);
		m_nBloodType = settings.getInt("BloodType", kBloodTypeLow);
		m_nSlotNumber = settings.getInt("SlotNumber", 0);
		
		// read each slot data.
		for(int i = 0; i < 3; ++i) {
			String str;
			
			// Keys follow "Slot <i> <Field>", for example "Slot 1 Money" when i is 1;
			// writeEnvironment must build identical strings or saved values are not found.
			str = String.format("Slot %d Difficulty", i);
			m_stGameInfo[i].difficulty = settings.getInt(str, kDifficultyEasy);
			
			str = String.format("Slot %d Money", i);
			m_stGameInfo[i].money = settings.getInt(str, 0);
			
			str = String.format("Slot %d Round", i);
			m_stGameInfo[i].round = settings.getInt(str, 0);
			
			str = String.format("Slot %d MaxHealth", i);
			// Absent keys give 5000 for both health values, not the 1000 the constructor sets.
			m_stGameInfo[i].maxHealth = settings.getInt(str, 5000);
			
			str = String.format("Slot %d Health", i);
			m_stGameInfo[i].health = settings.getInt(str, 5000);
		
			str = String.format("Slot %d isPrison", i);
			// Absent flags read as true, and absent counts below read as 5.
			m_stGameInfo[i].bPrison = settings.getBoolean(str, true);
			
			str = String.format("Slot %d isBombFactory", i);
			m_stGameInfo[i].bBombFactory = settings.getBoolean(str, true);
			
			str = String.format("Slot %d isArcheryPit", i);
			m_stGameInfo[i].bArcheryPit = settings.getBoolean(str, true);
			
			str = String.format("Slot %d isRepairShop", i);
			m_stGameInfo[i].bRepairShop = settings.getBoolean(str, true);
			
			str = String.format("Slot %d isWizardSchool", i);
			m_stGameInfo[i].bWizardSchool = settings.getBoolean(str, true);
			
			str = String.format("Slot %d ArcheryCount", i);
			m_stGameInfo[i].archeryCount = settings.getInt(str, 5);
			
			str = String.format("Slot %d RepairmanCount", i);
			m_stGameInfo[i].repairmanCount = settings.getInt(str, 5);
			
			str = String.format("Slot %d WizardmanCount", i);
			m_stGameInfo[i].wizardmanCount = settings.getInt(str, 5);
			
			str = String.format("Slot %d PrisonSlotCount", i);
			m_stGameInfo[i].prisonSlotCount = settings.getInt(str, 5);
			
			str = String.format("Slot %d PrisonerCount", i);
			m_stGameInfo[i].prisonerCount = settings.getInt(str, 5);
									
			str = String.format("Slot %d KilledCount", i);
			m_stGameInfo[i].killedCount = settings.getInt(str, 0);
			
			str = String.format("Slot %d Score", i);
			m_stGameInfo[i].score = settings.getInt(str, 0);
		}
		
		// m_nSlotNumber must already have been read above; an out-of-range stored value throws
		// here.
		loadFromSlot(m_nSlotNumber);
	}
	
	public void writeEnvironment() {
		// Saves the current game into its slot first, then writes all settings, scores and all
		// three slots through one editor; commit writes synchronously on the calling thread.
		saveToSlot(m_nSlotNumber);
		
		SharedPreferences settings = TorlaTroActivity.sharedActivity().getPreferences(
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// Save simple primitive data.
		editor.putInt("High Score", m_highScore);
		editor.putInt("Average Score", m_averageScore);
		editor.putInt("Recent Score", m_recentScore);
		editor.putInt("Play Count", m_countPlay);
		editor.putBoolean("SoundEffect", m_bSoundEffect);
		editor.putBoolean("Music", m_bBackgroundMusic);
		editor.putBoolean("ShakeToDeploy", m_bShakeToDeploy);
		editor.putInt("BloodType", m_nBloodType);
		editor.putInt("SlotNumber", m_nSlotNumber);
		
		// Save each slot.
		for(int i = 0; i < 3; ++i) {
			String str;
			
			// Key strings here must match readEnvironment's exactly.
			str = String.format("Slot %d Difficulty", i);
			editor.putInt(str, m_stGameInfo[i].difficulty);
			
			str = String.format("Slot %d Money", i);
			editor.putInt(str, m_stGameInfo[i].money);
			
			str = String.format("Slot %d Round", i);
			editor.putInt(str, m_stGameInfo[i].round);
			
			str = String.format("Slot %d MaxHealth", i);
			editor.putInt(str, m_stGameInfo[i].maxHealth);
			
			str = String.format("Slot %d Health", i);
			editor.putInt(str, m_stGameInfo[i].health);
		
			str = String.format("Slot %d isPrison", i);
			editor.putBoolean(str, m_stGameInfo[i].bPrison);
			
			str = String.format("Slot %d isBombFactory", i);
			editor.putBoolean(str, m_stGameInfo[i].bBombFactory);
			
			str = String.format("Slot %d isArcheryPit", i);
			editor.putBoolean(str, m_stGameInfo[i].bArcheryPit);
			
			str = String.format("Slot %d isRepairShop", i);
			editor.putBoolean(str, m_stGameInfo[i].bRepairShop);
			
			str = String.format("Slot %d isWizardSchool", i);
			editor.putBoolean(str, m_stGameInfo[i].bWizardSchool);
			
			str = String.format("Slot %d ArcheryCount", i);
			editor.putInt(str, m_stGameInfo[i].archeryCount);
			
			str = String.format("Slot %d RepairmanCount", i);
			editor.putInt(str, m_stGameInfo[i].repairmanCount);
			
			str = String.format("Slot %d WizardmanCount", i);
			editor.putInt(str, m_stGameInfo[i].wizardmanCount);
			
			str = String.format("Slot %d PrisonSlotCount", i);
			editor.putInt(str, m_stGameInfo[i].prisonSlotCount);
			
			str = String.format("Slot %d PrisonerCount", i);
			editor.putInt(str, m_stGameInfo[i].prisonerCount);
									
			str = String.format("Slot %d KilledCount", i);
			editor.putInt(str, m_stGameInfo[i].killedCount);
			
			str = String.format("Slot %d Score", i);
			editor.putInt(str, m_stGameInfo[i].score);
		}
		
		editor.commit();
	}
	
	void setRecentScore(int score) {
		m_recentScore = score;
		if(m_highScore < score) m_highScore = score;
		m_countPlay ++;
		// Updates the running mean with integer division, which truncates. With an average of 100
		// over 2 plays and a score of 50, m_countPlay becomes 3 and the average (100*2 + 50)/3 =
		// 83. Nothing is persisted until writeEnvironment.
		m_averageScore = (m_averageScore * (m_countPlay-1) + score) / m_countPlay;
	}
	
	// Flips the y coordinate in place and returns a new point with the flipped coords.
	CGPoint ccpConvert(CGPoint src) {
		// On a 768-high window, y 100 becomes 668, in src as well as in the returned point.
		CGSize winSize = CCDirector.sharedDirector().winSize();
		src.y = winSize.height - src.y;
        return CGPoint.ccp(src.x, src.y);
	}
	
	/**
	 * "bg" gives "bg.png".
	 */
	public String stringConvert(String strName) {
		return strName + ".png";  // Android version must use the .png suffix
	}
	
	public String stringConvert(String strName, String strExt) {
		return strName + strExt;
	}
	
	public void playBackgroundMusic(int idBackMusic) {
		// A call with the id already recorded does nothing, even if music has stopped meanwhile.
		// With music off, only the id is stored. An IOException from the engine is swallowed and
		// the id is still recorded.
		if(idBackMusic != m_idBackMusic) {
			if(m_bBackgroundMusic) {
				// Stops the previous track before starting the new one.
				soundEngine.stopBackgroundMusic();
				
				try {
					soundEngine.playBackgroundMusic(idBackMusic, true);
				} catch (IOException e) {
				}
			}
			m_idBackMusic = idBackMusic;
		}
	}
	
	public void stopBackgroundMusic() {
		// Stops only while music is enabled; m_idBackMusic is kept, so a later playBackgroundMusic
		// with the same id does nothing.
		if(m_bBackgroundMusic)
			soundEngine.stopBackgroundMusic();
	}
	
	public void playSoundEffect(int idSoundEffect) {
		// Silent while m_bSoundEffect is false.
		if(m_bSoundEffect) 
			soundEngine.playEffect(idSoundEffect, false);
	}
	
	public void setSoundEffect(boolean bSoundEffect) {
		m_bSoundEffect = bSoundEffect;
	}
	
	public void setBackgroundMusic(boolean bBackgroundMusic) {
		// Acts only when the setting changes. Turning music on resumes the last requested track if
		// one exists and nothing is playing; turning it off stops playback but keeps
		// m_idBackMusic.
		if(bBackgroundMusic != m_bBackgroundMusic) {
			m_bBackgroundMusic = bBackgroundMusic;
			if(bBackgroundMusic) {
				if(!soundEngine.isBackgroundMusicPlaying() && m_idBackMusic != 0) {
					try {
						soundEngine.playBackgroundMusic(m_idBackMusic, true);
					} catch (IOException e) {
					}
				}
			} else {
				if(soundEngine.isBackgroundMusicPlaying())
					soundEngine.stopBackgroundMusic();
			}
		}
	}
	
	// convert the coords to that on the current devices.
	public static CGPoint SHCCP(float x, float y) {
		// On a 1280x800 window, SHCCP(100, 100) gives (125, about 104.17).
		return CGPoint.ccp(x * g_ScreenScaleWidth, y * g_ScreenScaleHeight);
	}
	
	public static float iDevPixelX(float x) {
		// Multiplies by 10 regardless of screen size; 12.5 gives 125.
		return x * 10.0f;
	}

	public static float iDevPixelY(float y) {
		return y * 10.0f;
	}
	
	public static int iDevSize(int size) {
		// Returns size unchanged.
		return size;
	}
	
	public static float SHRealWidth(float w) {
		// On a 1280-wide window SHRealWidth(100) gives 125; both helpers return 0 before the
		// constructor runs.
		return w * g_ScreenScaleWidth;
	}
	
	public static float SHRealHeight(float h) {
		return h * g_ScreenScaleHeight;
	}
}
