package com.cydezo.bombermanvszombies;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;
import com.cydezo.bombermanvszombies.baseobjects.Protagonist;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The protagonist's bonus state on the game HUD, laid out as a save slot shows it: bomb power and
 * bomb count with their numbers, then the kick, bomb control and shield icons he has, packed left
 * to right so absent ones leave no gap.
 */
public class BonusesStateView extends Entity {
	private GameScene mGameScene;
	private Text mPowerText;
	private Text mBombsText;
	private Sprite mHit;
	private Sprite mControl;
	private Sprite mShield;
	
	public BonusesStateView(final GameScene pGameScene) {
		mGameScene = pGameScene;
		BomberBaseActivity av = pGameScene.getBomberBaseActivity();
		Resources res = av.getBomberResources();
		VertexBufferObjectManager vMng = av.getVertexBufferObjectManager();
		Font font = av.getFontPool().getFont("BRADBUNR_32_WHITE");
		
		// As in SavedSlot, each number starts at 85% of its icon's width.
		Sprite sPower = new Sprite(0, 0, res.gameBonusAddBombPower, vMng);
		mPowerText = new Text(sPower.getWidth() * 0.85f, sPower.getHeight() * 0.25f, font, "x", 4, vMng);
		Sprite sBombs = new Sprite(sPower.getWidth() * 1.7f, 0, res.gameBonusAddBomb, vMng);
		mBombsText = new Text(sBombs.getX() + sBombs.getWidth() * 0.85f, sBombs.getHeight() * 0.25f, font, "x", 4, vMng);
		mHit = new Sprite(0, 0, res.gameBonusAddBombHittable, vMng);
		mControl = new Sprite(0, 0, res.gameBonusAddBombControl, vMng);
		mShield = new Sprite(0, 0, res.gameBonusAddArmor, vMng);
		
		attachChild(sPower);
		attachChild(mPowerText);
		attachChild(sBombs);
		attachChild(mBombsText);
		attachChild(mHit);
		attachChild(mControl);
		attachChild(mShield);
	}
	
	/**
	 * Refreshes the numbers and icons from the protagonist, then centres the view at the top of the
	 * screen.
	 */
	public void process() {
		Protagonist pr = mGameScene.getProtagonist();
		mPowerText.setText("x" + pr.mBombPower);
		mBombsText.setText("x" + pr.mBombsCount);
		
		float width = mBombsText.getX() + mBombsText.getWidth() * 1.2f;
		width = place(mHit, pr.mBombsHittable, width);
		width = place(mControl, pr.mBombControl, width);
		width = place(mShield, pr.mHaveArmor, width);
		setPosition((BomberBaseActivity.CAMERA_WIDTH - width) * 0.5f, 6);
	}
	
	/**
	 * Shows the icon at pX when pShown and returns where the next icon goes.
	 */
	private float place(final Sprite pIcon, final boolean pShown, final float pX) {
		pIcon.setVisible(pShown);
		pIcon.setPosition(pX, 0);
		return pShown ? pX + pIcon.getWidth() : pX;
	}
}
