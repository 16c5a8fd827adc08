package com.torlatro.Common;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.torlatro.TorlaTroActivity;

import java.io.IOException;
import java.util.HashMap;

/**
 * Plays the raw resources: one looping background track through MediaPlayer, and short effects
 * through a SoundPool that loads each effect once.
 */
public class SimpleAudioEngine {
	static SimpleAudioEngine g_this = null;
	
	MediaPlayer m_backgroundPlayer;
	SoundPool m_soundPool;
	HashMap<Integer, Integer> m_soundIds = new HashMap<Integer, Integer>();
	
	public SimpleAudioEngine() {
	}
	
	public static SimpleAudioEngine sharedEngine() {
		if(g_this == null)
			g_this = new SimpleAudioEngine();
		return g_this;
	}
	
	/**
	 * Stops and releases the track before; a track that cannot be opened leaves nothing playing.
	 */
	public void playBackgroundMusic(int resId, boolean loop) throws IOException {
		stopBackgroundMusic();
		MediaPlayer player = MediaPlayer.create(TorlaTroActivity.sharedActivity(), resId);
		if(player == null)
			throw new IOException("cannot open background music " + resId);
		player.setLooping(loop);
		player.start();
		m_backgroundPlayer = player;
	}
	
	public void stopBackgroundMusic() {
		if(m_backgroundPlayer != null) {
			m_backgroundPlayer.stop();
			m_backgroundPlayer.release();
			m_backgroundPlayer = null;
		}
	}
	
	public boolean isBackgroundMusicPlaying() {
		return m_backgroundPlayer != null && m_backgroundPlayer.isPlaying();
	}
	
	public void playEffect(int resId, boolean loop) {
		if(m_soundPool == null)
			m_soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		Integer soundId = m_soundIds.get(resId);
		if(soundId == null) {
			soundId = m_soundPool.load(TorlaTroActivity.sharedActivity(), resId, 1);
			m_soundIds.put(resId, soundId);
		}
		m_soundPool.play(soundId, 1, 1, 1, loop ? -1 : 0, 1);
	}
}
