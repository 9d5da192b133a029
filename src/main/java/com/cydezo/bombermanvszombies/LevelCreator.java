/*
 * Builds the game scene's level in two ways and can also write it back. createLevel reads a level
 * file from the app assets. It converts the file's 1-based, bottom-up cells to 0-based top-down
 * cells, then places the exit, protagonist, stones, monsters, items and wooden boxes with their
 * contents, using addMonster and addBonus. saveLevel turns the scene's size, tips, achievements,
 * level number, id and every object in its static, temporary and dynamic lists into one JSON
 * string, kept in the activity's private preferences under "slot" plus the slot number. loadLevel
 * reads that string back, recreates each object from its "name" field, then relinks box contents
 * by id and key bonuses to the exit.
 */
package com.cydezo.bombermanvszombies;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;
import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.baseobjects.BaseZombie;
import com.cydezo.bombermanvszombies.baseobjects.Bomb;
import com.cydezo.bombermanvszombies.baseobjects.BombWave;
import com.cydezo.bombermanvszombies.baseobjects.GasTablet;
import com.cydezo.bombermanvszombies.baseobjects.Protagonist;
import com.cydezo.bombermanvszombies.baseobjects.ScullTablet;
import com.cydezo.bombermanvszombies.baseobjects.StoneBox;
import com.cydezo.bombermanvszombies.baseobjects.WoodBox;
import com.cydezo.bombermanvszombies.baseobjects.ZombieBat;
import com.cydezo.bombermanvszombies.baseobjects.ZombieBlue;
import com.cydezo.bombermanvszombies.baseobjects.ZombieBlueCoffin;
import com.cydezo.bombermanvszombies.baseobjects.ZombieGreen;
import com.cydezo.bombermanvszombies.baseobjects.ZombieGreenCoffin;
import com.cydezo.bombermanvszombies.baseobjects.ZombieSkull;
import com.cydezo.bombermanvszombies.baseobjects.ZombieViolet;
import com.cydezo.bombermanvszombies.baseobjects.ZombieVioletCoffin;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddArmorBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddBombBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddBombControlBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddBombHittableBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddBombPowerBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddLifeBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddSearchBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddSpeedBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.BaseBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.ExitBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.KeyOpenExitBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.RemoveArmorBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.RemoveBombBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.RemoveBombControlBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.RemoveBombHittableBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.RemoveBombPowerBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.RemoveLifeBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.RemoveSpeedBonus;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one activity and one scene; mExit is assigned in createLevel, so it is null
 * until a level has been created from assets.
 */
public class LevelCreator {

	/**
	 * Supplies the private preferences used for save slots and the asset manager used to open
	 * level files.
	 */
	protected BomberBaseActivity mActivity;
	/**
	 * Scene that every loaded or created object is added to; its size, level, id, tips,
	 * achievements and object lists are read and written directly.
	 */
	protected GameScene mGameScene;
	/**
	 * Exit created at the start of createLevel; addBonus hands it to key bonuses and "exit"
	 * entries move it, so it must exist before either runs.
	 */
	protected ExitBonus mExit;
	
	public LevelCreator(BomberBaseActivity pActivity, GameScene pGameScene)
	{
		mActivity = pActivity;
		mGameScene = pGameScene;
	}
	
