/*
 * Hosts the game as a full-screen activity: onCreate stores the instance in a static field
 * returned by sharedActivity, loads the layout and takes the shared GameUtil. Lifecycle callbacks
 * forward to the shared cocos2d director and stop the background music on pause and destroy.
 * actionSheetDelegate handles choices from the pause view. onCreateDialog builds alert dialogs
 * keyed by the integer constants declared at the top, including the confirmation that starts a new
 * campaign through the NewGameView held in m_TempNewGameView.
 */
package com.torlatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.torlatro.Common.GameUtil;
import com.torlatro.Common.ScaleLayer;
import com.torlatro.Views.MainView.MainView;
import com.torlatro.Views.NewCampion.NewGameView;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;

public class TorlaTroActivity extends Activity {
     //New Lauching Menu Item Tag Definition .
	 public final static int EASY_NEW_GAME    = 0;
	 /**
	  * These values double as the dialog ids switched on in onCreateDialog; the three difficulty
	  * values all map to the overwrite-confirmation dialog.
	  */
	 public final static int MEDIUM_NEW_GAME  = 1;
	 public final static int HARD_NEW_GAME    = 2;
	 public final static int BOMB_FACTORY     = 3;
	 public final static int ARCHERS          = 4;
	 public final static int REPAIRMAN        = 5;
	 public final static int WIZARDS          = 6;
	 public final static int PRISON_COST      = 7;

	 /**
	  * Null until onCreate has run, so sharedActivity returns null before that.
	  */
	 static TorlaTroActivity g_this;
	 
	/**
	 * Must be set before a new-game dialog is confirmed, because the positive button reads its
	 * difficulty and schedules its loading step.
	 */
	public NewGameView m_TempNewGameView;
	GameUtil g_GameUtils;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    g_this = this;
     	//set full screen
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);	
        // This comes after requestWindowFeature and the fullscreen flags because Android requires
        // window features to be requested before content is set.
        setContentView(R.layout.main);
        g_GameUtils = GameUtil.shareGameUtil();
    }
    
    static public TorlaTroActivity sharedActivity(){
    	return g_this;
    }
    
    public void loadSetting(){
    	g_GameUtils.readEnvironment();
    }

    public void saveSetting(){
    	g_GameUtils.writeEnvironment();
    }
        
    public void actionSheetDelegate(ScaleLayer dlg, int nIndex){
    	// The director is resumed for every index, including unknown ones, before the chosen
    	// action runs.
    	CCDirector.sharedDirector().resume();
    	switch (nIndex){    		
    		case GameUtil.kPauseViewActionMainMenu:{
    			CCScene sc = MainView.scene();
    			// Fades to a fresh main-menu scene over half a second.
    			CCTransitionScene ts = CCFadeTransition.transition(0.5f, sc);
    		    CCDirector.sharedDirector().replaceScene(ts);
    		}
    	        break;
    		case GameUtil.kPauseViewActionResume:{
    			g_GameUtils.playBackgroundMusic(R.raw.play);
    		}
    	        break;
    		// Accepted but does nothing beyond the resume above.
    		case GameUtil.kPauseViewActionOpenFeint:{
    		}
    	        break;
    	};
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
       	// Pausing the director stops scene updates while the activity is hidden; onResume resumes
       	// it.
       	CCDirector.sharedDirector().pause();
       	g_GameUtils.stopBackgroundMusic();
	}
	
	@Override
	public void onResume() {
		super.onResume();
    	CCDirector.sharedDirector().resume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
    	// The director is ended here and not on pause, so a paused game can still be resumed.
    	CCDirector.sharedDirector().end();
    	g_GameUtils.stopBackgroundMusic();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    // This local shadows the field and is the instance the click listeners below use; both
	    // come from shareGameUtil.
	    GameUtil g_GameUtils = GameUtil.shareGameUtil();
	    switch (id) {
		    case EASY_NEW_GAME:
		    case MEDIUM_NEW_GAME:
		    case HARD_NEW_GAME:
		    {
		        // Android keeps the dialog returned for an id and reuses it, so each dialog is
		        // built only once per id.
		        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		        builder.setTitle("Overwrite Saved Game");
		        builder.setMessage("If you start a new campaign game, you will overwrite your current saved game. Press 'New Game' if you are sure you want to overwrite");
		        builder.setPositiveButton("New Game", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	// The difficulty is copied after initGameInfo and before saveToSlot, so
		            	// the slot written to m_nSlotNumber carries the choice from
		            	// m_TempNewGameView. Settings are saved next, and the loading transition
		            	// is scheduled last.
		            	g_GameUtils.initGameInfo();
		            	g_GameUtils.m_nDifficulty = m_TempNewGameView.m_nDifficulty;
		    	    	g_GameUtils.saveToSlot(g_GameUtils.m_nSlotNumber);
		    			saveSetting();
		    			//Enter Loading Scene for Selection
		    	    	m_TempNewGameView.schedule("gotoLoading");
		            }
		        });
		        // Cancel only closes the dialog; the saved game is not written.
		        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            }
		        });
		        dialog = builder.create();
		        break;
		    }
		    case BOMB_FACTORY:
		    {
	    	    // The remaining cases each build a one-button guide dialog whose Okay button only
	    	    // dismisses it.
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    	    builder.setTitle("Bomb Factory Guide");
	    	    builder.setMessage("Give your device a quick shake or press icon to release or detonate a captive carrying a bomb.");
	    	    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int whichButton) {
	    	        }
	    	    });
	    	    dialog = builder.create();
	    	    break;
		    }
		    case ARCHERS:
		    {
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    	    builder.setTitle("Archers Guide");
	    	    builder.setMessage("Double tap the tent to train a prisoner as an archer. Archers automatically kill invaders, but cost money each round.");
	    	    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int whichButton) {
	    	        }
	    	    });
	    	    dialog = builder.create();
	    	    break;
		    }
		    case REPAIRMAN:
		    {
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    	    builder.setTitle("Repairmen Guide");
	    	    builder.setMessage("Double tap the tent to train a prisoner as a repairman. Your wall will be repaired during the entire round.");
	    	    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int whichButton) {
	    	        }
	    	    });
	    	    dialog = builder.create();
	    	    break;
		    }
		    case WIZARDS:
		    {
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    	    builder.setTitle("Wizards Guide");
	    	    builder.setMessage("Train wizards to increase your mana. To kill dragons, you must drag the fireball on the wizard to left and release to launch a fireball.");
	    	    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int whichButton) {
	    	        }
	    	    });
	    	    dialog = builder.create();
	    	    break;
		    }
		    case PRISON_COST:
		    {
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    	    builder.setTitle("Prison Guide");
	    	    builder.setMessage("Gently drop invaders inside your cage to capture them. You can only capture one at a time. Make sure to save up prisoners!");
	    	    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int whichButton) {
	    	        }
	    	    });
	    	    dialog = builder.create();
	    	    break;
		    }
	    }  
	    // Null for any id not listed above.
	    return dialog;
	}

}
