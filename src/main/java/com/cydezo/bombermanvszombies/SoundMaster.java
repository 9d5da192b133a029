/*
 * Plays the game's effects and music: effects and in-game background tracks go through a SoundPool
 * keyed by asset file name, while the menu track streams through its own looping MediaPlayer. The
 * constructor sets the asset folder, and initSounds must run before any pool playback because it
 * builds the pool, the name-to-id map and the stream table. Play, stop and pause work is posted to
 * the activity's UI thread, where the static sound switches are read. The menu track fades out
 * through a Counter that moves only when process is called.
 */
package com.cydezo.bombermanvszombies;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.cydezo.bombermanvszombies.counter.Counter;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.ui.activity.BaseGameActivity;

public class SoundMaster{
	public static final String SOUND_GROB_1 = "grob_1.mp3";
	public static final String SOUND_GROB_2 = "grob_2.mp3";
	public static final String SOUND_BACKGROUND_MENU = "background_menu.mp3";
	
	public static final String SOUND_BOMB_BLOW = "bomb_blow.mp3";
	public static final String SOUND_BOMB_POS = "bomb_pos.mp3";
	public static final String SOUND_BUTTON_CLICK = "button_click.mp3";
	public static final String SOUND_STEP_1 = "step_long.mp3";
	
	public static final String SOUND_DEATH_1 = "death_1.mp3";
	public static final String SOUND_DEATH_2 = "death_2.mp3";
	public static final String SOUND_DEATH_3 = "death_3.mp3";
	public static final String SOUND_BONUS_PICK = "bonus_pick.mp3";	
	public static final String SOUND_HEARTBEAT_2 = "heartbeat_2.mp3";
	
	public static final String SOUND_BOMBER_DEATH_BOMB = "bomber_death_bomb.mp3";
	public static final String SOUND_BOMBER_DEATH_MONSTER = "bomber_death_monster.mp3";
	public static final String SOUND_LEVEL_COMPLETE = "level_complete.mp3";
	public static final String SOUND_GAME_OVER = "gameover.mp3";
	
	public static final String SOUND_BACKGROUND_1 = "background_1.mp3";
	public static final String SOUND_BACKGROUND_2 = "background_2.mp3";
	public static final String SOUND_BACKGROUND_3 = "background_3.mp3";
	public static final String SOUND_BACKGROUND_4 = "background_4.mp3";
	public static final String SOUND_BACKGROUND_5 = "background_5.mp3";
		
	private BaseGameActivity mContext;
	private MediaPlayer mBackMusic = null;
	private Counter mCounter = new Counter();
	
	/**
	 * Static, so these switches are shared by every instance; posted runnables read them when they
	 * run, not when they are posted.
	 */
	private static boolean mSoundIsOn = true;
	private static boolean mIsEasySounds = false;
	/**
	 * Static, so each new instance replaces the prefix for all; it is joined to the file name with
	 * no separator added.
	 */
	private static String mAssetsFolder;
	
	public static void setEasySounds(){
		mIsEasySounds = true;
	}
	public static void enableSounds(){
		mSoundIsOn = true;
	}
	public static boolean isSound(){
		return mSoundIsOn;
	}
	public static void disableSounds(){
		mSoundIsOn = false;
	}
	
	public SoundMaster(String pAssetsFolder, BaseGameActivity pContext){
		mAssetsFolder = pAssetsFolder;
		mContext = pContext;					
	}
	
