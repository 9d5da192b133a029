/*
 * A slower, less clever green zombie with intellect 0.3 and speed 0.7 of protagonist speed, set
 * after init() applies the 0.8 default; it gives the same 80 points.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.scenes.GameScene;

public class ZombieViolet extends ZombieGreen {
    @Override
    protected String getName() {
        return "ZombieViolet";
    }
    @Override
    public void onAttachedToWorld(GameScene scene) {
        intellectCoefficient = 0.3f;
        ttr = getWorld().getBomberBaseActivity().getBomberResources().gameZombieViolet;
        init();
        mSpeed = getWorld().getBomberBaseActivity().getBomberResources().gameProtagonistSpeedInMsec * 0.7f;
    }
    @Override
    protected void addPointsToProtagonist(){
        getWorld().getProtagonist().addPoints(80);
    }
}