	/**
	 * Restores a level saved by saveLevel in the same slot. With no save in the slot, the empty
	 * default string makes the JSONObject constructor throw JSONException, and because parsing
	 * comes before clearLevel the current scene is then left as it was. sizeW, sizeH, level, id
	 * and objects are required; a missing one throws after the scene has already been cleared.
	 */
	public void loadLevel(int slot) throws JSONException
	{
		SharedPreferences reader = mActivity.getPreferences(Context.MODE_PRIVATE);
		String str = reader.getString("slot" + slot, "");
		
		JSONObject levelConfig = new JSONObject(str);
		
		mGameScene.clearLevel();
		
		mGameScene.prepareLevel(levelConfig.getInt("sizeW"), levelConfig.getInt("sizeH"));
		mGameScene.level = levelConfig.getInt("level");
		mGameScene.mFirstRun = false; // mark, when level loaded from saves
		
		try
		{
			// tips and mAchievements are optional: if either is missing, the catch keeps the
			// scene's current value, though tips is already written when only the achievements
			// entry fails.
			mGameScene.mTipsShower.tips =  levelConfig.getLong("tips"); 
			mGameScene.mAchievements.tryParseJSON( levelConfig.getJSONObject("mAchievements"));
		}catch (Exception e)
		{
			// no autosaves
		}

		mGameScene.id = levelConfig.getInt("id");
		
		JSONArray objectsArray = levelConfig.getJSONArray("objects");
		
		// Each entry is dispatched on its case-insensitive "name"; an unrecognised name is
		// skipped, while an entry with no name throws and stops the load part way through.
		for (int i = 0; i < objectsArray.length(); i++)
		{
			JSONObject jsonBObj = objectsArray.getJSONObject(i);
			if (jsonBObj.getString("name").equalsIgnoreCase("Protagonist"))
			{
				// Each branch adds the new object to the scene before tryParseJSON fills in its
				// saved fields; every type below follows the same pattern.
				Protagonist pr = new Protagonist();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			else if (jsonBObj.getString("name").equalsIgnoreCase("StoneBox"))
			{
				StoneBox pr = new StoneBox();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			else if (jsonBObj.getString("name").equalsIgnoreCase("WoodBox"))
			{
				WoodBox pr = new WoodBox();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			else if (jsonBObj.getString("name").equalsIgnoreCase("Bomb"))
			{
				Bomb pr = new Bomb();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}

			else if (jsonBObj.getString("name").equalsIgnoreCase("ZombieGreen"))
			{
				ZombieGreen pr = new ZombieGreen();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("ZombieBlue"))
			{
				ZombieBlue pr = new ZombieBlue();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("ZombieViolet"))
			{
				ZombieViolet pr = new ZombieViolet();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("ZombieVioletCoffin"))
			{
				ZombieVioletCoffin pr = new ZombieVioletCoffin();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("ZombieGreenCoffin"))
			{
				ZombieGreenCoffin pr = new ZombieGreenCoffin();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("ZombieBlueCoffin"))
			{
				ZombieBlueCoffin pr = new ZombieBlueCoffin();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}

			else if (jsonBObj.getString("name").equalsIgnoreCase("ZombieSkull"))
			{
				ZombieSkull pr = new ZombieSkull();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("ZombieBat"))
			{
				ZombieBat pr = new ZombieBat();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("ScullTablet"))
			{
				ScullTablet pr = new ScullTablet();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			else if (jsonBObj.getString("name").equalsIgnoreCase("GasTablet"))
			{
				GasTablet pr = new GasTablet();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("RemoveBombControlBonus"))
			{
				RemoveBombControlBonus pr = new RemoveBombControlBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("RemoveBombBonus"))
			{
				RemoveBombBonus pr = new RemoveBombBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}

			else if (jsonBObj.getString("name").equalsIgnoreCase("RemoveArmorBonus"))
			{
				RemoveArmorBonus pr = new RemoveArmorBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("ExitBonus"))
			{
				// Saved exits are recreated here, but keys are not linked to them from the save;
				// that link is rebuilt in the pass after this loop.
				ExitBonus pr = new ExitBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}

			else if (jsonBObj.getString("name").equalsIgnoreCase("KeyOpenExitBonus"))
			{
				// A restored key has no exit yet; the pass after this loop assigns one.
				KeyOpenExitBonus pr = new KeyOpenExitBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
		
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("AddSpeedBonus"))
			{
				AddSpeedBonus pr = new AddSpeedBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("AddLifeBonus"))
			{
				AddLifeBonus pr = new AddLifeBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}

			else if (jsonBObj.getString("name").equalsIgnoreCase("AddSearchBonus"))
			{
				AddSearchBonus pr = new AddSearchBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("AddBombPowerBonus"))
			{
				AddBombPowerBonus pr = new AddBombPowerBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("AddBombHittableBonus"))
			{
				AddBombHittableBonus pr = new AddBombHittableBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("AddBombControlBonus"))
			{
				AddBombControlBonus pr = new AddBombControlBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("AddArmorBonus"))
			{
				AddArmorBonus pr = new AddArmorBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("RemoveBombHittableBonus"))
			{
				RemoveBombHittableBonus pr = new RemoveBombHittableBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
		
			else if (jsonBObj.getString("name").equalsIgnoreCase("RemoveLifeBonus"))
			{
				RemoveLifeBonus pr = new RemoveLifeBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("RemoveBombPowerBonus"))
			{
				RemoveBombPowerBonus pr = new RemoveBombPowerBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
	
			else if (jsonBObj.getString("name").equalsIgnoreCase("RemoveSpeedBonus"))
			{
				RemoveSpeedBonus pr = new RemoveSpeedBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("AddBombBonus"))
			{
				AddBombBonus pr = new AddBombBonus();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
			
			else if (jsonBObj.getString("name").equalsIgnoreCase("BombWave"))
			{
				BombWave pr = new BombWave();
				mGameScene.addBaseObj(pr);
				pr.tryParseJSON(jsonBObj);
			}
		}
		
		// - - - ID Reference 
			
		// - - - WoodBox (BASEOBJ_WOOD_BOX)
		for(int i = 0; i < mGameScene.mDynamicObjects.size(); i++)
		{
			// The cast assumes only WoodBox is of kind BASEOBJ_WOOD_BOX.
			if (BoolLogic.have(mGameScene.mDynamicObjects.get(i).getType(), BaseObj.BASEOBJ_WOOD_BOX))
			{
				// mInsideId holds the saved id of the box's content; a negative value skips
				// linking, leaving the box without content.
				WoodBox box = (WoodBox) mGameScene.mDynamicObjects.get(i);
				if (box.mInsideId >= 0)
				{
					// The search covers only mDynamicObjects, so the content is found only if
					// addBaseObj put it in that list; setInside is called for every object whose
					// id matches.
					for (int j = 0; j < mGameScene.mDynamicObjects.size(); j++)
					{
						if (mGameScene.mDynamicObjects.get(j).getId() == box.mInsideId)
						{
							box.setInside(mGameScene.mDynamicObjects.get(j));
						}
					}
				}
			}
		}
		
		// - - - KeyOpenExitBonus
		ExitBonus exit = null;
		// If several exits were saved, the last one in the list is kept; with none, exit stays
		// null and every key is given null.
		for(int i = 0; i < mGameScene.mDynamicObjects.size(); i++)
		{
			if (mGameScene.mDynamicObjects.get(i) instanceof ExitBonus)
			{
				exit = (ExitBonus) mGameScene.mDynamicObjects.get(i);
			}
		}
		for(int i = 0; i < mGameScene.mDynamicObjects.size(); i++)
		{
			if (mGameScene.mDynamicObjects.get(i) instanceof KeyOpenExitBonus)
			{
				KeyOpenExitBonus key = (KeyOpenExitBonus)mGameScene.mDynamicObjects.get(i);
				key.exit = exit;
			}
		}
		
		
		// set on current state
		mGameScene.setGameStateListener();
	}
	
	/**
	 * Writes the whole scene as one JSON string to the slot, replacing any earlier save there.
	 * Objects go in the order static, temporary, dynamic, each through its own getJSON, and
	 * loadLevel later rebuilds them from the "name" in each entry.
	 */
	public void saveLevel(int slot) throws JSONException
	{
		JSONObject levelConfig = new JSONObject();
		
		levelConfig.put("sizeW", mGameScene.sizeW);
		levelConfig.put("sizeH", mGameScene.sizeH);
		levelConfig.put("tips", mGameScene.mTipsShower.tips);
		levelConfig.put("mAchievements", mGameScene.mAchievements.getJSON());
		
		// date and time are stored with the level data but loadLevel does not read them back.
		Date dateNow = new Date();
		// Both formatters write in US English. KK is the hour 00-11 with an AM/PM marker, so 13:05
		// is written as "01:05 PM".
		SimpleDateFormat dateformatMMMDD = new SimpleDateFormat("MMM dd", Locale.US);
		SimpleDateFormat dateformatKKAA = new SimpleDateFormat("KK:mm aa", Locale.US);
		levelConfig.put("date", dateformatMMMDD.format(dateNow));
		levelConfig.put("time", dateformatKKAA.format(dateNow));
		
		
		levelConfig.put("level", mGameScene.level);
		
		levelConfig.put("id", mGameScene.id);
		
		JSONArray objectsArray = new JSONArray(); 
		
		for (int i = 0; i < mGameScene.mStaticObjects.size(); i++)
		{
			JSONObject obj = mGameScene.mStaticObjects.get(i).getJSON();
			objectsArray.put(obj);
		}
		
		for (int i = 0; i < mGameScene.mTemporaryObjects.size(); i++)
		{
			JSONObject obj = mGameScene.mTemporaryObjects.get(i).getJSON();
			objectsArray.put(obj);
		}
		
		for (int i = 0; i < mGameScene.mDynamicObjects.size(); i++)
		{
			JSONObject obj = mGameScene.mDynamicObjects.get(i).getJSON();
			objectsArray.put(obj);
		}
		
		levelConfig.put("objects", objectsArray);
		
		SharedPreferences.Editor editor = mActivity.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putString("slot" + slot, levelConfig.toString());
		// commit writes to storage synchronously, so the save is finished when this method
		// returns.
		editor.commit();
	}
	
	/**
	 * Builds level number level from the asset levels/level<level>.json; a missing file makes open
	 * throw IOException after the scene has already been cleared. The options, bomber, stone,
	 * monster, gameItem and box sections are each optional, and a missing one only prints a stack
	 * trace.
	 */
	public void createLevel(int level) throws JSONException, IOException
	{
		mGameScene.clearLevel();
		
		InputStream iStream = mActivity.getAssets().open("levels/level" + level + ".json");
		InputStreamReader reader = new InputStreamReader(iStream);
		// The file is read in chunks of up to 1024 chars; an IOException while reading is printed
		// and whatever was read so far is parsed, and finally closes the reader either way.
		StringBuffer dataBuffer = new StringBuffer(1000);
		char[] readBuffer = new char[1024];
		
		try {
			int num;
			
			while ((num=reader.read(readBuffer)) != -1)
			{
				dataBuffer.append(readBuffer, 0, num);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			reader.close();
		}
		
		JSONObject main = new JSONObject(dataBuffer.toString());
		
		JSONObject options = null;
		try
		{
			options = main.getJSONObject("options");
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		if(options != null)
		{
			try
			{
				// getString in org.json also accepts numeric values, which are then parsed; a
				// non-numeric value throws NumberFormatException, which is not caught here and
				// ends the method.
				int boardWidth = Integer.parseInt(options.getString("size_x"));
				int boardHeight = Integer.parseInt(options.getString("size_y"));
				mGameScene.prepareLevel(boardWidth, boardHeight);
				
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		JSONObject protagonist = null;
		try
		{
			protagonist = main.getJSONObject("bomber");
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		// The exit is created and added before any item or box is read, so keys made by addBonus
		// and any "exit" entry always find mExit set; if the file has no exit entry, its cell is
		// never set here.
		mExit = new ExitBonus();
		mGameScene.addBaseObj(mExit);
		if(protagonist != null)
		{
			try
			{
				int protagonistCellX = Integer.parseInt(protagonist.getString("x"));
				int protagonistCellY = mGameScene.sizeH + 1 - Integer.parseInt(protagonist.getString("y")); // rows in level files are mirrored vertically
				Protagonist pr = new Protagonist();
				mGameScene.addBaseObj(pr);
				// File cells are 1-based, so both are reduced by one. Example with sizeH 11: x 3,
				// y 1 gives 11 + 1 - 1 = 11, then cell (2, 10), the last row; y 11 gives row 0.
				pr.setCurrentCell(protagonistCellX-1, protagonistCellY-1);
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		JSONArray stoneBoxArray = null;
		try
		{
			stoneBoxArray = main.getJSONArray("stone");
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		if(stoneBoxArray != null)
		{
			for(int i=0; i<stoneBoxArray.length(); i++)
			{
				try
				{
					JSONObject j = stoneBoxArray.getJSONObject(i);
					StoneBox stoneBox = new StoneBox();
					mGameScene.addBaseObj(stoneBox);
					// Only JSONException is caught per stone, so a stone with a missing field is
					// skipped but a non-numeric coordinate ends the method.
					int cellX = Integer.parseInt(j.getString("x"));
					int cellY = mGameScene.sizeH + 1 - Integer.parseInt(j.getString("y"));
					stoneBox.setCurrentCell(cellX-1, cellY-1);
				}catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		JSONArray monsterArray = null;
		try
		{
			monsterArray = main.getJSONArray("monster");
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		if(monsterArray != null)
		{
			for(int i=0; i<monsterArray.length(); i++)
			{
				try
				{
					JSONObject j = monsterArray.getJSONObject(i);
				
					int cellX = Integer.parseInt(j.getString("x"))-1;
					// Same conversion in one step: sizeH + 1 - y - 1 equals sizeH - y, so y 4 with
					// sizeH 11 gives row 7.
					int cellY = mGameScene.sizeH + 1 - Integer.parseInt(j.getString("y"))-1;
					
					// The catch below takes every exception, so a monster entry with a missing
					// field or bad number is dropped silently; an unknown type just makes
					// addMonster return null.
					addMonster(cellX, cellY, j.getString("type"), j.getString("dir"));
				}
				catch(Exception e)
				{
				}

			}
		}
		
		JSONArray gameItemArray = null;
		try
		{
			gameItemArray = main.getJSONArray("gameItem");
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		if(gameItemArray != null)
		{
			for(int i=0; i<gameItemArray.length(); i++)
			{
				try
				{
					JSONObject j = gameItemArray.getJSONObject(i);
					
					int cellX = Integer.parseInt(j.getString("x"))-1;
					int cellY = mGameScene.sizeH + 1 - Integer.parseInt(j.getString("y"))-1;
					
					String type = j.getString("type");
					
					// addBonus is tried first and places the bonus itself; only when the type is
					// not a bonus are the three item types checked, and any other type is ignored.
					if (addBonus(cellX, cellY, type) == null)
					{
						if(type.equalsIgnoreCase("skull_start"))
						{
							BaseObj obj = new ScullTablet();
							mGameScene.addBaseObj(obj);
							obj.setCurrentCell(cellX, cellY);
						}
						else if(type.equalsIgnoreCase("exit"))
						{
							// Moves the shared exit created above; with several exit entries the
							// last one decides its cell.
							mExit.setCurrentCell(cellX, cellY);
						}
						else if(type.equalsIgnoreCase("gas"))
						{
							BaseObj obj = new GasTablet();
							mGameScene.addBaseObj(obj);
							obj.setCurrentCell(cellX, cellY);
						} 
					}
					
				}
				catch(Exception e)
				{
				}
				
			}
		}
		
		JSONArray woodBoxArray = null;
		try
		{
			woodBoxArray = main.getJSONArray("box");
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		if(woodBoxArray != null)
		{
			
			for(int i=0; i<woodBoxArray.length(); i++)
			{
				try
				{
					// As with stones, only JSONException is caught per box, so a non-numeric
					// coordinate ends the method.
					JSONObject j = woodBoxArray.getJSONObject(i);
					// The box is added first; any content it holds is placed on the box's own
					// cell.
					WoodBox wBox = new WoodBox();
					mGameScene.addBaseObj(wBox);
					
					int cellX = Integer.parseInt(j.getString("x"))-1;
					int cellY = mGameScene.sizeH + 1 - Integer.parseInt(j.getString("y"))-1;
					wBox.setCurrentCell(cellX, cellY);
					String type = j.getString("type");
					
					// Content is matched in the order monster, bonus, then skull_start, exit or
					// gas; a type matching none of these leaves the box empty.
					if (!type.equalsIgnoreCase("empty"))
					{
						// An empty direction matches no branch in addMonster, so a boxed monster
						// keeps the mCurrentDirection it starts with.
						BaseZombie zombie = addMonster(cellX, cellY, type, "");

						if(zombie != null)
						{
							wBox.setInside(zombie);
						}
						else
						{
							BaseBonus bonus = addBonus(cellX, cellY, type);
							if(bonus != null)
							{
								wBox.setInside(bonus);
							}
							else
							{
								if(type.equalsIgnoreCase("skull_start"))
								{
									BaseObj obj = new ScullTablet();
									mGameScene.addBaseObj(obj);
									obj.setCurrentCell(cellX, cellY);
									wBox.setInside(obj);
								}
								else if(type.equalsIgnoreCase("exit"))
								{
									mExit.setCurrentCell(cellX, cellY);
									wBox.setInside(mExit);
								}
								else if(type.equalsIgnoreCase("gas"))
								{
									BaseObj obj = new GasTablet();
									mGameScene.addBaseObj(obj);
									obj.setCurrentCell(cellX, cellY);
									wBox.setInside(obj);
								} 
							}
						}
						
								
					}
			
				}catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Runs once every section has been added, so it sees all objects created above.
		mGameScene.sortByVertical();
		
	}
	
	/**
	 * Maps a level-file monster type, ignoring case, to a zombie class, adds it to the scene at
	 * cell (x, y) and sets its facing. For an unknown type it returns null and adds nothing, which
	 * lets the box loop try bonuses and items next.
	 */
	private BaseZombie addMonster(int x, int y, String name, String direction) {
		BaseZombie monster = null;
		if(name.equalsIgnoreCase("violet"))
		{
			monster = new ZombieViolet();
		}
		else if(name.equalsIgnoreCase("green"))
		{
			monster = new ZombieGreen();
		}
		else if(name.equalsIgnoreCase("blue"))
		{
			monster = new ZombieBlue();
		}
		else if(name.equalsIgnoreCase("bat"))
		{
			monster = new ZombieBat();
		}
		else if(name.equalsIgnoreCase("skull"))
		{
			monster = new ZombieSkull();
		}
		else if(name.equalsIgnoreCase("violet_coffin"))
		{
			monster = new ZombieVioletCoffin();
		}
		else if(name.equalsIgnoreCase("green_coffin"))
		{
			monster = new ZombieGreenCoffin();
		}
		else if(name.equalsIgnoreCase("blue_coffin"))
		{
			monster = new ZombieBlueCoffin();
		}
		
		if(monster == null)
		{
			return null;
		}
		
		mGameScene.addBaseObj(monster);
		monster.setCurrentCell(x, y);

	
		
		// direction codes: 1 up, 2 right, 3 down, 4 left
		if(direction.equalsIgnoreCase("up"))
		{
			monster.mCurrentDirection = BaseZombie.DIRECTION_TOP;
		}
		else if(direction.equalsIgnoreCase("down"))
		{
			monster.mCurrentDirection = BaseZombie.DIRECTION_BOTTOM;
		}
		else if(direction.equalsIgnoreCase("right"))
		{
			monster.mCurrentDirection = BaseZombie.DIRECTION_RIGHT;
		}
		else if(direction.equalsIgnoreCase("left"))
		{
			monster.mCurrentDirection = BaseZombie.DIRECTION_LEFT;
		}
		// Runs for every monster, so an empty or unknown direction animates using whatever
		// mCurrentDirection the new zombie starts with.
		monster.setAnimation(monster.mCurrentDirection);
		

		
		return monster;
	}
	
	/**
	 * Maps a bonus or antibonus type to its class, adds it to the scene at (x, y) and returns it.
	 * Any other name, such as skull_start, exit or gas, returns null with nothing added.
	 * bonus_search has no antibonus counterpart in this mapping.
	 */
	private BaseBonus addBonus(int x, int y, String name)
	{
		
		BaseBonus bonus = null;
		if(name.equalsIgnoreCase("bonus_control"))
		{
			bonus = new AddBombControlBonus();
		}
		else if(name.equalsIgnoreCase("antibonus_control"))
		{
			bonus = new RemoveBombControlBonus();
		}
		else if(name.equalsIgnoreCase("bonus_life"))
		{
			bonus = new AddLifeBonus();
		}
		else if(name.equalsIgnoreCase("antibonus_life"))
		{
			bonus = new RemoveLifeBonus();
		}
		else if(name.equalsIgnoreCase("bonus_speed"))
		{
			bonus = new AddSpeedBonus();
		}
		else if(name.equalsIgnoreCase("antibonus_speed"))
		{
			bonus = new RemoveSpeedBonus();
		}
		else if(name.equalsIgnoreCase("bonus_kick"))
		{
			bonus = new AddBombHittableBonus();
		}
		else if(name.equalsIgnoreCase("antibonus_kick"))
		{
			bonus = new RemoveBombHittableBonus();
		}
		else if(name.equalsIgnoreCase("bonus_power"))
		{
			bonus = new AddBombPowerBonus();
		}
		else if(name.equalsIgnoreCase("antibonus_power"))
		{
			bonus = new RemoveBombPowerBonus();
		}
		else if(name.equalsIgnoreCase("bonus_shield"))
		{
			bonus = new AddArmorBonus();
		}
		else if(name.equalsIgnoreCase("antibonus_shield"))
		{
			bonus = new RemoveArmorBonus();
		}
		else if(name.equalsIgnoreCase("bonus_bomb"))
		{
			bonus = new AddBombBonus();
		}
		else if(name.equalsIgnoreCase("antibonus_bomb"))
		{
			bonus = new RemoveBombBonus();
		}
		else if(name.equalsIgnoreCase("bonus_search"))
		{
			bonus = new AddSearchBonus();
		}
		else if(name.equalsIgnoreCase("bonus_key"))
		{
			// The key is given the exit made in createLevel, which assigns mExit before any call
			// to this method.
			bonus = new KeyOpenExitBonus();
			((KeyOpenExitBonus)bonus).exit = mExit;
		}

		if(bonus == null)
		{
			return null;
		}
		
		mGameScene.addBaseObj(bonus);
		bonus.setCurrentCell(x, y);
		return bonus;
	}
	
}