	/**
	 * The 32 passed to SoundPool is its stream limit, and streamID is sized to match.
	 */
	public void initSounds(){
		// init 32 streams...
		mSoundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<String, Integer>();
		streamID = new int[32];
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		
		// One try covers every load, so the first file that fails to open ends loading and the
		// files after it stay out of the map. The menu track is not loaded here.
		try							
		{	
			loadSound(SOUND_BACKGROUND_1);
			loadSound(SOUND_BACKGROUND_2);
			loadSound(SOUND_BACKGROUND_3);
			loadSound(SOUND_BACKGROUND_4);
			loadSound(SOUND_BACKGROUND_5);
			
			loadSound(SOUND_BOMB_BLOW);
			loadSound(SOUND_BOMB_POS);	
			
			loadSound(SOUND_BOMBER_DEATH_BOMB);
			loadSound(SOUND_BOMBER_DEATH_MONSTER);
			
			loadSound(SOUND_BONUS_PICK);	
			
			loadSound(SOUND_BUTTON_CLICK);
			loadSound(SOUND_DEATH_1);	
			loadSound(SOUND_DEATH_2);	
			loadSound(SOUND_DEATH_3);	
			
			loadSound(SOUND_GAME_OVER);
			loadSound(SOUND_GROB_1);	
			loadSound(SOUND_GROB_2);
			
			loadSound(SOUND_HEARTBEAT_2);
			loadSound(SOUND_LEVEL_COMPLETE);
			loadSound(SOUND_STEP_1);								
		}
		catch(Exception e){
		}
	}
	
	/**
	 * Maps the file name to the pool's sound id; the descriptor is closed right after load hands
	 * it to the pool.
	 */
	private void loadSound(String pSoundPath) throws IOException{
		AssetFileDescriptor afd = mContext.getAssets().openFd(mAssetsFolder + pSoundPath);
		int soundId = mSoundPool.load(afd, 1);
		afd.close();
		mSoundPoolMap.put(pSoundPath, soundId);		
	}
	
	/**
	 * Heartbeat requests return here, before anything is posted. In easy mode the step sound is
	 * skipped as well.
	 */
	public void playSound(final String pIndex){
		if (pIndex.equalsIgnoreCase(SOUND_HEARTBEAT_2)) {
			return;
		}
		mContext.runOnUiThread(new Runnable(){ 
			public void run() { 
				if(!mSoundIsOn)
					return;
				if(mIsEasySounds && (pIndex.equalsIgnoreCase(SOUND_HEARTBEAT_2) || pIndex.equalsIgnoreCase(SOUND_STEP_1)))
					return;
				try{
					// Volume is the music stream's share of its maximum: 6 of 15 gives 0.4, and
					// the step sound then plays at 0.2.
					float volume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					if(pIndex.equalsIgnoreCase(SOUND_HEARTBEAT_2) || pIndex.equalsIgnoreCase(SOUND_STEP_1)){
						// Quiet sounds play at half the stream's share of its full volume.
						volume *= 0.5;
					}
					// The new stream replaces any earlier one for the same sound, so stopSound and
					// pauseSound reach only the latest play.
					streamID[mSoundPoolMap.get(pIndex)] = mSoundPool.play(mSoundPoolMap.get(pIndex), volume, volume, 0, 0, 1f);
					int f = streamID[mSoundPoolMap.get(pIndex)]; 
				}catch(Exception e){}
			}
		});
		
	}	
	
	/**
	 * With sound off this only pauses the menu player. Other names loop in the pool (loop count
	 * -1) until stopped.
	 */
	public void playLoopedSound(final String pIndex){
		mContext.runOnUiThread(new Runnable(){ 
			public void run() { 
				if(!mSoundIsOn){
					if(mBackMusic != null)
						pauseBackSoundFast();
					return;
				}
				if(pIndex.equalsIgnoreCase(SOUND_BACKGROUND_MENU)){
					if(mBackMusic == null){
						try{
							mBackMusic = new MediaPlayer();
							AssetFileDescriptor afd = mContext.getAssets().openFd(mAssetsFolder + pIndex);
							try{
								mBackMusic.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
							}finally{
								afd.close();
							}
							mBackMusic.prepare();
							mBackMusic.setLooping(true);
						}catch(Exception e){
							mBackMusic = null;
							return;
						}
					}		
					// Clearing the fade and resetting the volume to 1 cancels a fade that is under
					// way. The seek to 0 runs only when the player is stopped, so a track that is
					// already playing keeps its place.
					if(mBackMusic != null){			
						mCounter.clear("fadeOut");
						if(!mBackMusic.isPlaying()){
							mBackMusic.seekTo(0);
							mBackMusic.start();
						}
						mBackMusic.setVolume(1, 1);						
					}					
				}
				else{
					float volume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					streamID[mSoundPoolMap.get(pIndex)] =
							mSoundPool.play(mSoundPoolMap.get(pIndex), volume, volume, 0, -1, 1f);
				}
			}
		});	
	}
	
