/*
 * Bonus pickup that, when touched, queues POST_PROCESS_BONUS_ADD_SPEED in the protagonist's
 * post-process pool.
 */
package com.cydezo.bombermanvszombies.baseobjects.bonuses;

import com.cydezo.bombermanvszombies.scenes.GameScene;

public class AddSpeedBonus extends BaseBonus {

	@Override
	protected String getName() {
		return "AddSpeedBonus";
	}

	@Override
	public void onAttachedToWorld(GameScene world) {
		// The texture must exist before super builds the sprite.
		picture = world.getBomberBaseActivity().getBomberResources().gameBonusAddSpeed;
		super.onAttachedToWorld(world);
	}
	
	@Override
	public void setBonusForProtagonist() {
		getWorld().getProtagonist().addInPostProcessPool(POST_PROCESS_BONUS_ADD_SPEED);
	}
}
