/*
 * Bonus pickup that, when touched, queues POST_PROCESS_BONUS_REMOVE_BOMB in the protagonist's
 * post-process pool.
 */
package com.cydezo.bombermanvszombies.baseobjects.bonuses;

import com.cydezo.bombermanvszombies.scenes.GameScene;

public class RemoveBombBonus extends BaseBonus {

	@Override
	protected String getName() {
		return "RemoveBombBonus";
	}

	@Override
	public void onAttachedToWorld(GameScene world) {
		// Must precede super, which reads picture to make the sprite.
		picture = world.getBomberBaseActivity().getBomberResources().gameBonusRemoveBomb;
		super.onAttachedToWorld(world);
	}
	
	@Override
	public void setBonusForProtagonist() {
		getWorld().getProtagonist().addInPostProcessPool(POST_PROCESS_BONUS_REMOVE_BOMB);
	}
}
