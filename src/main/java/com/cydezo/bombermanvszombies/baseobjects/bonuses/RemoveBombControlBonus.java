/*
 * Bonus pickup whose only effect on contact is queuing POST_PROCESS_BONUS_REMOVE_BOMB_CONTROL in
 * the protagonist's pool.
 */
package com.cydezo.bombermanvszombies.baseobjects.bonuses;

import com.cydezo.bombermanvszombies.scenes.GameScene;

public class RemoveBombControlBonus extends BaseBonus {

	@Override
	protected String getName() {
		return "RemoveBombControlBonus";
	}

	@Override
	public void onAttachedToWorld(GameScene world) {
		// Assigned before super because BaseBonus.onAttachedToWorld creates its sprite from
		// picture.
		picture = world.getBomberBaseActivity().getBomberResources().gameBonusRemoveBombControl;
		super.onAttachedToWorld(world);
	}
	

	@Override
	public void setBonusForProtagonist() {
		getWorld().getProtagonist().addInPostProcessPool(POST_PROCESS_BONUS_REMOVE_BOMB_CONTROL);
	}
}
