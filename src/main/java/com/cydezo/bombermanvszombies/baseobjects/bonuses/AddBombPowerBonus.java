/*
 * Bonus pickup that, on contact, queues POST_PROCESS_BONUS_ADD_BOMB_POWER in the protagonist's
 * post-process pool.
 */
package com.cydezo.bombermanvszombies.baseobjects.bonuses;

import com.cydezo.bombermanvszombies.scenes.GameScene;

public class AddBombPowerBonus extends BaseBonus {

	@Override
	protected String getName() {
		return "AddBombPowerBonus";
	}

	@Override
	public void onAttachedToWorld(GameScene world) {
		// Set first: the base attach step builds the sprite from picture.
		picture = world.getBomberBaseActivity().getBomberResources().gameBonusAddBombPower;
		super.onAttachedToWorld(world);
	}
	
	@Override
	public void setBonusForProtagonist() {
		getWorld().getProtagonist().addInPostProcessPool(POST_PROCESS_BONUS_ADD_BOMB_POWER);
	}
}