	public void pauseBackSoundFast(){
		if(mBackMusic != null){
			mBackMusic.pause();			
		}
	}
	
	/**
	 * For the menu track this registers one "fadeOut" handler, unless one already exists. The
	 * handler lowers the volume by 0.08 on each action: from 1 it is still 0.04 after 12 steps,
	 * and on the 13th step it drops below 0, so the player pauses and the counter is cleared.
	 */
	public void stopSound(final String pIndex){
		if(pIndex.equalsIgnoreCase(SOUND_BACKGROUND_MENU) && !mCounter.have("fadeOut")){
			mCounter.addCounter("fadeOut", 50, new Counter.ICounterHandler() {
				private float volume = 1;
				public void doAction(final String name) {
					mContext.runOnUiThread(new Runnable() { 
						public void run() {
							volume -= 0.08f;
							if(mBackMusic != null){
								if(volume > 0){
									mBackMusic.setVolume(volume, volume);
								}
								else{
									mBackMusic.pause();
									mCounter.clear(name);
								}
							}							
						}
					});					
				}
			});
		}
		
		// Pool sounds stop through their last stored stream id. The menu track is left to the
		// fade.
		mContext.runOnUiThread(new Runnable(){ 
			public void run() {
				if(!pIndex.equalsIgnoreCase(SOUND_BACKGROUND_MENU)){
					mSoundPool.stop(streamID[mSoundPoolMap.get(pIndex)]);
				}
			}
		});
	}
	
	public void pauseSound(final String pIndex){
		mContext.runOnUiThread(new Runnable(){ 
			public void run() { 
				if(pIndex.equalsIgnoreCase(SOUND_BACKGROUND_MENU)){
					if(mBackMusic != null)
						mBackMusic.pause();
				}
				else				
					mSoundPool.pause(streamID[mSoundPoolMap.get(pIndex)]);
			}
		});
	}
	
	/**
	 * Releases the pool and the menu music.
	 */
	public void release(){
		// Setting the player to null lets a later playLoopedSound build a new one.
		mContext.runOnUiThread(new Runnable(){ 
			public void run() {
				mSoundPool.release(); 
				if(mBackMusic != null)
					mBackMusic.release();
				mBackMusic = null;
			}
		});
	} 
	
	public void stopSounds(){	
		// This already runs on the UI thread, so each stopSound's own runOnUiThread runs inline.
		// An exception skips the remaining names.
		mContext.runOnUiThread(new Runnable(){ 
			public void run() {
				try{
					stopSound(SOUND_BACKGROUND_1);
					stopSound(SOUND_BACKGROUND_2);
					stopSound(SOUND_BACKGROUND_3);
					stopSound(SOUND_BACKGROUND_4);
					stopSound(SOUND_BACKGROUND_5);
					stopSound(SOUND_BACKGROUND_MENU);
					
					stopSound(SOUND_BOMB_BLOW);
					stopSound(SOUND_BOMB_POS);
					
					stopSound(SOUND_BOMBER_DEATH_BOMB);
					stopSound(SOUND_BOMBER_DEATH_MONSTER);
					
					stopSound(SOUND_BONUS_PICK);
					stopSound(SOUND_BUTTON_CLICK);					
					
					stopSound(SOUND_DEATH_1);			
					stopSound(SOUND_DEATH_2);			
					stopSound(SOUND_DEATH_3);			
					
					stopSound(SOUND_GAME_OVER);			
					stopSound(SOUND_GROB_1);		
					stopSound(SOUND_GROB_2);		
					
					stopSound(SOUND_HEARTBEAT_2);		
					stopSound(SOUND_LEVEL_COMPLETE);		
					stopSound(SOUND_STEP_1);					
				}catch(Exception e){}
			}
		});
	}
	
	/**
	 * The counter is private, so this call is the only way its time advances.
	 */
	public void process(int pMsecs){
		mCounter.process(pMsecs);
	}
	
	private SoundPool mSoundPool;
	private HashMap<String, Integer> mSoundPoolMap;
	private AudioManager mAudioManager;	
	private int[] streamID;	
}
