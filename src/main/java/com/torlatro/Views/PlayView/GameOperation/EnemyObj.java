/*
 * Models one enemy sprite as a state machine. The constructor loads its animation frames into
 * indexed lists and sets stats by enemy kind. It then places the sprite just past the right screen
 * edge on a randomised ground line and schedules animation every 0.05 s. Each animation tick picks
 * the frame list for the current state, advances m_nMoveCount through it and sets m_speed and
 * m_aspect. States that do not return early then reach a movement step, which moves the sprite and
 * applies the ground, left wall and right edge rules. setState is the public way to switch state,
 * ticks also switch state by themselves when an animation finishes, and damage and kill counts go
 * to the parent, cast to PlayLayer or UltiPlayView according to m_playViewType.
 */
package com.torlatro.Views.PlayView.GameOperation;

import com.torlatro.Common.GameUtil;
import com.torlatro.R;
import com.torlatro.Views.PlayView.PlayLayer;
import com.torlatro.Views.PlayView.UltiPlayView;

import java.util.ArrayList;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCParticleExplosion;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class EnemyObj extends GameObject{

    /**
     * Enemy kind, one of the kEnemyType constants; it selects which frame lists get loaded and
     * which branch of animation runs, and a horseman is turned into kEnemyTypeAxeMan once its
     * thrown-off sequence ends.
     */
    public int m_nType;
    /**
     * Current kEnemyStateType value; setState changes it and resets the frame counter, but
     * animation also assigns it directly in a few places, which keeps the counter as it was.
     */
    public int m_nState;

    /**
     * Ground line for this enemy, fixed in the constructor; setPosition never lets y go below it,
     * and dropping below it in the movement step counts as hitting the ground.
     */
    public float m_nBaseHeight;
    /**
     * Damage factor: each completed attack loop takes m_nAttack * 2 * (difficulty + 1) life in the
     * normal view, or m_nAttack * 6 in the other views.
     */
    public float m_nAttack;
    /**
     * Serves both as the frame index into the current list and as the tick counter for the
     * Explosion wait; setState resets it to 0 on every real state change.
     */
    public int m_nMoveCount;
    /**
     * Base walking speed, already scaled by screen width; the Go state multiplies it by a
     * difficulty factor into m_speed on every tick.
     */
    public float m_speedInitial;
    /**
     * Twelve frame lists: indices 0 to 4 hold the shared kEnemyAnimType sequences, 5 the walk
     * loop, 6 the attack loop and 7 the get-up sequence (siege also uses 7 for collapse and
     * break); the horseman adds 8 for riding, 9 for thrown off or hit, and 10 for attacking.
     */
    ArrayList<ArrayList<CCSpriteFrame>> m_animFrames = new ArrayList<ArrayList<CCSpriteFrame>>();

    CCParticleExplosion m_emitExplosion ;
    /**
     * Shared game settings singleton, read for difficulty, round and blood type, and used to play
     * sounds.
     */
    GameUtil g_GameUtils = GameUtil.shareGameUtil();
    /**
     * One of the kPlayViewType constants; kPlayViewTypeNor makes parent_ a PlayLayer and any other
     * value an UltiPlayView, and kPlayViewTypeUltiHihgToss also turns on height tracking while
     * falling.
     */
    int m_playViewType ;

    /**
     * Float values of pi and pi/2 used for m_aspect: a heading of M_PI moves the sprite toward
     * smaller x, and -M_PI_2 moves it straight down.
     */
    public static final float M_PI = 3.1415927f;
    public static final float M_PI_2 = 1.5707964f;

    /**
     * Enemy kinds; siege has the highest value, so the checks m_nType >= kEnemyTypeSiege in
     * animation match only siege engines among these.
     */
    public static final int kEnemyTypeNoWeaponMan = 0;
    public static final int kEnemyTypeSwordMan =    1 ;
    public static final int kEnemyTypeSpearMan =    2 ;
    public static final int kEnemyTypeAxeMan =      3 ;
    public static final int kEnemyTypeHorseMan =    4 ;
    public static final int kEnemyTypeSiege =       5 ;

    public static final int kEnemyTypeCount =       6;

    /**
     * States handled by animation: Catched freezes the sprite, Falling applies gravity, Getup,
     * Collapse, Break and ArrowHit play once and then move on, and Died removes the sprite.
     */
    public static final int kEnemyStateTypeGo =         0;
    public static final int kEnemyStateTypeAttack =     1;
    public static final int kEnemyStateTypeCatched =    2;
    public static final int kEnemyStateTypeFalling =    3;
    public static final int kEnemyStateTypeGetup =      4;
    public static final int kEnemyStateTypeCollapse =   5;
    public static final int kEnemyStateTypeExplosion =  6;
    public static final int kEnemyStateTypeBreak =      7;
    public static final int kEnemyStateTypeArrowHit =   8;
    public static final int kEnemyStateTypeDied =       9;

    /**
     * Tag given to every enemy in the constructor; on death it is replaced by 1009 just before the
     * sprite is removed.
     */
    public static final int TAG_TARGET = 1000;

    public static final int kPlayViewTypeNor = 0;
    public static final int kPlayViewTypeUltiAttack = 1;
    public static final int kPlayViewTypeUltiHihgToss = 2;

    /**
     * Indices of the shared frame lists in m_animFrames; the per-kind lists 5 to 10 are addressed
     * by raw numbers instead.
     */
    public static final int kEnemyAnimTypeCatched = 0;
    public static final int kEnemyAnimTypeCollapse = 1;
    public static final int kEnemyAnimTypeFalling = 2;
    public static final int kEnemyAnimTypeArrowHit = 3;
    public static final int kEnemyAnimTypeBreak = 4;
    public static final int kEnemyAnimTypeCount = 5;

    /**
     * Builds an enemy of the given kind for the given view. Frame lists are filled before init so
     * that a first frame exists, and m_nBaseHeight is set before setPosition because the override
     * clamps y to it. An unknown type skips the switch, leaving lists 5 to 10 empty,
     * m_speedInitial at 0 and the inherited health and heading untouched.
     */
    public EnemyObj(int type, int view) {
        m_nType = type;
        m_playViewType = view;

        m_nMoveCount = 0;

        m_speedInitial = 0;

        m_nState = kEnemyStateTypeGo;

        // Create all twelve lists up front so that any index can be filled below with
        // get(index).add, without a size check.
        for( int i = 0 ; i < 12 ; i++ ){
            ArrayList<CCSpriteFrame> animf = new ArrayList<CCSpriteFrame>();
            m_animFrames.add( animf );
        }

        // Single catched frame; the shared CCTextureCache returns the already loaded texture when
        // the same path is added again, so enemies of the same kind share textures.
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(
                "Images/PlayView/Animation/smallstick_common/smallstick_common.png");

        // Each frame spans the whole texture, with its offset at the origin.
        m_animFrames.get(kEnemyAnimTypeCatched).add(
                CCSpriteFrame.frame(texture,
                        CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                        CGPoint.ccp(0, 0)  ) );

        // Collapse sequence of 11 frames; %02d applied to i+1 yields the file suffixes 01 through
        // 11.
        for( int i = 0 ; i < 11 ; i++ ){

            texture = CCTextureCache.sharedTextureCache().addImage(
                    String.format("Images/PlayView/Animation/smallstick_common/smallstick_common1_%02d.png", i+1 ));

            m_animFrames.get(kEnemyAnimTypeCollapse).add(
                    CCSpriteFrame.frame(texture,
                            CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                            CGPoint.ccp(0, 0)  ) );
        }



        // Falling loop of 15 frames, replayed for as long as the enemy is airborne.
        for( int i = 0 ; i < 15 ; i++ ){
            texture = CCTextureCache.sharedTextureCache().addImage(
                    String.format("Images/PlayView/Animation/smallstick_common/smallstick_common2_%02d.png", i+1 ));

            m_animFrames.get(kEnemyAnimTypeFalling).add(
                    CCSpriteFrame.frame(texture,
                            CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                            CGPoint.ccp(0, 0)  ) );
        }

        // Arrow-hit sequence of 11 frames, played once before death.
        for( int i = 0 ; i < 11 ; i++ ){
            texture = CCTextureCache.sharedTextureCache().addImage(
                    String.format("Images/PlayView/Animation/smallstick_common/smallstick_common3_%02d.png", i+1 ));

            m_animFrames.get(kEnemyAnimTypeArrowHit).add(
                    CCSpriteFrame.frame(texture,
                            CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                            CGPoint.ccp(0, 0)  ) );
        }

        // Break sequence of 10 frames, played once after a hard landing or an explosion by kinds
        // other than siege.
        for( int i = 0 ; i < 10 ; i++ ){
            texture = CCTextureCache.sharedTextureCache().addImage(
                    String.format("Images/PlayView/Animation/smallstick_common/smallstick_common4_%02d.png", i+1 ));

            m_animFrames.get(kEnemyAnimTypeBreak).add(
                    CCSpriteFrame.frame(texture,
                            CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                            CGPoint.ccp(0, 0)  ) );

        }

        // Per-kind frames go into list 5 (walk), 6 (attack) and 7 (get up), followed by stats;
        // every case starts the enemy walking left with heading M_PI.
        switch( type ){
            case kEnemyTypeNoWeaponMan:
                for( int i = 0 ; i < 12 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/weaponless/weaponless1_%02d.png", i+1 ));

                    m_animFrames.get(5).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 11 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/weaponless/weaponless2_%02d.png", i+1 ));

                    m_animFrames.get(6).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 11 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/weaponless/weaponless3_%02d.png", i+1 ));

                    m_animFrames.get(7).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                m_nHealth = 2;
                m_nAttack = 2;
                // All speeds are multiplied by g_ScreenScaleWidth, so only the factors differ
                // between kinds: 1.0 here, sword 0.85, spear 0.6, axe 0.7, horse 3.2 and siege
                // 0.3.
                m_speedInitial = 1.0f * GameUtil.g_ScreenScaleWidth ;

                m_aspect = M_PI ;
                m_nState = kEnemyStateTypeGo ;
                break;
            case kEnemyTypeSwordMan:
                for( int i = 0 ; i < 12 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/swordman/swordman1_%02d.png", i+1 ));

                    m_animFrames.get(5).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 10 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/swordman/swordman2_%02d.png", i+1 ));

                    m_animFrames.get(6).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 11 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/swordman/swordman3_%02d.png", i+1 ));

                    m_animFrames.get(7).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }


                m_nHealth = 2;
                m_nAttack = 3;
                m_speedInitial = 0.85f * GameUtil.g_ScreenScaleWidth ;

                m_aspect = M_PI ;
                m_nState = kEnemyStateTypeGo ;
                break;

            case kEnemyTypeSpearMan:
                for( int i = 0 ; i < 12 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/spearman/spearman1_%02d.png", i+1 ));

                    m_animFrames.get(5).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 8 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/spearman/spearman2_%02d.png", i+1 ));

                    m_animFrames.get(6).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                // List 7 receives three weaponless sequences one after another, 12 + 11 + 11 = 34
                // frames, which the Getup state then plays through once.
                for( int i = 0 ; i < 12 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/weaponless/weaponless1_%02d.png", i+1 ));

                    m_animFrames.get(7).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );

                }
                for( int i = 0 ; i < 11 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/weaponless/weaponless2_%02d.png", i+1 ));

                    m_animFrames.get(7).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 11 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/weaponless/weaponless3_%02d.png", i+1 ));

                    m_animFrames.get(7).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                m_nHealth = 2;
                m_nAttack = 3.3f;
                m_speedInitial = 0.6f * GameUtil.g_ScreenScaleWidth ;

                m_aspect = M_PI ;
                m_nState = kEnemyStateTypeGo ;
                break;

            case kEnemyTypeAxeMan:
                for( int i = 0 ; i < 12 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/axeman/axeman1_%02d.png", i+1 ));

                    m_animFrames.get(5).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 10 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/axeman/axeman2_%02d.png", i+1 ));

                    m_animFrames.get(6).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 11 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/axeman/axeman3_%02d.png", i+1 ));

                    m_animFrames.get(7).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }


                m_nHealth = 2;
                m_nAttack = 4;
                m_speedInitial = 0.7f * GameUtil.g_ScreenScaleWidth;

                m_aspect = M_PI;
                m_nState = kEnemyStateTypeGo;
                break;

            // Lists 5 to 7 get axe man frames; the horseman branch never reads them, and they are
            // used only after the Catched branch turns the horseman into an axe man.
            case kEnemyTypeHorseMan:

                for( int i = 0 ; i < 12 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/axeman/axeman1_%02d.png", i+1 ));

                    m_animFrames.get(5).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 10 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/axeman/axeman2_%02d.png", i+1 ));

                    m_animFrames.get(6).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 11 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/axeman/axeman3_%02d.png", i+1 ));

                    m_animFrames.get(7).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                // Riding loop, used by the horseman Go state.
                for( int i = 0 ; i < 10 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/horseman/horseman1_%02d.png", i+1 ));

                    m_animFrames.get(8).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                // Thrown-off sequence in list 9, shared by the horseman Catched, Break and
                // ArrowHit states.
                for( int i = 0 ; i < 13 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/horseman/horseman3_%02d.png", i+1 ));

                    m_animFrames.get(9).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                // Horseman attack loop in list 10.
                for( int i = 0 ; i < 8 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/horseman/horseman2_%02d.png", i+1 ));

                    m_animFrames.get(10).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }


                m_nHealth = 8;
                m_nAttack = 9;
                m_speedInitial = 3.2f * GameUtil.g_ScreenScaleWidth ;

                m_aspect = M_PI ;
                m_nState = kEnemyStateTypeGo ;
                break;

            // Siege fills its lists in the order 6, 7, 5; the order does not matter because each
            // loop targets a fixed index.
            case kEnemyTypeSiege:

                for( int i = 0 ; i < 7 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/siegeengine/siegeengine3_%02d.png", i+1 ));

                    m_animFrames.get(6).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 11 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/siegeengine/siegeengine2_%02d.png", i+1 ));

                    m_animFrames.get(7).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }

                for( int i = 0 ; i < 11 ; i++ ){
                    texture = CCTextureCache.sharedTextureCache().addImage(
                            String.format("Images/PlayView/Animation/siegeengine/siegeengine1_%02d.png", i+1 ));

                    m_animFrames.get(5).add(
                            CCSpriteFrame.frame(texture,
                                    CGRect.make( 0, 0, texture.getContentSize().width, texture.getContentSize().height),
                                    CGPoint.ccp(0, 0)  ) );
                }


                m_nHealth = 8;
                m_nAttack = 10;
                m_speedInitial = 0.3f * GameUtil.g_ScreenScaleWidth;

                m_aspect = M_PI;
                m_nState = kEnemyStateTypeGo;
                break;

            default:
                break;
        }

        // Random index below the size of the catched list; with its single frame, Math.random() *
        // 1 lies in [0, 1) and truncates to 0.
        m_nMoveCount = (int)( Math.random() * m_animFrames.get( kEnemyAnimTypeCatched ).size() );

        CCSpriteFrame frame = m_animFrames.get( kEnemyAnimTypeCatched ).get( m_nMoveCount );
        // init gives the sprite its first frame and its size, which getBoundingBox below relies
        // on.
        init(frame);

        setTag(TAG_TARGET);

        // Ground line is ENEMYAPPEAR_LINE shifted by a random amount within 10% of the screen
        // height either way; on a 480-pixel screen the offset lies between -48 and 48.
        m_nBaseHeight = (float)(ENEMYAPPEAR_LINE + ccMacros.CCRANDOM_MINUS1_1()
                * GameUtil	.g_ScreenHeight * 0.1);

        // Starts one sprite width beyond the right edge, so the enemy walks in from off screen.
        setPosition( CGPoint.ccp(
                GameUtil	.g_ScreenWidth + this.getBoundingBox().size.width , m_nBaseHeight) );

        // Ticks twenty times per second; all movement and state progress in this class happen in
        // animation, so unscheduling it freezes the enemy.
        this.schedule("animation", 0.05f );
    }

    /**
     * Switches state and restarts the frame counter; calling it with the current state does
     * nothing, so a running loop is not restarted. Entering Catched shows frame 0 of the catched
     * list at once, except for a horseman, whose Catched tick plays list 9 instead.
     */
    public void setState( int state ){
        if( m_nState != state ){

            m_nState = state;
            m_nMoveCount = 0;

            if( state == kEnemyStateTypeCatched  ){
                if( m_nType != kEnemyTypeHorseMan ){
                    CCSpriteFrame frame = m_animFrames.get(kEnemyAnimTypeCatched).get( m_nMoveCount );
                    this.setDisplayFrame(frame);
                }
            }
        }
    }

    /**
     * Clamps y to the ground line before passing the point on, writing into the caller's CGPoint;
     * for example, with base 200 a request for y 180 places the sprite at y 200.
     */
    @Override
    public void setPosition(CGPoint pt) {

        if( pt.y < m_nBaseHeight )
            pt.y = m_nBaseHeight;
        super.setPosition(pt);
    }
    /**
     * Per-tick driver scheduled in the constructor. The first switch sets the frame, m_speed and
     * m_aspect for the current state, and states that return skip movement. Go, Attack and
     * Falling, plus horseman Go, Attack and unlisted states, reach the movement step at the end.
     */
    public void animation(float dt)
    {
        // Foot kinds and siege share one state table over lists 5 to 7 and the shared lists; the
        // horseman has its own table.
        switch( m_nType ){
            case kEnemyTypeNoWeaponMan:
            case kEnemyTypeSwordMan:
            case kEnemyTypeSpearMan:
            case kEnemyTypeAxeMan:
            case kEnemyTypeSiege:

                switch( m_nState ){
                    case kEnemyStateTypeGo:
                    {
                        // Wrap the counter so the walk loops; the guard also covers a counter
                        // carried over from a longer list when the state was assigned directly.
                        if( m_nMoveCount >= m_animFrames.get( 5 ).size() )
                            m_nMoveCount = 0;

                        CCSpriteFrame frame = m_animFrames.get( 5 ).get( m_nMoveCount );

                        this.setDisplayFrame(frame);
                        m_nMoveCount++;

                        // At difficulty d the multiplier is 1 + (d+1) * SHRealWidth(2.0f), so one
                        // width-scaled step is added even at difficulty 0.
                        m_speed = m_speedInitial * ( 1 + (g_GameUtils.m_nDifficulty+1) * GameUtil.SHRealWidth(2.0f) );

                        // A heading of pi gives cos = -1 and sin of about zero, so the walk is a
                        // straight move to the left.
                        m_aspect = M_PI ;
                    }
                    break;
                    case kEnemyStateTypeAttack:
                        // Damage lands once per completed attack loop. Example: a sword man
                        // (attack 3) at difficulty 1 removes 3*2*2 = 12 life in the normal view,
                        // or 3*2*3 = 18 in an ulti view.
                        if( m_nMoveCount >= m_animFrames.get( 6 ).size() ){

                            if( m_playViewType == kPlayViewTypeNor ){
                                ( ( PlayLayer ) this.parent_ )
                                        .setLife( ( ( PlayLayer ) this.parent_ ).m_nLife -
                                                m_nAttack * 2 * ( g_GameUtils.m_nDifficulty + 1 ) );
                            }
                            else{
                                ( ( UltiPlayView ) this.parent_ )
                                        .setLife( ( ( UltiPlayView ) this.parent_ ).m_nLife -
                                                m_nAttack * 2 * ( 3 ) );
                            }

                            // Restart the loop here so the frame lookup below stays in range.
                            m_nMoveCount = 0;
                            if( m_nType == kEnemyTypeSwordMan )
                                g_GameUtils.playSoundEffect( R.raw.swords);
                            else if( m_nType == kEnemyTypeSiege )
                                g_GameUtils.playSoundEffect( R.raw.knock_knock);
                        }

                        CCSpriteFrame frame = m_animFrames.get( 6 ).get( m_nMoveCount );
                        this.setDisplayFrame(frame);
                        m_nMoveCount++;

                        m_aspect = M_PI;
                        // Attackers stand still, so the movement step leaves them in place, and
                        // re-entering Attack at the wall is then a no-op in setState.
                        m_speed = 0 ;

                        break;
                    case kEnemyStateTypeCatched:
                        // A caught enemy is neither animated nor moved by this method; the return
                        // also skips the movement step.
                        return;
                    case kEnemyStateTypeFalling:

                        // Falling loops its frames for as long as the enemy is airborne.
                        if( m_nMoveCount >= m_animFrames.get( kEnemyAnimTypeFalling ).size() )
                            m_nMoveCount = 0;

                        frame = m_animFrames.get( kEnemyAnimTypeFalling ).get( m_nMoveCount );
                        setDisplayFrame(frame);

                        m_nMoveCount++;

                        // Velocity is rebuilt on every tick from polar form: it is split into x
                        // and y, adjusted, and then converted back.
                        float speedX = (float)(m_speed * Math.cos( m_aspect ));

                        // A horizontal component under 0.1, which includes any leftward one, is
                        // replaced by a 0.2 drift toward the width-scaled 800: rightward when left
                        // of it, leftward otherwise.
                        if( speedX < 0.1 ){
                            if( getPosition().x < GameUtil.SHRealWidth(800))
                                speedX = 0.2f;
                            else
                                speedX = -0.2f;
                        }

                        float speedY = (float)(m_speed * Math.sin( m_aspect ));

                        // Gravity subtracts 2 * g_ScreenScaleWidth from the vertical speed on
                        // every tick. Example at scale 1: thrown straight up at speed 10, speedY
                        // becomes 8, then about 6 on the next tick, and so on.
                        speedY -= 2 * GameUtil.g_ScreenScaleWidth ;

                        // Convert back: m_aspect becomes the angle of (speedX, speedY) and m_speed
                        // its length, and the movement step below applies them.
                        m_aspect = CGPoint.ccpToAngle( CGPoint.ccp( speedX, speedY ) );
                        m_speed = CGPoint.ccpLength( CGPoint.ccp( speedX, speedY ) )  ;

                        break;
                    case kEnemyStateTypeGetup:

                        // Get-up plays list 7 once; the wrap only guards a counter that enters
                        // with a leftover value.
                        if( m_nMoveCount >= m_animFrames.get( 7 ).size() ){
                            m_nMoveCount = 0;
                        }

                        frame = m_animFrames.get( 7 ).get( m_nMoveCount );
                        setDisplayFrame(frame);

                        m_nMoveCount++;

                        m_speed = 0 ;

                        // At the last frame, an enemy already at the wall starts attacking through
                        // setState; otherwise the state is set to Go directly, so the counter is
                        // not reset and the Go branch wraps it on the next tick.
                        if( m_nMoveCount == m_animFrames.get( 7 ).size() ){
                            CGPoint pt = getPosition();
                            if( pt.x <= GameUtil.WALL_BORDER( pt.y ) ){
                                setState( kEnemyStateTypeAttack );
                                return;
                            }
                            m_nState = kEnemyStateTypeGo;
                        }

                        // Returning keeps the enemy in place while it gets up.
                        return;
                    case kEnemyStateTypeCollapse:
                        // Only siege reaches this branch, since the horseman has its own table;
                        // its collapse reuses list 7.
                        if( m_nType >= kEnemyTypeSiege ){
                            // The state may be set directly, with the counter left from walking.
                            if( m_nMoveCount >= m_animFrames.get( 7 ).size() )
                                m_nMoveCount = 0;

                            frame = m_animFrames.get( 7 ).get( m_nMoveCount );
                            setDisplayFrame(frame);
                            m_nMoveCount++;

                            if( m_nMoveCount == m_animFrames.get( 7 ).size() )
                                setState(kEnemyStateTypeDied);
                        }
                        else
                        {
                            // Foot kinds play the shared collapse list once; setState to Died then
                            // takes effect on the next tick.
                            if( m_nMoveCount >= m_animFrames.get( kEnemyAnimTypeCollapse ).size() )
                                m_nMoveCount = 0;

                            frame = m_animFrames.get( kEnemyAnimTypeCollapse).get( m_nMoveCount );
                            setDisplayFrame(frame);
                            m_nMoveCount++;

                            if( m_nMoveCount == m_animFrames.get( kEnemyAnimTypeCollapse ).size() )
                                setState(kEnemyStateTypeDied);
                        }
                        m_speed = 0 ;
                        return;
                    case kEnemyStateTypeExplosion:
                        // The counter is compared with a fresh rand() % 15 on every tick, so the
                        // wait length is random: the counter must exceed a value from 0 to 14
                        // drawn at that moment.
                        if( m_nMoveCount > GameUtil.rand() % 15 ){
                            m_nMoveCount = 0;
                            setState(kEnemyStateTypeBreak);
                            return;
                        }
                        m_nMoveCount++;
                        return;
                    case kEnemyStateTypeBreak:
                        if( m_nType >= kEnemyTypeSiege ){
                            // The state may be set directly, with the counter left from walking.
                            if( m_nMoveCount >= m_animFrames.get( 7 ).size() )
                                m_nMoveCount = 0;

                            frame = m_animFrames.get( 7 ).get( m_nMoveCount );
                            setDisplayFrame(frame);
                            m_nMoveCount++;

                            if( m_nMoveCount == m_animFrames.get( 7 ).size() )
                                setState(kEnemyStateTypeDied);

                        }
                        else
                        {
                            // Blood is spawned only on the first break tick, added to the parent
                            // at the sprite's current position.
                            if( m_nMoveCount == 0 ){
                                SHParticleBlood ptcl = new SHParticleBlood( g_GameUtils.m_nBloodType );
                                this.parent_.addChild( ptcl );
                                ptcl.setPosition( this.getPosition() );
                            }

                            if( m_nMoveCount >= m_animFrames.get( kEnemyAnimTypeBreak ).size() )
                                m_nMoveCount = 0;

                            frame = m_animFrames.get( kEnemyAnimTypeBreak).get( m_nMoveCount );
                            setDisplayFrame(frame);
                            m_nMoveCount++;

                            if( m_nMoveCount == m_animFrames.get( kEnemyAnimTypeBreak ).size() )
                                setState( kEnemyStateTypeDied );
                        }
                        m_speed = 0 ;
                        return;
                    case kEnemyStateTypeArrowHit:
                        // Arrow hit plays once and leads to death; a speed of 0 pins the sprite in
                        // the meantime.
                        if( m_nMoveCount >= m_animFrames.get( kEnemyAnimTypeArrowHit ).size() )
                            m_nMoveCount = 0;

                        frame = m_animFrames.get( kEnemyAnimTypeArrowHit ).get( m_nMoveCount );
                        setDisplayFrame(frame);
                        m_nMoveCount++;

                        if( m_nMoveCount == m_animFrames.get( kEnemyAnimTypeArrowHit).size() ){
                            setState(kEnemyStateTypeDied);
                        }
                        m_speed = 0 ;
                        return;
                    case kEnemyStateTypeDied:

                        // Died runs one tick after the last frame of the previous animation and
                        // credits a kill on the parent, cast to match the view type.
                        if( m_playViewType == kPlayViewTypeNor )
                            ( (PlayLayer)this.parent_ )
                                    .setKilledCount( ( (PlayLayer)this.parent_ ).m_nKilledCount + 1 );
                        else
                            ( (UltiPlayView)this.parent_ )
                                    .setKilledCount( ( (UltiPlayView)this.parent_ ).m_nKilledCount + 1 );

                        // Unschedule, clear the children and detach, in that order; nothing in
                        // this method runs for the sprite after this return.
                        this.unschedule("animation");

                        this.removeAllChildren(true);
                        this.setTag(1009);
                        this.removeFromParentAndCleanup(true);
                        return ;
                    default:
                        break;
                }

                break;
            // Horseman table: list 8 for riding, 10 for attacking, and 9 for every fall-off or
            // death sequence.
            case kEnemyTypeHorseMan:
                switch( m_nState ){
                    case kEnemyStateTypeGo:
                    {
                        if( m_nMoveCount >= m_animFrames.get( 8 ).size() )
                            m_nMoveCount = 0;

                        CCSpriteFrame frame = m_animFrames.get( 8 ).get( m_nMoveCount );

                        this.setDisplayFrame(frame);
                        m_nMoveCount++;

                        // Unlike the foot formula, difficulty is not offset by one here, so at
                        // difficulty 0 the horseman moves at exactly m_speedInitial.
                        m_speed = m_speedInitial * ( 1 + g_GameUtils.m_nDifficulty * GameUtil.SHRealWidth(0.7f) );

                        m_aspect = M_PI ;
                    }
                    break;
                    case kEnemyStateTypeAttack:
                        // Same per-loop damage rule as the foot kinds; a horseman (attack 9) at
                        // difficulty 0 in the normal view removes 9*2*1 = 18 life per loop.
                        if( m_nMoveCount >= m_animFrames.get( 10 ).size() ){

                            if( m_playViewType == kPlayViewTypeNor ){
                                ( ( PlayLayer ) this.parent_ )
                                        .setLife( ( ( PlayLayer ) this.parent_ ).m_nLife -
                                                m_nAttack * 2 * ( g_GameUtils.m_nDifficulty + 1 ) );
                            }
                            else{
                                ( ( UltiPlayView ) this.parent_ )
                                        .setLife( ( ( UltiPlayView ) this.parent_ ).m_nLife -
                                                m_nAttack * 2 * ( 3 ) );
                            }

                            m_nMoveCount = 0;
                            if( m_nType == kEnemyTypeSwordMan )
                                g_GameUtils.playSoundEffect( R.raw.swords);
                            else if( m_nType == kEnemyTypeSiege )
                                g_GameUtils.playSoundEffect( R.raw.knock_knock);
                        }

                        m_speed = 0 ;

                    {
                        CCSpriteFrame frame = m_animFrames.get( 10 ).get( m_nMoveCount );
                        this.setDisplayFrame(frame);
                        m_nMoveCount++;

                        m_aspect = M_PI;
                    }
                    break;

                    case kEnemyStateTypeCatched:
                    {
                        // the rider is thrown off and carries on as an axe man
                        if( m_nMoveCount >= m_animFrames.get( 9 ).size() ){

                            // Once list 9 finishes, the enemy becomes an axe man in Getup, so
                            // later ticks take the foot branch and use the axe frames in lists 5
                            // to 7. Its walk base drops from 3.2 to 1.0 times the screen scale,
                            // and m_nHealth is not changed here.
                            m_nMoveCount = 0;
                            m_nType = kEnemyTypeAxeMan;
                            m_nState = kEnemyStateTypeGetup;
                            m_speedInitial = 1.0f * GameUtil.g_ScreenScaleWidth ;
                            return;
                        }

                        CCSpriteFrame frame2 = m_animFrames.get( 9 ).get( m_nMoveCount );

                        this.setDisplayFrame(frame2);
                        m_nMoveCount++;

                        m_speed = 0 ;

                        m_aspect = M_PI ;
                    }
                    return;
                    case kEnemyStateTypeExplosion:
                        // Shorter random wait than the foot kinds (rand() % 8), and the state is
                        // assigned directly rather than through setState.
                        if( m_nMoveCount > GameUtil.rand() % 8 ){
                            m_nMoveCount = 0;
                            m_nState = kEnemyStateTypeBreak;
                        }
                        m_nMoveCount++;
                        return;
                    case kEnemyStateTypeBreak:
                        // Blood appears only when this state runs with a counter of 0.
                        if( m_nMoveCount == 0 ){
                            SHParticleBlood ptcl = new SHParticleBlood( g_GameUtils.m_nBloodType );
                            this.parent_.addChild( ptcl );
                            ptcl.setPosition( this.getPosition() );
                        }

                        // Break and ArrowHit both replay list 9 once and then mark the horseman
                        // Died by direct assignment.
                        if( m_nMoveCount >= m_animFrames.get( 9 ).size() )
                            m_nMoveCount = 0;

                        { CCSpriteFrame frame = m_animFrames.get( 9).get( m_nMoveCount );
                            this.setDisplayFrame(frame);
                        }
                        m_nMoveCount++;

                        if( m_nMoveCount == m_animFrames.get( 9 ).size() )
                            m_nState = kEnemyStateTypeDied;
                        m_speed = 0 ;
                        return;
                    case kEnemyStateTypeArrowHit:
                        if( m_nMoveCount >= m_animFrames.get( 9 ).size() )
                            m_nMoveCount = 0;

                        { CCSpriteFrame frame = m_animFrames.get( 9).get( m_nMoveCount );
                            this.setDisplayFrame(frame);
                        }
                        m_nMoveCount++;

                        if( m_nMoveCount == m_animFrames.get( 9 ).size() ){
                            m_nState = kEnemyStateTypeDied;
                        }

                        m_speed = 0 ;
                        return;
                    case kEnemyStateTypeDied:

                        if( m_playViewType == kPlayViewTypeNor )
                            ( (PlayLayer)this.parent_ )
                                    .setKilledCount( ( (PlayLayer)this.parent_ ).m_nKilledCount + 1 );
                        else
                            ( (UltiPlayView)this.parent_ )
                                    .setKilledCount( ( (UltiPlayView)this.parent_ ).m_nKilledCount + 1 );

                        this.unschedule("animation");

                        this.removeAllChildren(true);
                        this.setTag(1009);
                        this.removeFromParentAndCleanup(true);
                        return ;

                    // Any other horseman state, such as Falling, Getup or Collapse, becomes Died;
                    // break lets this tick still run the movement step, and removal follows on the
                    // next tick.
                    default :
                        m_nState = kEnemyStateTypeDied;
                        break;
                }

                break;
            default:
                break;

        }
        // Movement step: move m_speed units along heading m_aspect. Example: speed 3 at heading pi
        // moves the sprite 3 units left with no vertical change.
        CGPoint pos = CGPoint.ccp(
                (float)(this.getPosition().x + m_speed * Math.cos( m_aspect )),
                (float)(this.getPosition().y + m_speed * Math.sin( m_aspect )) );

        // 撞到地
        if( pos.y < m_nBaseHeight ){
            // Snap to the ground line at the old x, then report the impact point to the parent.
            pos = CGPoint.ccp(getPosition().x, m_nBaseHeight);

            if( m_playViewType == kPlayViewTypeNor )
                ( (PlayLayer)parent_ ).crashEnemy(pos);
            else
                ( (UltiPlayView)parent_ ).crashEnemy(pos);


            // Landing speed picks the outcome, and round / 3 is integer division, so the
            // thresholds rise by 1 every three rounds. Example, round 7: above 22 the enemy
            // breaks, above 17 it collapses, and anything else gets up.
            if( m_speed > 20 + g_GameUtils.m_nRound / 3 ){
                // 爆炸
                g_GameUtils.playSoundEffect( R.raw.splatgrunt );
                setState(kEnemyStateTypeBreak);
            }
            else if( m_speed > 15 + g_GameUtils.m_nRound / 3 ){
                g_GameUtils.playSoundEffect( R.raw.splatgrunt2 );
                setState(kEnemyStateTypeCollapse);
            }
            else{
                g_GameUtils.playSoundEffect( R.raw.grunt );
                setState(kEnemyStateTypeGetup);
            }
        }

        // Horizontal slack before the wall; a siege engine stops a quarter of its scaled width
        // further right.
        float fOffsetX = GameUtil.iDevPixelX(0);
        if( m_nType == kEnemyTypeSiege )
            fOffsetX = this.getContentSize().width * this.getScaleX() / 4;

        // WALL_BORDER depends on height, so it is tested at the current y raised by half the
        // scaled width. Crossing it clamps x to the border, turns the heading straight down and,
        // if the sprite is on the ground, starts the attack.
        if( pos.x <= GameUtil.WALL_BORDER( this.getPosition().y + this.getContentSize().width * this.getScaleX() / 2 ) 	+ fOffsetX){
            pos = CGPoint.ccp( GameUtil.WALL_BORDER( this.getPosition().y + this.getContentSize().width * this.getScaleX() / 2 ) + fOffsetX, this.getPosition().y );
            m_aspect = - M_PI_2;
            if( this.getPosition().y <= m_nBaseHeight  )
                this.setState(kEnemyStateTypeAttack);
        }

        // A falling enemy past the right edge is pinned to it: its speed is cut to the old
        // horizontal component and it then drops straight down. Example: speed 10 at heading 0.6
        // rad keeps 10 * cos 0.6, about 8.25, downward.
        if( this.getPosition().x > GameUtil.g_ScreenWidth && m_nState == kEnemyStateTypeFalling ){
            pos = CGPoint.ccp( GameUtil.g_ScreenWidth, this.getPosition().y );
            m_speed = (float)( m_speed * Math.cos(m_aspect) );
            m_aspect = - M_PI_2;
        }

        // Goes through the override, which clamps y to the ground line once more.
        this.setPosition(pos);

        // In the high-toss ulti view, a falling enemy raises the view's m_nHighToss to its highest
        // y; locking on the view makes the compare and the write a single step against other
        // holders of that lock.
        if( m_playViewType == kPlayViewTypeUltiHihgToss &&
                m_nState == kEnemyStateTypeFalling ){
            UltiPlayView playView = ( UltiPlayView )this.parent_;
            synchronized( playView ){
                if( playView.m_nHighToss < this.getPosition().y )
                {
                    playView.m_nHighToss = this.getPosition().y;
                }
            }
        }
    }

}
