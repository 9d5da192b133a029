/*
 * Shows each gameplay tip at most once per TipsShower, as centred text on the game scene. The tips
 * field records the ids already shown, and showTips checks it before choosing a message by exact
 * id.
 */
package com.cydezo.bombermanvszombies;

import com.cydezo.bombermanvszombies.scenes.GameScene;

public class TipsShower {
	GameScene mGameScene;
	
	/**
	 * Starts at 0, so each tip can show once. Being public, it can be read or cleared from outside
	 * to change which tips still appear.
	 */
	public long tips = 0;
	 
	/**
	 * Each id is its own bit, 1<<0 through 1<<22, so the ids can be combined in one long. The
	 * shifts are int expressions: 1<<31 widens to a negative long and 1<<32 equals 1, so later ids
	 * need 1L<<n.
	 */
	public static final long SPEED = 1<<0; //Your speed is higher!!!
	public static final long SEARCH_BONUS = 1<<1; //You can see bonuses
	public static final long BOMB_PLUS_ONE = 1<<2; //Your bombs +1
	public static final long SHIELD = 1<<3; //You have shield now
	
	public static final long HIT_BOMB = 1<<4; //You can push the bomb
	public static final long POWER_PLUS_ONE = 1<<5; //you power is higher
	public static final long BOMB_CONTROL = 1<<6; // you can control your bomb
	public static final long EXTRA_LIFE = 1<<7; //You have one more life
	
	public static final long KEY = 1<<8; //hatch opened
	public static final long ANTI_HIT = 1<<9; // you can't push the bomb any more
	public static final long ANTI_POWER = 1<<10; // power will be 0
	public static final long ANTI_BOMB_CONTROL = 1<<11; // will reset remote settings
	
	public static final long ANTI_LIFE = 1<<12; //no more live
	public static final long ANTI_SPEED = 1<<13; //speed will be normal
	public static final long ANTI_BOMB = 1<<14; //only one bomb
	public static final long ANTI_SHIELD = 1<<15; //dont have shield
	
	public static final long STANDART_MONSTERS = 1<<16; //standart monsters
	public static final long COFFIN_MONSTERS = 1<<17; // 2 lives
	public static final long SKULL = 1<<18; //jumping monster
	public static final long BAT = 1<<19;
	
	public static final long BLUE_MONSTER = 1<<20; // blue mon
	public static final long SKULL_TABLET = 1<<21; //do not hit it
	public static final long GAS_TABLET = 1<<22; // dont step into it
	
	public TipsShower(GameScene pGameScene){
		mGameScene = pGameScene;
	}
	
	/**
	 * An id that is already recorded returns before any text is shown. Otherwise the id is
	 * recorded first and then compared with == against single flags. A combined id such as
	 * SPEED|SHIELD, or an unknown value, is therefore still recorded but matches no branch and
	 * shows nothing.
	 */
	public void showTips(long pTipsId){
		if(BoolLogic.have(tips, pTipsId))
			return;
		tips = BoolLogic.add(tips, pTipsId); 
		
		if(pTipsId == SPEED) {
			mGameScene.showTextInCenter("When you take this bonus you can move like a thunder!");
		}
		else if(pTipsId == SEARCH_BONUS) {
			mGameScene.showTextInCenter("Yahoo …. Lucky you are!!!\nYou can see all the bonuses.");
		}
		else if(pTipsId == BOMB_PLUS_ONE) {
			mGameScene.showTextInCenter("Super bonus – set several bombs at once.");
		}
		else if(pTipsId == SHIELD) {
			mGameScene.showTextInCenter("Shied will make you invulnerable for some time.\nUse the moment.");
		}
		else if(pTipsId == HIT_BOMB) {
			mGameScene.showTextInCenter("Push the bomb and kill monsters.");
		}
		else if(pTipsId == POWER_PLUS_ONE) {
			mGameScene.showTextInCenter("You are super strong man.\nYou have super fire.");
		}		
		else if(pTipsId == BOMB_CONTROL) {
			mGameScene.showTextInCenter("OMG !!! You can burn the bomb whenever you like!\nShiver poor monsters.");
		}
		else if(pTipsId == EXTRA_LIFE) {
			mGameScene.showTextInCenter("Just in time. You’ve got one more life.");
		}
		else if(pTipsId == KEY) {
			mGameScene.showTextInCenter("Wow the hatch is opened.\nWelcome to the next level.");
		}
		else if(pTipsId == ANTI_HIT) {
			mGameScene.showTextInCenter("Sadly, you can’t  hit the bomb.");
		}
		else if(pTipsId == ANTI_POWER) {
			mGameScene.showTextInCenter("You’ve lost your super fire.\nBe aware.");
		}
		else if(pTipsId == ANTI_BOMB_CONTROL) {
			mGameScene.showTextInCenter("Oh Nooooo... A bomb without control!!!\nBe ready.");
		}
		else if(pTipsId == ANTI_LIFE) {
			mGameScene.showTextInCenter("Taking this anti-bonus can be very dangerous.\nIt can take the lives away.");
		}
		else if(pTipsId == ANTI_SPEED) {
			mGameScene.showTextInCenter("Bad news.\nThis anti-bonus takes all your speed away.");
		}
		else if(pTipsId == ANTI_BOMB) {
			mGameScene.showTextInCenter("Now you have only 1 bomb to set.\nHold on.");
		}
		else if(pTipsId == ANTI_SHIELD) {
			mGameScene.showTextInCenter("Your Shield is not active any more.");
		}
		else if(pTipsId == STANDART_MONSTERS) {
			mGameScene.showTextInCenter("These monsters can damage you!!!\nDon’t come closer!");
		}
		else if(pTipsId == COFFIN_MONSTERS) {
			mGameScene.showTextInCenter("Monster in Coffin: To kill this one you need 2 bombs!\nBe patient.");
		}
		else if(pTipsId == SKULL) {
			mGameScene.showTextInCenter("Skull-monster – this jumping one is dangerous also.");
		}
		else if(pTipsId == BAT) {
			mGameScene.showTextInCenter("Bad Bat: It’s flying.\nManage to set the bomb and burn it into dust.");
		}
		else if(pTipsId == BLUE_MONSTER) {
			mGameScene.showTextInCenter("Creeping monster is going through the earth.\nYou can come across it any time.");
		}
		else if(pTipsId == SKULL_TABLET) {
			mGameScene.showTextInCenter("Skull tablet - Don’t blow up it!\nThe “surprise” is waiting!");
		}
		else if(pTipsId == GAS_TABLET) {
			mGameScene.showTextInCenter("Stinking hatch is not the best place for you to stay.\nAvoid it!");
		}		
	}
}
