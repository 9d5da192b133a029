/*
 * Shows four save slots, one autosave slot and three numbered ones. Each is built from a string
 * read from the activity's private preferences under keys slot0 to slot3. The slots stack in a
 * horizontally centred column, each placed from the one above it. Every slot's mInfo sprite is
 * drawn and registered for touches, and taps are reported back through onSlotClick.
 */
package com.cydezo.bombermanvszombies.scenes;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydezo.bombermanvszombies.SavedSlot;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.scene.Scene;

public class BaseSavingsViewScene extends BomberBaseScene implements Scene.IOnSceneTouchListener,SavedSlot.IOnClickListener{
	public SavedSlot slotAutoSave,slot1,slot2,slot3;
	@Override
	public void onAddedToActivity() {
		SharedPreferences pref=getBomberBaseActivity().getPreferences(Context.MODE_PRIVATE);
		slotAutoSave=new SavedSlot(getBomberBaseActivity(), this, pref.getString("slot0", ""), 0,this);
		// The column starts at y 180, centred from the slot's own width.
		slotAutoSave.mInfo.setPosition((BomberBaseActivity.CAMERA_WIDTH-this.slotAutoSave.mInfo.getWidth())*0.5f,180);
		slot1=new SavedSlot(getBomberBaseActivity(), this, pref.getString("slot1", ""), 1,this);
		// Each slot sits 1.05 times the previous slot's height below it. Example: with 100-pixel
		// slots, the next three land at 285, 390 and 495, leaving a 5-pixel gap each time.
		slot1.mInfo.setPosition((BomberBaseActivity.CAMERA_WIDTH-this.slotAutoSave.mInfo.getWidth())*0.5f,this.slotAutoSave.mInfo.getY()+this.slotAutoSave.mInfo.getHeight()*1.05f);
		
		slot2=new SavedSlot(getBomberBaseActivity(), this, pref.getString("slot2", ""), 2,this);
		slot2.mInfo.setPosition((BomberBaseActivity.CAMERA_WIDTH-this.slot1.mInfo.getWidth())*0.5f,this.slot1.mInfo.getY()+this.slot1.mInfo.getHeight()*1.05f);
		
		slot3=new SavedSlot(getBomberBaseActivity(), this, pref.getString("slot3", ""), 3,this);
		slot3.mInfo.setPosition((BomberBaseActivity.CAMERA_WIDTH-this.slot2.mInfo.getWidth())*0.5f,this.slot2.mInfo.getY()+this.slot2.mInfo.getHeight()*1.05f);
		
		this.attachChild(slotAutoSave.mInfo);
		this.attachChild(slot1.mInfo);
		this.attachChild(slot2.mInfo);
		this.attachChild(slot3.mInfo);
		
		this.registerTouchArea(slotAutoSave.mInfo);
		this.registerTouchArea(slot1.mInfo);
		this.registerTouchArea(slot2.mInfo);
		this.registerTouchArea(slot3.mInfo);
	}
	@Override
	public void onBackPressed() {
	}
	/**
	 * Slot clicks have no effect in this class.
	 */
	@Override
	public void onSlotClick(int pSlot, boolean pIsEmpty) {
	}
	@Override
	public void setAllButtonsTileIndexToZero() {
		// After the base pass, the slot sprites are reset explicitly, whatever their tile count.
		// This requires onAddedToActivity to have run first; before that the slot fields are null.
		super.setAllButtonsTileIndexToZero();
		this.slotAutoSave.mInfo.setCurrentTileIndex(0);
		this.slot1.mInfo.setCurrentTileIndex(0);
		this.slot2.mInfo.setCurrentTileIndex(0);
		this.slot3.mInfo.setCurrentTileIndex(0);
	}
}
