/*
 * Key pickup that counts toward the bonus and key achievements and opens its linked exit when the
 * protagonist touches it.
 */
package com.cydezo.bombermanvszombies.baseobjects.bonuses;

import com.cydezo.bombermanvszombies.scenes.GameScene;

public class KeyOpenExitBonus extends BaseBonus {
	
	/**
	 * Exit that open for this key
	 */
	public ExitBonus exit = null;
	
	@Override
	protected String getName() {
		return "KeyOpenExitBonus";
	}
	
	@Override
	public void onAttachedToWorld(GameScene world) {
		picture = world.getBomberBaseActivity().getBomberResources().gameKey;
		super.onAttachedToWorld(world);
	}
	
	@Override
	public void setBonusForProtagonist() {
		getWorld().mAchievements.bonusesPicked++;
		getWorld().mAchievements.checkBonusesPick();
		getWorld().mAchievements.keysPicked++;
		getWorld().mAchievements.checkKeysPick();
		// exit is set from outside; with none linked, the key only updates the achievement
		// counters.
		if (exit != null) {
			exit.open();
		}
	}
}
