/*
 * Plays a closing slideshow of three full-screen comic images and then returns to the main menu.
 * onAddedToActivity creates the sprites fully transparent and then chains animateComix calls
 * through nested ICallbackSprite callbacks. Each image therefore fades in and out only after the
 * previous one has faded out. With 5-second fades the sequence lasts 30 seconds before
 * MainMenuScene is set.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class FinalScene extends BomberBaseScene
{
	private Sprite comix01;
	private Sprite comix02;	
	private Sprite comix03;
	
	/**
	 * Completion hook that animateComix calls once a sprite has finished fading out; it starts the
	 * next step of the chain.
	 */
	private interface ICallbackSprite
	{
		void fin();
	}
	
	@Override
	public void onAddedToActivity()
	{
		BomberBaseActivity av = getBomberBaseActivity();
		Resources res = av.getBomberResources();	
		VertexBufferObjectManager vMng = av.getVertexBufferObjectManager();
		
		comix01 = new Sprite(0, 0, res.comix01, vMng);
		comix02 = new Sprite(0, 0, res.comix02, vMng);
		comix03 = new Sprite(0, 0, res.comix03, vMng);
		// They start invisible so nothing shows until each one's own fade-in begins, since all
		// three are stacked at (0,0).
		comix01.setAlpha(0);
		comix02.setAlpha(0);
		comix03.setAlpha(0);
		
		attachChild(comix01);
		attachChild(comix02);
		attachChild(comix03);
		
		animateComix(comix01, new ICallbackSprite()
		{
			@Override
			public void fin()
			{
				animateComix(comix02, new ICallbackSprite()
				{
					@Override
					public void fin()
					{					
						animateComix(comix03, new ICallbackSprite()
						{
							@Override
							public void fin()
							{								
								getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());								
							}
						});
					}
				});
			}
		});		
	}
	
	/**
	 * Fades comix from alpha 0 to 1 over time seconds, then registers a 1-to-0 modifier from the
	 * first one's finish listener, and calls fin only when that fade-out ends.
	 */
	private void animateComix(final Sprite comix, final ICallbackSprite fin)
	{
		final float time = 5;
		comix.registerEntityModifier(new AlphaModifier(time, 0, 1, new IEntityModifier.IEntityModifierListener()
        {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				comix.registerEntityModifier(new AlphaModifier(time, 1, 0, new IEntityModifier.IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
					{
						fin.fin();
					}
				}));
			}
        }));
	}
	
	/**
	 * Back is ignored, so the slideshow cannot be left early.
	 */
	@Override
	public void onBackPressed()
	{
		//do nothing
	}	
}
