/*
 * Loads the game's pictures and sound manager into one holder object and exposes them as public
 * fields that scenes read once loading is done. load runs each screen's loader in a fixed order,
 * pausing 200 ms between most steps and reporting cumulative percentages to a callback. Most
 * pictures go through createTiledTextureRegionFromAsset, which gives each image file its own small
 * atlas and groups the resulting regions into one TiledTextureRegion; the checker tiles are the
 * exception and share one hand-built atlas. getOneTiledTextureRegionFromMany joins such groups, so
 * one field can hold several animations at fixed index ranges. A static flag decides whether given
 * sizes are first multiplied by 1.28, and loaders whose sizes are already final switch it off and
 * back on.
 */
package com.cydezo.bombermanvszombies;

import android.content.Context;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Fields are public and written by the private loaders. Each stays null until load reaches the
 * loader that sets it. Several fields are aliases of other fields rather than pictures of their
 * own.
 */
public class Resources {
    //Main scene
    public ITextureRegion mainBackground;
    public TiledTextureRegion mainPlay;
    public TiledTextureRegion mainScore;
    public TiledTextureRegion mainSound;
    public TiledTextureRegion mainHelp;
    public TiledTextureRegion mainAbout;
    /**
     * Also handed out as shareBack and aboutBack, so replacing this picture changes all three
     * buttons.
     */
    public TiledTextureRegion mainExit;
    public TiledTextureRegion mainShare;
    public TiledTextureRegion mainPremium;

    //Game Over
    public ITextureRegion gameOverBackground;
    public TiledTextureRegion gameOverNewGame;
    public TiledTextureRegion gameOverLoadGame;
    public TiledTextureRegion gameOverMainMenu;

    //About scene
    public ITextureRegion aboutBackground;
    public TiledTextureRegion aboutSupport;
    public TiledTextureRegion aboutGooglePlay;
    public TiledTextureRegion aboutFacebook;
    public TiledTextureRegion aboutTwitter;
    public TiledTextureRegion aboutBack;

    //Replace slot scene
    public ITextureRegion replaceSlotBackground;
    public ITextureRegion replaceSlotText;
    public TiledTextureRegion replaceSlotOk;
    public TiledTextureRegion replaceSlotCancel;

    //Buy slot scene
    public ITextureRegion buyBackground;
    public TiledTextureRegion buyOk;
    public TiledTextureRegion buyBuy;
    public ITextureRegion buy_1_99;
    public ITextureRegion buy_0_99;

    //Help scene
    public ITextureRegion helpBackground;
    public TiledTextureRegion helpPages;
    public TiledTextureRegion helpBack;
    public TiledTextureRegion helpArrow;

    //Comix scene
    public ITextureRegion comix01;
    public ITextureRegion comix02;
    public ITextureRegion comix03;

    //Pause scene
    public ITextureRegion pauseBackground;
    public TiledTextureRegion pauseResume;
    public TiledTextureRegion pauseLoadGame;
    public TiledTextureRegion pauseSaveGame;
    public TiledTextureRegion pauseMainMenu;
    public TiledTextureRegion pauseSoundOn;
    public TiledTextureRegion pauseSoundOff;
    public TiledTextureRegion pauseControl;

    //Control change scene
    public ITextureRegion controlChangeBackground;
    public TiledTextureRegion controlChangeButtonBig;
    public TiledTextureRegion controlChangeButtonSmall;
    public TiledTextureRegion controlChangeButtonTap;
    public TiledTextureRegion controlChangeButtonLocation;
    public TiledTextureRegion controlButtonAccept;
    public TiledTextureRegion controlLocationImage;

    //Share scene
    public ITextureRegion shareBackground;
    public TiledTextureRegion shareFacebook;
    public TiledTextureRegion shareTwitter;
    public TiledTextureRegion shareMail;
    public TiledTextureRegion shareBack;

    //Save game scene
    public ITextureRegion saveSaveGameBg;
    public ITextureRegion saveLoadGameBg;
    public ITextureRegion saveAutoSave;
    public ITextureRegion saveDontHaveSaves;
    public ITextureRegion saveEmpty;
    public TiledTextureRegion saveInfo;
    public TiledTextureRegion saveBack;
    public TiledTextureRegion saveStartNewGame;

    public TiledTextureRegion joystickBaseB;
    public TiledTextureRegion joystickBaseS;
    public ITextureRegion joystickKnobS;
    public ITextureRegion joystickKnobB;
    /**
     * Loaded with the game objects with scaling on. The other on-screen controls above it are
     * loaded unscaled in loadJoystick.
     */
    public TiledTextureRegion gameButtonPause;
    public TiledTextureRegion gameButtonBomb;
    public TiledTextureRegion gameButtonDetonate;

    public ITextureRegion darkBg_1024x600;

    public ITextureRegion gameInformMessage;
    public ITextureRegion gameDarkPlane;
    public ITextureRegion gameScorePlain;
    public ITextureRegion gameLifeHeartX;
    public ITextureRegion gameCongratulation;
    public TiledTextureRegion gameBlowSkull;
    public TiledTextureRegion gameBlowCoffin;

    /**
     * The only atlas kept in a field. Every other atlas made here is reachable only through the
     * texture of the regions built on it.
     */
    public BitmapTextureAtlas mBitmapTextureAtlasTiles;
    public TiledTextureRegion gameBackgroundTileCheckers;
    public ITextureRegion gameBackgroundTileGround;
    public ITextureRegion gameBackgroundWallHorizontal;
    public ITextureRegion gameBackgroundWallHorizontalEndLeft;
    public ITextureRegion gameBackgroundWallHorizontalEndRight;
    public ITextureRegion gameBackgroundWallVertical;
    public ITextureRegion gameBackgroundWallVerticalEndBottom;
    public ITextureRegion gameBackgroundWallVerticalRight;
    public ITextureRegion gameBackgroundWallVerticalEndBottomRight;

    public TiledTextureRegion gameProtagonist;
    public TiledTextureRegion gameProtagonistArmor;
    public TiledTextureRegion gameBoxWood;
    public ITextureRegion gameBoxStone;
    public TiledTextureRegion gameExit;
    public TiledTextureRegion gameGasTablet;
    public TiledTextureRegion gameSkullTablet;
    public TiledTextureRegion gameBomb;
    public TiledTextureRegion gameBombWave;

    //Protagonist
    public final float gameProtagonistSpeedInMsec = 0.1792f;

    //Bonuses
    public ITextureRegion gameBonusAddLife;
    public ITextureRegion gameBonusRemoveLife;
    public ITextureRegion gameBonusAddSpeed;
    public ITextureRegion gameBonusRemoveSpeed;
    public ITextureRegion gameBonusAddArmor;
    public ITextureRegion gameBonusRemoveArmor;
    public ITextureRegion gameBonusAddBomb;
    public ITextureRegion gameBonusRemoveBomb;
    public ITextureRegion gameBonusAddBombHittable;
    public ITextureRegion gameBonusRemoveBombHittable;
    public ITextureRegion gameBonusAddBombControl;
    public ITextureRegion gameBonusRemoveBombControl;
    public ITextureRegion gameKey;
    public ITextureRegion gameBonusAddSearch;
    public ITextureRegion gameBonusAddBombPower;
    public ITextureRegion gameBonusRemoveBombPower;

    //Bomb
    public final float gameBombLifeInMsec = 2000.0f;

    public TiledTextureRegion gameZombieGreen;
    public TiledTextureRegion gameZombieGreenCoffin;
    public TiledTextureRegion gameZombieViolet;
    public TiledTextureRegion gameZombieVioletCoffin;
    public TiledTextureRegion gameZombieBlue;
    public TiledTextureRegion gameZombieBlueCoffin;
    public TiledTextureRegion gameZombieSkull;
    public TiledTextureRegion gameZombieBat;

    /**
     * Created and initialised at the very start of load, before any texture.
     */
    public SoundMaster soundMaster;

    /**
     * Serves as the asset source for every picture, and is cast to BaseGameActivity for the sound
     * manager.
     */
    private Context mContext;
    /**
     * Every per-picture atlas is created against this manager and loaded into it.
     */
    private TextureManager mTextureManager;

    //coefficient
    private static boolean mUseCoefficientMultiply = true;
    /**
     * 1.28 maps 800 to exactly 1024 and 480 to 614.4, which round() turns into 614.
     */
    public static final float COEFFICIENT_MULTIPLY = 1.28f;


    /**
     * Stores only the texture manager and context; no texture or sound exists until load is
     * called.
     */
    public Resources(TextureManager pTextureManager, Context pContext, VertexBufferObjectManager pVertexBufferObjectManager) {
        mTextureManager = pTextureManager;
        mContext = pContext;
    }

    /**
     * Changes the static flag for every later call, from any instance.
     */
    public static void setUseCoefficientMultiply(boolean use) {
        mUseCoefficientMultiply = use;
    }

    // Each picture gets its own atlas; rows too wide are split in half and merged back
    public static TiledTextureRegion createTiledTextureRegionFromAsset(TextureManager pTextureManager, Context pContext, int onePictW, int onePictH, String... paths) {
        // Width and height after optional scaling. With the flag on, a 67x67 frame becomes
        // round(85.76) = 86 by 86, and an 800x480 background becomes 1024 by round(614.4) = 614.
        // With the flag off, the values pass through unchanged.
        int onePictWidth = onePictW, onePictHeight = onePictH;
        if (mUseCoefficientMultiply) {
            onePictWidth = Math.round(onePictW * COEFFICIENT_MULTIPLY);
            onePictHeight = Math.round(onePictH * COEFFICIENT_MULTIPLY);
        }

        // Splits when the pictures laid side by side would exceed 2000 pixels. The split only
        // lowers how many pictures each call handles, never their width, so each single picture
        // has to stay within 2000 pixels after scaling. The merged result keeps the tiles in path
        // order.
        if (paths.length * onePictWidth > 2000) {
            // The first half takes the extra path when the count is odd. 3 paths give 3/2 + 1 = 2
            // first and 1 second; 36 paths give 18 and 18.
            int sizeFirst = paths.length / 2 + paths.length % 2;
            int i;
            String[] first = new String[sizeFirst];
            for(i=0; i< first.length; i++) {
                first[i] = paths[i];
            }

            String[] second = new String[paths.length - sizeFirst];
            for(i=0; i<second.length;i++) {
                second[i] = paths[i + sizeFirst];
            }

            // Each half goes through this same method, so a half that is still over the limit
            // splits again before the two results are joined.
            TiledTextureRegion ttr1 = createTiledTextureRegionFromAsset(pTextureManager, pContext, onePictWidth, onePictHeight,
                    first);
            TiledTextureRegion ttr2 = createTiledTextureRegionFromAsset(pTextureManager, pContext, onePictWidth, onePictHeight,
                    second);

            // The joined region reports the first half's first tile's texture as its own.
            return getOneTiledTextureRegionFromMany(ttr1, ttr2);
        }
        else {
            // Sets the factory's static base folder, so every path is read below gfx/. The setting
            // is global, so it is set again on each call rather than relying on an earlier caller.
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

            // This 1x1 atlas is never built or loaded here. It only fills the texture argument of
            // the TiledTextureRegion returned at the end, while each tile keeps its own
            // per-picture atlas as its texture.
            BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(pTextureManager, 1,1, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
            // One slot per path, filled in path order, so tile i comes from paths[i]. With zero
            // paths the loop does nothing and the returned region has no tiles, so a later
            // getTextureRegion(0) on it would fail.
            ITextureRegion[] iTextureRegions = new ITextureRegion[paths.length];

            for(int i=0;i<paths.length;i++) {
                // Each picture gets a separate buildable atlas two pixels wider and taller than
                // the given size; for example, 1024x600 becomes 1026x602. The given size only
                // sizes this atlas. The region's own size comes from the image file that
                // createFromAsset reads.
                BuildableBitmapTextureAtlas texture = new BuildableBitmapTextureAtlas(pTextureManager, onePictWidth + 2, onePictHeight + 2, TextureOptions.BILINEAR);
                iTextureRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, pContext, paths[i]);


                try {
                    // Places the single source with zero border spacing, one pixel of source
                    // spacing and one pixel of source padding, which the two spare pixels per
                    // dimension leave room for. The builder decides where the source sits, which
                    // fixes the region's position in the atlas, so this must happen before load.
                    texture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
                } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
                }

                // Hands the built atlas to the TextureManager. This happens once per picture, so
                // an animation of n frames becomes n separate textures.
                texture.load();
            }

            // false turns off the check that all regions share the given texture. That check would
            // not hold here, because every tile sits in a different atlas.
            return new TiledTextureRegion(bitmapTextureAtlas, false, iTextureRegions);
        }
    }

    /**
     * Joins the tiles of the given regions into one TiledTextureRegion, keeping argument order and
     * each region's internal order. For example, a one-tile wood box plus 8 explosion frames gives
     * tile 0 and tiles 1-8. The inputs are only read, so the same source region can be merged into
     * several results.
     */
    public static TiledTextureRegion getOneTiledTextureRegionFromMany(TiledTextureRegion ...pArray) {
        int counter = 0;
        int i,j;

        // The first pass only counts, so the array can be sized exactly as the sum of getTileCount
        // over all inputs.
        for(i=0;i<pArray.length;i++) {
            for(j=0;j<pArray[i].getTileCount();j++) {
                counter++;
            }
        }

        ITextureRegion[] arr = new ITextureRegion[counter];
        // counter is reused as the write index for the second pass.
        counter = 0;

        // Stores whatever getTextureRegion returns without making new regions, so the result
        // refers to the same region objects as its inputs.
        for(i=0;i<pArray.length;i++) {
            for(j=0;j<pArray[i].getTileCount();j++) {
                arr[counter] = pArray[i].getTextureRegion(j);
                counter++;
            }
        }

        // Takes the texture of the very first tile and, as in createTiledTextureRegionFromAsset,
        // passes false so that tiles from other atlases are accepted. At least one tile overall is
        // required: with zero tiles, arr[0] throws ArrayIndexOutOfBoundsException.
        return new TiledTextureRegion(arr[0].getTexture(), false, arr);
    }

    /**
     * Runs on the calling thread and blocks it; nine 200 ms sleeps add at least 1.8 seconds beyond
     * the loading itself. The callback is called twelve times, with values rising from 12 to 100.
     * Order matters beyond pacing: loadMainScene must run before loadShareScene and
     * loadAboutScene, which copy mainExit. Loaders that never touch the scaling flag rely on it
     * being true, and each loader that switches it off sets it back on before returning.
     */
    public void load(ILoadResourcesCallback callback) {
        // The sound manager comes first. The cast means mContext must be a BaseGameActivity,
        // otherwise a ClassCastException ends loading before any texture is made.
        soundMaster = new SoundMaster("sounds/", (BaseGameActivity)mContext);
        soundMaster.initSounds();
        // Progress values are cumulative percentages, not increments.
        callback.loaded(12);

        loadJoystick();
        callback.loaded(17);

        // The InterruptedException is caught and ignored, so an interrupt cuts this pause short
        // but loading carries on.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {}
        // Also fills the buy popup fields, which reuse a button loaded in the same method.
        loadReplaceSlot();
        callback.loaded(22);

        // Builds the checker atlas by hand, then the ground and wall pieces through the shared
        // creation method.
        loadGameBackground();
        callback.loaded(28);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {}
        loadHelpScene();
        callback.loaded(36);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {}
        loadPauseScene();
        callback.loaded(46);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {}
        // Has to precede the share and about loaders, because mainExit is null until this call.
        loadMainScene();
        callback.loaded(56);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {}
        loadSaveLoadScene();
        callback.loaded(66);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {}
        // The share and control-change screens load in one step under a single progress value.
        loadShareScene();
        loadControlChangeScene();
        callback.loaded(72);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {}
        // The biggest jump in reported progress, 13 points: characters, explosions, boxes, tablets
        // and bonuses.
        loadGameObjects();
        callback.loaded(85);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {}
        loadGameOverScene();
        callback.loaded(92);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {}
        // Copies mainExit into aboutBack, relying on loadMainScene having already run.
        loadAboutScene();
        loadComixScene();
        // 100 is reported only after the comics, which are the last textures loaded.
        callback.loaded(100);
    }

    /**
     * Sizes here are already final, so scaling is off for the whole method and switched back on at
     * the end. Each region gets its own atlas two pixels larger; for example, the large base gets
     * a 232x232 atlas.
     */
    private void loadJoystick() {
        setUseCoefficientMultiply(false);
        joystickBaseB = createTiledTextureRegionFromAsset(mTextureManager, mContext, 230, 230,
                "game/arrow_large_0.png", "game/arrow_large_1.png");

        joystickBaseS = createTiledTextureRegionFromAsset(mTextureManager, mContext, 160, 160,
                "game/arrow_small_0.png", "game/arrow_small_1.png");

        // A one-path call gives a one-tile region, and taking tile 0 keeps just the ITextureRegion
        // the field type needs. Every single-picture field in this class is filled this way.
        joystickKnobS = createTiledTextureRegionFromAsset(mTextureManager, mContext, 50, 50,
                "game/arrow_dot_small.png").getTextureRegion(0);

        joystickKnobB = createTiledTextureRegionFromAsset(mTextureManager, mContext, 70, 70,
                "game/arrow_dot_large.png").getTextureRegion(0);


        // The bomb and detonate buttons have two tiles each, from their _0 and _1 files, loaded at
        // 143x143 and 126x126 as given.
        gameButtonBomb = createTiledTextureRegionFromAsset(mTextureManager, mContext, 143, 143,
                "game/boom_control_but_0.png", "game/boom_control_but_1.png");

        gameButtonDetonate = createTiledTextureRegionFromAsset(mTextureManager, mContext, 126, 126,
                "game/radio_0.png", "game/radio_1.png");

        // Restores the default so that later loaders that never touch the flag scale their sizes.
        setUseCoefficientMultiply(true);
    }

    private void loadComixScene() {
        setUseCoefficientMultiply(false);
        // A worked split with scaling off: 3 x 1024 = 3072 > 2000, so the paths go 2 and 1. The
        // pair gives 2048 > 2000 and splits again into 1 and 1. Each comic ends up in its own
        // 1026x602 atlas, and the joins keep the order comics_1, comics_2, comics_3 as tiles 0, 1,
        // 2.
        TiledTextureRegion temp = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "comics/comics_1.jpg",
                "comics/comics_2.jpg",
                "comics/comics_3.jpg");

        // Tiles are read back by index in the order the paths were listed.
        comix01 = temp.getTextureRegion(0);
        comix02 = temp.getTextureRegion(1);
        comix03 = temp.getTextureRegion(2);
        setUseCoefficientMultiply(true);
    }

    /**
     * Runs in three phases. Everything before the explosion wave is scaled by 1.28, the explosion
     * wave is loaded with scaling off, and scaling is back on for the zombies, skull, bat and
     * bonuses. Several fields are built from temporary regions joined together, so each field's
     * tile indices follow the order of the merge calls.
     */
    private void loadGameObjects() {
        gameInformMessage = createTiledTextureRegionFromAsset(mTextureManager, mContext, 391, 79,
                "game/inform_msg.png").getTextureRegion(0);

        gameDarkPlane = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 141,
                "game/dark_plane.png").getTextureRegion(0);

        gameScorePlain = createTiledTextureRegionFromAsset(mTextureManager, mContext, 505, 54,
                "game/score_plane.png").getTextureRegion(0);

        gameLifeHeartX = createTiledTextureRegionFromAsset(mTextureManager, mContext, 59, 29,
                "game/game_life_x.png").getTextureRegion(0);

        gameCongratulation = createTiledTextureRegionFromAsset(mTextureManager, mContext, 466, 386,
                "game/congratulation.png").getTextureRegion(0);

        gameButtonPause = createTiledTextureRegionFromAsset(mTextureManager, mContext, 66, 63,
                "game/pause_0.png", "game/pause_1.png");

        // Loaded with scaling on, so despite the 1024x600 in the field name the atlas is sized for
        // round(1310.72) = 1311 by 768, plus two pixels each way. The region itself still takes
        // the size of empty.png.
        darkBg_1024x600 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "empty.png").getTextureRegion(0);

        // Seven frames at 107x107, scaled to 137x137. These are the same files as the skull's dead
        // frames below, but they are loaded again into their own atlases, so the two fields share
        // no texture.
        gameBlowSkull = createTiledTextureRegionFromAsset(mTextureManager, mContext, 107, 107,
                "game/cherep/cherep_dead_0001.png",
                "game/cherep/cherep_dead_0002.png",
                "game/cherep/cherep_dead_0003.png",
                "game/cherep/cherep_dead_0004.png",
                "game/cherep/cherep_dead_0005.png",
                "game/cherep/cherep_dead_0006.png",
                "game/cherep/cherep_dead_0007.png");

        gameBlowCoffin = createTiledTextureRegionFromAsset(mTextureManager, mContext, 107, 107,
                "game/boom/boom_coffin_0001.png",
                "game/boom/boom_coffin_0002.png",
                "game/boom/boom_coffin_0003.png",
                "game/boom/boom_coffin_0004.png",
                "game/boom/boom_coffin_0005.png",
                "game/boom/boom_coffin_0006.png",
                "game/boom/boom_coffin_0007.png");

        // Twelve death frames kept in a temporary region and appended to both the green and the
        // violet zombie. Both fields therefore hold the same region objects at tiles 16-27.
        TiledTextureRegion tempZombieDead = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/zombie_dead_0001.png",
                "game/zombie_dead_0002.png",
                "game/zombie_dead_0003.png",
                "game/zombie_dead_0004.png",
                "game/zombie_dead_0005.png",
                "game/zombie_dead_0006.png",
                "game/zombie_dead_0007.png",
                "game/zombie_dead_0008.png",
                "game/zombie_dead_0009.png",
                "game/zombie_dead_0010.png",
                "game/zombie_dead_0011.png",
                "game/zombie_dead_0012.png");

        // Walk frames, four per direction: tiles 0-3 top, 4-7 right, 8-11 bottom, 12-15 left. At
        // 86 pixels scaled, 16 x 86 = 1376 stays under the 2000 limit, so the call does not split.
        gameProtagonist = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //top
                "game/soldier/soldier_top_0001.png",
                "game/soldier/soldier_top_0002.png",
                "game/soldier/soldier_top_0003.png",
                "game/soldier/soldier_top_0004.png",
                //right
                "game/soldier/soldier_right_0001.png",
                "game/soldier/soldier_right_0002.png",
                "game/soldier/soldier_right_0003.png",
                "game/soldier/soldier_right_0004.png",
                //bot
                "game/soldier/soldier_bot_0001.png",
                "game/soldier/soldier_bot_0002.png",
                "game/soldier/soldier_bot_0003.png",
                "game/soldier/soldier_bot_0004.png",
                //left
                "game/soldier/soldier_left_0001.png",
                "game/soldier/soldier_left_0002.png",
                "game/soldier/soldier_left_0003.png",
                "game/soldier/soldier_left_0004.png");

        // Sixteen frames for death from a bomb, placed after the walk frames by the merge below.
        TiledTextureRegion ttr1 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //dead bomb
                "game/soldier/soldier_dead_from_b_0001.png",
                "game/soldier/soldier_dead_from_b_0002.png",
                "game/soldier/soldier_dead_from_b_0003.png",
                "game/soldier/soldier_dead_from_b_0004.png",
                "game/soldier/soldier_dead_from_b_0005.png",
                "game/soldier/soldier_dead_from_b_0006.png",
                "game/soldier/soldier_dead_from_b_0007.png",
                "game/soldier/soldier_dead_from_b_0008.png",
                "game/soldier/soldier_dead_from_b_0009.png",
                "game/soldier/soldier_dead_from_b_0010.png",
                "game/soldier/soldier_dead_from_b_0011.png",
                "game/soldier/soldier_dead_from_b_0012.png",
                "game/soldier/soldier_dead_from_b_0013.png",
                "game/soldier/soldier_dead_from_b_0014.png",
                "game/soldier/soldier_dead_from_b_0015.png",
                "game/soldier/soldier_dead_from_b_0016.png");

        // Nine frames for death from a zombie, placed last.
        TiledTextureRegion ttr2 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //dead zombie
                "game/soldier/soldier_dead_from_z_0001.png",
                "game/soldier/soldier_dead_from_z_0002.png",
                "game/soldier/soldier_dead_from_z_0003.png",
                "game/soldier/soldier_dead_from_z_0004.png",
                "game/soldier/soldier_dead_from_z_0005.png",
                "game/soldier/soldier_dead_from_z_0006.png",
                "game/soldier/soldier_dead_from_z_0007.png",
                "game/soldier/soldier_dead_from_z_0008.png",
                "game/soldier/soldier_dead_from_z_0009.png");


        // Replaces the walk-only region with the joined one: 16 walk + 16 bomb death + 9 zombie
        // death = 41 tiles, with bomb death at 16-31 and zombie death at 32-40. Adding or removing
        // a frame in any block shifts every later index.
        gameProtagonist = getOneTiledTextureRegionFromMany(gameProtagonist, ttr1, ttr2);


        // The intact wood box, one 56x69 picture scaled to 72x88.
        TiledTextureRegion temp1 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 56, 69,
                "game/brick_wood.png");

        // Eight explosion frames at 161x161, scaled to round(206.08) = 206. 8 x 206 = 1648 fits
        // without splitting.
        TiledTextureRegion temp2 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 161, 161,
                "game/boom_woodbox_0001.png",
                "game/boom_woodbox_0002.png",
                "game/boom_woodbox_0003.png",
                "game/boom_woodbox_0004.png",
                "game/boom_woodbox_0005.png",
                "game/boom_woodbox_0006.png",
                "game/boom_woodbox_0007.png",
                "game/boom_woodbox_0008.png");

        // Tile 0 is the box and tiles 1-8 its explosion. The tiles differ in size, since each
        // keeps its own atlas and source image.
        gameBoxWood = getOneTiledTextureRegionFromMany(temp1,temp2);

        gameBoxStone = createTiledTextureRegionFromAsset(mTextureManager, mContext, 56, 69,
                "game/brick_stone.png").getTextureRegion(0);

        // Nine frames at 99x99, scaled to round(126.72) = 127.
        gameSkullTablet = createTiledTextureRegionFromAsset(mTextureManager, mContext, 99, 99,
                "game/cherep/cherep_start_0001.png",
                "game/cherep/cherep_start_0002.png",
                "game/cherep/cherep_start_0003.png",
                "game/cherep/cherep_start_0004.png",
                "game/cherep/cherep_start_0005.png",
                "game/cherep/cherep_start_0006.png",
                "game/cherep/cherep_start_0007.png",
                "game/cherep/cherep_start_0008.png",
                "game/cherep/cherep_start_0009.png");

        gameProtagonistArmor = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/soldier/soldier_shield_0001.png",
                "game/soldier/soldier_shield_0002.png",
                "game/soldier/soldier_shield_0003.png",
                "game/soldier/soldier_shield_0004.png"
                );

        // Tile 0 comes from exit_off and tile 1 from exit_on.
        gameExit = createTiledTextureRegionFromAsset(mTextureManager, mContext, 56, 56,
                "game/exit_off.png", "game/exit_on.png");

        // Tile 0 is the hatch picture alone; the merge just below reassigns the field.
        gameGasTablet = createTiledTextureRegionFromAsset(mTextureManager, mContext, 56, 56,
                "game/gas/gas_lyuk.png"
                );
        // Appends eighteen gas frames sized 67x107, scaled to 86x137, after the hatch. The result
        // has 19 tiles: 0 is the hatch and 1-18 the gas. 18 x 86 = 1548, so this inner call does
        // not split.
        gameGasTablet = getOneTiledTextureRegionFromMany(gameGasTablet,
                createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 107,
                       "game/gas/gas_0001.png",
                "game/gas/gas_0002.png",
                "game/gas/gas_0003.png",
                "game/gas/gas_0004.png",
                "game/gas/gas_0005.png",
                "game/gas/gas_0006.png",
                "game/gas/gas_0007.png",
                "game/gas/gas_0008.png",
                "game/gas/gas_0009.png",
                "game/gas/gas_0010.png",
                "game/gas/gas_0011.png",
                "game/gas/gas_0012.png",
                "game/gas/gas_0013.png",
                "game/gas/gas_0014.png",
                "game/gas/gas_0015.png",
                "game/gas/gas_0016.png",
                "game/gas/gas_0017.png",
                "game/gas/gas_0018.png"));

        // Seven bomb frames at 56x56 scaled to 72x72, tiles 0-6 in file order.
        gameBomb = createTiledTextureRegionFromAsset(mTextureManager, mContext, 56, 56,
                "game/bomb_0001.png", "game/bomb_0002.png", "game/bomb_0003.png", "game/bomb_0004.png",
                "game/bomb_0005.png", "game/bomb_0006.png", "game/bomb_0007.png");

        // Explosion frames are given at final size, so scaling is off until the wave is joined.
        setUseCoefficientMultiply(false);
        // Twelve centre frames, then twelve horizontal middle frames: 24 x 70 = 1680, under the
        // limit, so this call does not split.
        ttr1 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 70, 70,
                "game/boom/boom_center_0001.png",
                "game/boom/boom_center_0002.png",
                "game/boom/boom_center_0003.png",
                "game/boom/boom_center_0004.png",
                "game/boom/boom_center_0005.png",
                "game/boom/boom_center_0006.png",
                "game/boom/boom_center_0007.png",
                "game/boom/boom_center_0008.png",
                "game/boom/boom_center_0009.png",
                "game/boom/boom_center_0010.png",
                "game/boom/boom_center_0011.png",
                "game/boom/boom_center_0012.png",
                //hor
                "game/boom/boom_midle_h_0001.png",
                "game/boom/boom_midle_h_0002.png",
                "game/boom/boom_midle_h_0003.png",
                "game/boom/boom_midle_h_0004.png",
                "game/boom/boom_midle_h_0005.png",
                "game/boom/boom_midle_h_0006.png",
                "game/boom/boom_midle_h_0007.png",
                "game/boom/boom_midle_h_0008.png",
                "game/boom/boom_midle_h_0009.png",
                "game/boom/boom_midle_h_0010.png",
                "game/boom/boom_midle_h_0011.png",
                "game/boom/boom_midle_h_0012.png");
        // Vertical middle frames plus the top and right ends: 36 x 70 = 2520 > 2000. The call
        // therefore splits into two halves of 18 frames (1260 pixels each) and joins them back in
        // the same order.
        ttr2 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 70, 70,
                //vert
                "game/boom/boom_midle_v_0001.png",
                "game/boom/boom_midle_v_0002.png",
                "game/boom/boom_midle_v_0003.png",
                "game/boom/boom_midle_v_0004.png",
                "game/boom/boom_midle_v_0005.png",
                "game/boom/boom_midle_v_0006.png",
                "game/boom/boom_midle_v_0007.png",
                "game/boom/boom_midle_v_0008.png",
                "game/boom/boom_midle_v_0009.png",
                "game/boom/boom_midle_v_0010.png",
                "game/boom/boom_midle_v_0011.png",
                "game/boom/boom_midle_v_0012.png",
                //end_t
                "game/boom/boom_end_t_0001.png",
                "game/boom/boom_end_t_0002.png",
                "game/boom/boom_end_t_0003.png",
                "game/boom/boom_end_t_0004.png",
                "game/boom/boom_end_t_0005.png",
                "game/boom/boom_end_t_0006.png",
                "game/boom/boom_end_t_0007.png",
                "game/boom/boom_end_t_0008.png",
                "game/boom/boom_end_t_0009.png",
                "game/boom/boom_end_t_0010.png",
                "game/boom/boom_end_t_0011.png",
                "game/boom/boom_end_t_0012.png",
                //end_r
                "game/boom/boom_end_r_0001.png",
                "game/boom/boom_end_r_0002.png",
                "game/boom/boom_end_r_0003.png",
                "game/boom/boom_end_r_0004.png",
                "game/boom/boom_end_r_0005.png",
                "game/boom/boom_end_r_0006.png",
                "game/boom/boom_end_r_0007.png",
                "game/boom/boom_end_r_0008.png",
                "game/boom/boom_end_r_0009.png",
                "game/boom/boom_end_r_0010.png",
                "game/boom/boom_end_r_0011.png",
                "game/boom/boom_end_r_0012.png"
        );
        // Bottom and left ends, 24 frames at 70 pixels, so again no split.
        TiledTextureRegion ttr3 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 70, 70,

                //end_b
                "game/boom/boom_end_b_0001.png",
                "game/boom/boom_end_b_0002.png",
                "game/boom/boom_end_b_0003.png",
                "game/boom/boom_end_b_0004.png",
                "game/boom/boom_end_b_0005.png",
                "game/boom/boom_end_b_0006.png",
                "game/boom/boom_end_b_0007.png",
                "game/boom/boom_end_b_0008.png",
                "game/boom/boom_end_b_0009.png",
                "game/boom/boom_end_b_0010.png",
                "game/boom/boom_end_b_0011.png",
                "game/boom/boom_end_b_0012.png",
                //end_l
                "game/boom/boom_end_l_0001.png",
                "game/boom/boom_end_l_0002.png",
                "game/boom/boom_end_l_0003.png",
                "game/boom/boom_end_l_0004.png",
                "game/boom/boom_end_l_0005.png",
                "game/boom/boom_end_l_0006.png",
                "game/boom/boom_end_l_0007.png",
                "game/boom/boom_end_l_0008.png",
                "game/boom/boom_end_l_0009.png",
                "game/boom/boom_end_l_0010.png",
                "game/boom/boom_end_l_0011.png",
                "game/boom/boom_end_l_0012.png"
                );

        // 84 tiles in blocks of twelve: 0-11 centre, 12-23 horizontal, 24-35 vertical, 36-47 top
        // end, 48-59 right end, 60-71 bottom end, 72-83 left end. Any index into this field
        // depends on both the block order and the block length of 12.
        gameBombWave = getOneTiledTextureRegionFromMany(ttr1, ttr2, ttr3);
        // Back on, so the remaining objects are scaled by 1.28.
        setUseCoefficientMultiply(true);

        //Green Zombie
        gameZombieGreen = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //top
                "game/zombie_green/zombie_green_top_0001.png",
                "game/zombie_green/zombie_green_top_0002.png",
                "game/zombie_green/zombie_green_top_0003.png",
                "game/zombie_green/zombie_green_top_0004.png",
                //right
                "game/zombie_green/zombie_green_right_0001.png",
                "game/zombie_green/zombie_green_right_0002.png",
                "game/zombie_green/zombie_green_right_0003.png",
                "game/zombie_green/zombie_green_right_0004.png",
                //bot
                "game/zombie_green/zombie_green_bot_0001.png",
                "game/zombie_green/zombie_green_bot_0002.png",
                "game/zombie_green/zombie_green_bot_0003.png",
                "game/zombie_green/zombie_green_bot_0004.png",
                //left
                "game/zombie_green/zombie_green_left_0001.png",
                "game/zombie_green/zombie_green_left_0002.png",
                "game/zombie_green/zombie_green_left_0003.png",
                "game/zombie_green/zombie_green_left_0004.png"
                );
        // The green zombie ends with 28 tiles: 0-15 walking in top, right, bottom, left blocks of
        // four, and 16-27 the shared death frames.
        gameZombieGreen = getOneTiledTextureRegionFromMany(gameZombieGreen, tempZombieDead);

        // Sixteen walk frames only; none of the coffin variants gets death frames appended.
        gameZombieGreenCoffin  = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //top
                "game/zombie_green/zombie_green_g_top_0001.png",
                "game/zombie_green/zombie_green_g_top_0002.png",
                "game/zombie_green/zombie_green_g_top_0003.png",
                "game/zombie_green/zombie_green_g_top_0004.png",
                //right
                "game/zombie_green/zombie_green_g_right_0001.png",
                "game/zombie_green/zombie_green_g_right_0002.png",
                "game/zombie_green/zombie_green_g_right_0003.png",
                "game/zombie_green/zombie_green_g_right_0004.png",
                //bot
                "game/zombie_green/zombie_green_g_bot_0001.png",
                "game/zombie_green/zombie_green_g_bot_0002.png",
                "game/zombie_green/zombie_green_g_bot_0003.png",
                "game/zombie_green/zombie_green_g_bot_0004.png",
                //left
                "game/zombie_green/zombie_green_g_left_0001.png",
                "game/zombie_green/zombie_green_g_left_0002.png",
                "game/zombie_green/zombie_green_g_left_0003.png",
                "game/zombie_green/zombie_green_g_left_0004.png"
        );

        //Violet zombie
        gameZombieViolet = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //top
                "game/zombie_violet/zombie_violet_top_0001.png",
                "game/zombie_violet/zombie_violet_top_0002.png",
                "game/zombie_violet/zombie_violet_top_0003.png",
                "game/zombie_violet/zombie_violet_top_0004.png",
                //right
                "game/zombie_violet/zombie_violet_right_0001.png",
                "game/zombie_violet/zombie_violet_right_0002.png",
                "game/zombie_violet/zombie_violet_right_0003.png",
                "game/zombie_violet/zombie_violet_right_0004.png",
                //bot
                "game/zombie_violet/zombie_violet_bot_0001.png",
                "game/zombie_violet/zombie_violet_bot_0002.png",
                "game/zombie_violet/zombie_violet_bot_0003.png",
                "game/zombie_violet/zombie_violet_bot_0004.png",
                //left
                "game/zombie_violet/zombie_violet_left_0001.png",
                "game/zombie_violet/zombie_violet_left_0002.png",
                "game/zombie_violet/zombie_violet_left_0003.png",
                "game/zombie_violet/zombie_violet_left_0004.png"
        );
        // Same layout as green: 28 tiles, with death frames at 16-27 from the same tempZombieDead.
        gameZombieViolet = getOneTiledTextureRegionFromMany(gameZombieViolet, tempZombieDead);

        gameZombieVioletCoffin = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //top
                "game/zombie_violet/zombie_violet_g_top_0001.png",
                "game/zombie_violet/zombie_violet_g_top_0002.png",
                "game/zombie_violet/zombie_violet_g_top_0003.png",
                "game/zombie_violet/zombie_violet_g_top_0004.png",
                //right
                "game/zombie_violet/zombie_violet_g_right_0001.png",
                "game/zombie_violet/zombie_violet_g_right_0002.png",
                "game/zombie_violet/zombie_violet_g_right_0003.png",
                "game/zombie_violet/zombie_violet_g_right_0004.png",
                //bot
                "game/zombie_violet/zombie_violet_g_bot_0001.png",
                "game/zombie_violet/zombie_violet_g_bot_0002.png",
                "game/zombie_violet/zombie_violet_g_bot_0003.png",
                "game/zombie_violet/zombie_violet_g_bot_0004.png",
                //left
                "game/zombie_violet/zombie_violet_g_left_0001.png",
                "game/zombie_violet/zombie_violet_g_left_0002.png",
                "game/zombie_violet/zombie_violet_g_left_0003.png",
                "game/zombie_violet/zombie_violet_g_left_0004.png"
        );

        //Blue zombie
        gameZombieBlue = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //top
                "game/zombie1/zombie1_top_0001.png",
                "game/zombie1/zombie1_top_0002.png",
                "game/zombie1/zombie1_top_0003.png",
                "game/zombie1/zombie1_top_0004.png",
                //right
                "game/zombie1/zombie1_right_0001.png",
                "game/zombie1/zombie1_right_0002.png",
                "game/zombie1/zombie1_right_0003.png",
                "game/zombie1/zombie1_right_0004.png",
                //bot
                "game/zombie1/zombie1_bot_0001.png",
                "game/zombie1/zombie1_bot_0002.png",
                "game/zombie1/zombie1_bot_0003.png",
                "game/zombie1/zombie1_bot_0004.png",
                //left
                "game/zombie1/zombie1_left_0001.png",
                "game/zombie1/zombie1_left_0002.png",
                "game/zombie1/zombie1_left_0003.png",
                "game/zombie1/zombie1_left_0004.png",
                //zalez
                "game/zombie1/zombie1_zalez_0001.png",
                "game/zombie1/zombie1_zalez_0002.png",
                "game/zombie1/zombie1_zalez_0003.png",
                "game/zombie1/zombie1_zalez_0004.png",
                "game/zombie1/zombie1_zalez_0005.png",
                "game/zombie1/zombie1_zalez_0006.png",
                "game/zombie1/zombie1_zalez_0007.png",
                "game/zombie1/zombie1_zalez_0008.png",
                "game/zombie1/zombie1_zalez_0009.png",
                //vylez
                "game/zombie1/zombie1_vylez_0001.png",
                "game/zombie1/zombie1_vylez_0002.png",
                "game/zombie1/zombie1_vylez_0003.png",
                "game/zombie1/zombie1_vylez_0004.png",
                "game/zombie1/zombie1_vylez_0005.png",
                "game/zombie1/zombie1_vylez_0006.png",
                "game/zombie1/zombie1_vylez_0007.png",
                "game/zombie1/zombie1_vylez_0008.png",
                "game/zombie1/zombie1_vylez_0009.png"
        );

        // The blue zombie's own twelve death frames, separate from tempZombieDead.
        TiledTextureRegion ttr = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/zombie1/zombie1_dead_0001.png",
                "game/zombie1/zombie1_dead_0002.png",
                "game/zombie1/zombie1_dead_0003.png",
                "game/zombie1/zombie1_dead_0004.png",
                "game/zombie1/zombie1_dead_0005.png",
                "game/zombie1/zombie1_dead_0006.png",
                "game/zombie1/zombie1_dead_0007.png",
                "game/zombie1/zombie1_dead_0008.png",
                "game/zombie1/zombie1_dead_0009.png",
                "game/zombie1/zombie1_dead_0010.png",
                "game/zombie1/zombie1_dead_0011.png",
                "game/zombie1/zombie1_dead_0012.png");

        // The blue zombie totals 46 tiles: 0-15 walk, 16-24 the nine zalez frames, 25-33 the nine
        // vylez frames, 34-45 death. With 34 frames at a scaled width of 86 the first call exceeds
        // 2000 and splits, but the order is kept.
        gameZombieBlue = getOneTiledTextureRegionFromMany(gameZombieBlue, ttr);

        // Sixteen walk frames in the same four-direction layout as the other zombies.
        gameZombieBlueCoffin = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //top
                "game/zombie1/zombie1_g_top_0001.png",
                "game/zombie1/zombie1_g_top_0002.png",
                "game/zombie1/zombie1_g_top_0003.png",
                "game/zombie1/zombie1_g_top_0004.png",
                //right
                "game/zombie1/zombie1_g_right_0001.png",
                "game/zombie1/zombie1_g_right_0002.png",
                "game/zombie1/zombie1_g_right_0003.png",
                "game/zombie1/zombie1_g_right_0004.png",
                //bot
                "game/zombie1/zombie1_g_bot_0001.png",
                "game/zombie1/zombie1_g_bot_0002.png",
                "game/zombie1/zombie1_g_bot_0003.png",
                "game/zombie1/zombie1_g_bot_0004.png",
                //left
                "game/zombie1/zombie1_g_left_0001.png",
                "game/zombie1/zombie1_g_left_0002.png",
                "game/zombie1/zombie1_g_left_0003.png",
                "game/zombie1/zombie1_g_left_0004.png"
        );

        //Skull
        gameZombieSkull = createTiledTextureRegionFromAsset(mTextureManager, mContext, 107, 107,
                //top
                "game/cherep/cherep_top_0001.png",
                "game/cherep/cherep_top_0002.png",
                "game/cherep/cherep_top_0003.png",
                "game/cherep/cherep_top_0004.png",
                //right
                "game/cherep/cherep_right_0001.png",
                "game/cherep/cherep_right_0002.png",
                "game/cherep/cherep_right_0003.png",
                "game/cherep/cherep_right_0004.png",
                //bot
                "game/cherep/cherep_bot_0001.png",
                "game/cherep/cherep_bot_0002.png",
                "game/cherep/cherep_bot_0003.png",
                "game/cherep/cherep_bot_0004.png",
                //left
                "game/cherep/cherep_left_0001.png",
                "game/cherep/cherep_left_0002.png",
                "game/cherep/cherep_left_0003.png",
                "game/cherep/cherep_left_0004.png",
                //dead
                "game/cherep/cherep_dead_0001.png",
                "game/cherep/cherep_dead_0002.png",
                "game/cherep/cherep_dead_0003.png",
                "game/cherep/cherep_dead_0004.png",
                "game/cherep/cherep_dead_0005.png",
                "game/cherep/cherep_dead_0006.png",
                "game/cherep/cherep_dead_0007.png"
        );

        //Bat
        gameZombieBat = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                //top
                "game/bat/bat_top_0001.png",
                "game/bat/bat_top_0002.png",
                "game/bat/bat_top_0003.png",
                "game/bat/bat_top_0004.png",
                //right
                "game/bat/bat_right_0001.png",
                "game/bat/bat_right_0002.png",
                "game/bat/bat_right_0003.png",
                "game/bat/bat_right_0004.png",
                //bot
                "game/bat/bat_bot_0001.png",
                "game/bat/bat_bot_0002.png",
                "game/bat/bat_bot_0003.png",
                "game/bat/bat_bot_0004.png",
                //left
                "game/bat/bat_left_0001.png",
                "game/bat/bat_left_0002.png",
                "game/bat/bat_left_0003.png",
                "game/bat/bat_left_0004.png"
        );

        // Each bonus is a single 67x67 picture scaled to 86x86 and stored as tile 0 of a
        // one-picture region. Add and remove variants come from the bonus_ and anti_bonus_ files.
        gameBonusAddLife = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/bonus_life.png").getTextureRegion(0);

        gameBonusRemoveLife = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/anti_bonus_life.png").getTextureRegion(0);

        gameBonusAddSpeed = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/bonus_speed.png").getTextureRegion(0);

        gameBonusRemoveSpeed = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/anti_bonus_speed.png").getTextureRegion(0);

        gameBonusAddArmor = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/bonus_armor.png").getTextureRegion(0);

        gameBonusRemoveArmor = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/anti_bonus_armor.png").getTextureRegion(0);

        gameBonusAddBomb = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/bonus_bomb.png").getTextureRegion(0);

        gameBonusRemoveBomb = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/anti_bonus_bomb.png").getTextureRegion(0);

        gameBonusAddBombHittable = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/bonus_hit.png").getTextureRegion(0);

        gameBonusRemoveBombHittable = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/anti_bonus_hit.png").getTextureRegion(0);

        gameBonusAddBombControl = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/bonus_control.png").getTextureRegion(0);

        gameBonusRemoveBombControl = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/anti_bonus_control.png").getTextureRegion(0);

        gameKey = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/bonus_key.png").getTextureRegion(0);

        gameBonusAddBombPower = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/bonus_power.png").getTextureRegion(0);

        gameBonusRemoveBombPower = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/anti_bonus_power.png").getTextureRegion(0);

        //Search bonus
        gameBonusAddSearch = createTiledTextureRegionFromAsset(mTextureManager, mContext, 67, 67,
                "game/bonus_search.png").getTextureRegion(0);

    }

    /**
     * The only method that places several pictures in one atlas. The three checker tiles share a
     * hand-built 420x140 atlas, while the ground and wall pieces each go through the shared
     * creation method and are scaled by 1.28.
     */
    private void loadGameBackground() {
        // Set here because the factory calls below bypass createTiledTextureRegionFromAsset, which
        // is what normally sets it.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        //Backgrounds
        mBitmapTextureAtlasTiles = new BitmapTextureAtlas(mTextureManager,420,140,
                BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);

        // Manual placement at x = 0, 140 and 280 divides the 420-pixel width into three 140-pixel
        // columns. These positions are not scaled, so each picture has to fit its column.
        ITextureRegion gameBackgroundTileChecker01 = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mBitmapTextureAtlasTiles,mContext,"game/tile_checker_1.png",0,0);

        ITextureRegion gameBackgroundTileChecker02 = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mBitmapTextureAtlasTiles,mContext,"game/tile_checker_2.png",140,0);

        ITextureRegion gameBackgroundTileChecker03 = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mBitmapTextureAtlasTiles,mContext,"game/tile_checker_3.png",280,0);

        // Loaded once, after all three regions are placed on it.
        mBitmapTextureAtlasTiles.load();

        // All three regions share mBitmapTextureAtlasTiles, so the constructor form without the
        // sanity-check flag is used. Tiles 0, 1 and 2 follow checker_1, checker_2 and checker_3.
        gameBackgroundTileCheckers = new TiledTextureRegion(mBitmapTextureAtlasTiles,
                gameBackgroundTileChecker01, gameBackgroundTileChecker02, gameBackgroundTileChecker03);

        // The ground strip is 800x152, scaled to 1024 by round(194.56) = 195.
        gameBackgroundTileGround = createTiledTextureRegionFromAsset(mTextureManager, mContext, 800, 152,
                "game/tile_ground.png").getTextureRegion(0);

        // Horizontal wall pieces are 112x59, scaled to 143x76.
        gameBackgroundWallHorizontal = createTiledTextureRegionFromAsset(mTextureManager, mContext, 112, 59,
                "game/tile_wall_horiz.png").getTextureRegion(0);

        gameBackgroundWallHorizontalEndLeft = createTiledTextureRegionFromAsset(mTextureManager, mContext, 112, 59,
                "game/tile_wall_horiz_end_l.png").getTextureRegion(0);

        // Vertical pieces are 51x112, scaled to 65x143. The bottom-end pieces are taller at
        // 51x145, scaled to 65x186.
        gameBackgroundWallVertical = createTiledTextureRegionFromAsset(mTextureManager, mContext, 51, 112,
                "game/tile_wall_vert.png").getTextureRegion(0);

        gameBackgroundWallVerticalEndBottom = createTiledTextureRegionFromAsset(mTextureManager, mContext, 51, 145,
                "game/tile_wall_vert_end_l.png").getTextureRegion(0);

        gameBackgroundWallHorizontalEndRight = createTiledTextureRegionFromAsset(mTextureManager, mContext, 112, 59,
                "game/tile_wall_horiz_end_l_r.png").getTextureRegion(0);

        gameBackgroundWallVerticalRight = createTiledTextureRegionFromAsset(mTextureManager, mContext, 51, 112,
                "game/tile_wall_vert_r.png").getTextureRegion(0);

        gameBackgroundWallVerticalEndBottomRight = createTiledTextureRegionFromAsset(mTextureManager, mContext, 51, 145,
                "game/tile_wall_vert_end_l_r.png").getTextureRegion(0);
    }

    /**
     * Runs with scaling on, so the 800x480 background and the 246x79 buttons grow to 1024x614 and
     * 315x101.
     */
    private void loadPauseScene() {
        pauseBackground = createTiledTextureRegionFromAsset(mTextureManager, mContext, 800, 480,
                "pause/pause_bg.png").getTextureRegion(0);

        // Each pause button has two tiles from its _0 and _1 files. Sound on and sound off are
        // separate two-tile fields here, not one four-tile field as on the main scene.
        pauseResume = createTiledTextureRegionFromAsset(mTextureManager, mContext, 246, 79,
                "pause/pause_resume_0.png", "pause/pause_resume_1.png");

        pauseLoadGame = createTiledTextureRegionFromAsset(mTextureManager, mContext, 246, 79,
                "pause/pause_load_game_0.png", "pause/pause_load_game_1.png");

        pauseSaveGame = createTiledTextureRegionFromAsset(mTextureManager, mContext, 246, 79,
                "pause/pause_save_game_0.png", "pause/pause_save_game_1.png");

        pauseMainMenu = createTiledTextureRegionFromAsset(mTextureManager, mContext, 246, 79,
                "pause/pause_main_menu_0.png", "pause/pause_main_menu_1.png");

        pauseSoundOn = createTiledTextureRegionFromAsset(mTextureManager, mContext, 246, 79,
                "pause/pause_sound_on_0.png", "pause/pause_sound_on_1.png");

        pauseSoundOff = createTiledTextureRegionFromAsset(mTextureManager, mContext, 246, 79,
                "pause/pause_sound_off_0.png", "pause/pause_sound_off_1.png");

        pauseControl = createTiledTextureRegionFromAsset(mTextureManager, mContext, 246, 79,
                "pause/pause_control_0.png", "pause/pause_control_1.png");
    }

    /**
     * Sizes are already final, so scaling is off for the whole method.
     */
    private void loadSaveLoadScene() {
        setUseCoefficientMultiply(false);
        saveSaveGameBg = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "save/save_game_bg.png").getTextureRegion(0);

        saveLoadGameBg = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "save/save_games_bg.png").getTextureRegion(0);

        saveAutoSave = createTiledTextureRegionFromAsset(mTextureManager, mContext, 126, 38,
                "save/save_autosave.png").getTextureRegion(0);

        saveDontHaveSaves = createTiledTextureRegionFromAsset(mTextureManager, mContext, 744, 309,
                "save/save_dont_have_saves.png").getTextureRegion(0);

        saveEmpty = createTiledTextureRegionFromAsset(mTextureManager, mContext, 201, 34,
                "save/save_empty.png").getTextureRegion(0);

        // Two tiles 991 pixels wide: 2 x 991 = 1982, just under the 2000 limit, so no split.
        // Widening the picture by 10 pixels (2 x 1001 = 2002) would make the call split.
        saveInfo = createTiledTextureRegionFromAsset(mTextureManager, mContext, 991, 101,
                "save/save_info_0.png", "save/save_info_1.png");

        saveBack = createTiledTextureRegionFromAsset(mTextureManager, mContext, 199, 98,
                "save/save_back_0.png", "save/save_back_1.png");

        saveStartNewGame = createTiledTextureRegionFromAsset(mTextureManager, mContext, 430, 98,
                "save/save_start_new_game_0.png", "save/save_start_new_game_1.png");
        setUseCoefficientMultiply(true);
    }

    /**
     * Every help region is sized as 1024x600 with scaling off, including the back button and
     * arrows, so each gets a 1026x602 atlas whatever its image size.
     */
    private void loadHelpScene() {
        setUseCoefficientMultiply(false);
        helpBackground = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "help/help_bg.jpg").getTextureRegion(0);

        // Two tiles: 2 x 1024 = 2048 > 2000, so the call splits into one picture per half.
        helpPages = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "help/help_page1.png", "help/help_page_3.png");

        helpBack = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "help/help_back_0.png", "help/help_back_1.png");

        // Four tiles: 0-1 the right arrow and 2-3 the left arrow. 4096 pixels splits into pairs,
        // each pair splits again, and the joins restore the listed order.
        helpArrow = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "help/help_arrow_r_0.png", "help/help_arrow_r_1.png",
                "help/help_arrow_l_0.png", "help/help_arrow_l_1.png");
        setUseCoefficientMultiply(true);
    }

    /**
     * Scaling is off. This loads in the same progress step as the share scene.
     */
    private void loadControlChangeScene() {
        setUseCoefficientMultiply(false);
        controlChangeBackground = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "control/control_bg.jpg").getTextureRegion(0);

        // The big, small and tap choices have three tiles each: tile 0 is the _off picture, and
        // tiles 1-2 are the _on_0 and _on_1 pictures.
        controlChangeButtonBig = createTiledTextureRegionFromAsset(mTextureManager, mContext, 400, 300,
                "control/control_joystick_l_off.png", "control/control_joystick_l_on_0.png",
                "control/control_joystick_l_on_1.png");

        controlChangeButtonSmall = createTiledTextureRegionFromAsset(mTextureManager, mContext, 320, 190,
                "control/control_joystick_s_off.png", "control/control_joystick_s_on_0.png",
                "control/control_joystick_s_on_1.png");

        controlChangeButtonTap = createTiledTextureRegionFromAsset(mTextureManager, mContext, 500, 270,
                "control/control_slide_off.png", "control/control_slide_on_0.png",
                "control/control_slide_on_1.png");

        controlChangeButtonLocation = createTiledTextureRegionFromAsset(mTextureManager, mContext, 350, 250,
                "control/control_change_0.png", "control/control_change_1.png");

        // Tile 0 comes from the _left example file and tile 1 from the _right one.
        controlLocationImage = createTiledTextureRegionFromAsset(mTextureManager, mContext, 329, 142,
                "control/control_change_example_left.png", "control/control_change_example_right.png");

        controlButtonAccept = createTiledTextureRegionFromAsset(mTextureManager, mContext, 210, 130,
                "control/control_accept_0.png", "control/control_accept_1.png");

        setUseCoefficientMultiply(true);
    }

    /**
     * Three two-tile buttons at 190x190 over an unscaled background; the back button is borrowed
     * rather than loaded.
     */
    private void loadShareScene() {
        setUseCoefficientMultiply(false);
        shareBackground = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "share/share_bg.jpg").getTextureRegion(0);

        shareFacebook = createTiledTextureRegionFromAsset(mTextureManager, mContext, 190, 190,
                "share/share_f_0.png", "share/share_f_1.png");

        shareTwitter = createTiledTextureRegionFromAsset(mTextureManager, mContext, 190, 190,
                "share/share_t_0.png", "share/share_t_1.png");

        shareMail = createTiledTextureRegionFromAsset(mTextureManager, mContext, 190, 190,
                "share/share_mail_0.png", "share/share_mail_1.png");

        // No picture is loaded for this field. It needs loadMainScene to have run, because until
        // then mainExit, and so shareBack, is null.
        shareBack = mainExit;
        setUseCoefficientMultiply(true);
    }

    /**
     * Loads both the replace-slot popup and the buy popup with scaling off.
     */
    private void loadReplaceSlot() {
        setUseCoefficientMultiply(false);
        replaceSlotBackground = createTiledTextureRegionFromAsset(mTextureManager, mContext, 503, 534,
                "popup/quit_popup.png").getTextureRegion(0);

        replaceSlotText = createTiledTextureRegionFromAsset(mTextureManager, mContext, 363, 122,
                "popup/are_you_save.png").getTextureRegion(0);

        replaceSlotOk = createTiledTextureRegionFromAsset(mTextureManager, mContext, 195, 97,
                "popup/ok_0.png", "popup/ok_1.png");

        replaceSlotCancel = createTiledTextureRegionFromAsset(mTextureManager, mContext, 199, 98,
                "popup/quit_cancel_0.png", "popup/quit_cancel_1.png");

        //buy slot

        buyBackground = createTiledTextureRegionFromAsset(mTextureManager, mContext, 789, 533,
                "popup/popup_big.png").getTextureRegion(0);

        // Reuses the OK button loaded a few lines above. Moving this line above that call would
        // leave buyOk null.
        buyOk = replaceSlotOk;

        buyBuy = createTiledTextureRegionFromAsset(mTextureManager, mContext, 199, 97,
                "popup/buy_0.png", "popup/buy_1.png");

        buy_1_99 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 516, 191,
                "popup/1_99.png").getTextureRegion(0);

        buy_0_99 = createTiledTextureRegionFromAsset(mTextureManager, mContext, 516, 191,
                "popup/0_99.png").getTextureRegion(0);
        setUseCoefficientMultiply(true);
    }

    /**
     * The background and three 308x98 two-tile buttons, all unscaled.
     */
    private void loadGameOverScene() {
        setUseCoefficientMultiply(false);
        gameOverBackground = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "game_over/gameover_bg.png").getTextureRegion(0);

        gameOverLoadGame = createTiledTextureRegionFromAsset(mTextureManager, mContext, 308, 98,
                "game_over/gameover_load_game_0.png", "game_over/gameover_load_game_1.png");
        gameOverMainMenu = createTiledTextureRegionFromAsset(mTextureManager, mContext, 308, 98,
                "game_over/gameover_main_menu_0.png", "game_over/gameover_main_menu_1.png");
        gameOverNewGame = createTiledTextureRegionFromAsset(mTextureManager, mContext, 308, 98,
                "game_over/gameover_new_game_0.png", "game_over/gameover_new_game_1.png");
        setUseCoefficientMultiply(true);
    }

    /**
     * Runs with scaling on: the 800x480 background becomes 1024x614, and the 53x59 quit button
     * becomes round(67.84) = 68 by round(75.52) = 76.
     */
    private void loadMainScene() {
        mainBackground = createTiledTextureRegionFromAsset(mTextureManager, mContext, 800, 480,
                "main/main_bg.jpg").getTextureRegion(0);

        mainPlay = createTiledTextureRegionFromAsset(mTextureManager, mContext, 173, 85,
                "main/main_play_0.png", "main/main_play_1.png");

        mainScore = createTiledTextureRegionFromAsset(mTextureManager, mContext, 173, 85,
                "main/main_score_0.png", "main/main_score_1.png");

        // Four tiles: 0-1 sound on and 2-3 sound off, in the listed file order.
        mainSound = createTiledTextureRegionFromAsset(mTextureManager, mContext, 216, 94,
                "main/main_sound_on_0.png", "main/main_sound_on_1.png",
                "main/main_sound_off_0.png", "main/main_sound_off_1.png");

        mainExit = createTiledTextureRegionFromAsset(mTextureManager, mContext,53 ,59,
                "main/main_quit_0.png", "main/main_quit_1.png");

        mainAbout = createTiledTextureRegionFromAsset(mTextureManager, mContext,133 ,53,
                "main/main_about_0.png", "main/main_about_1.png");

        mainShare = createTiledTextureRegionFromAsset(mTextureManager, mContext,133 ,44,
                "main/main_share_0.png", "main/main_share_1.png");

        mainHelp = createTiledTextureRegionFromAsset(mTextureManager, mContext,169 ,91,
                "main/main_help_0.png", "main/main_help_1.png");

        mainPremium = createTiledTextureRegionFromAsset(mTextureManager, mContext,213 ,103,
                "main/main_pemium_0.png", "main/main_pemium_1.png");
    }

    /**
     * Scaling is off. The social buttons are two-tile pairs, and the back button comes from the
     * main scene.
     */
    private void loadAboutScene() {
        setUseCoefficientMultiply(false);
        aboutBackground = createTiledTextureRegionFromAsset(mTextureManager, mContext, 1024, 600,
                "about/about_bg.jpg").getTextureRegion(0);

        aboutSupport = createTiledTextureRegionFromAsset(mTextureManager, mContext, 599, 55,
                "about/support_andrpid_0.png", "about/support_andrpid_1.png");

        aboutGooglePlay = createTiledTextureRegionFromAsset(mTextureManager, mContext, 337, 59,
                "about/google_play_0.png","about/google_play_1.png");

        aboutFacebook = createTiledTextureRegionFromAsset(mTextureManager, mContext, 116, 116,
                "about/f_0.png", "about/f_1.png");

        aboutTwitter = createTiledTextureRegionFromAsset(mTextureManager, mContext, 116, 116,
                "about/t_0.png", "about/t_1.png");

        // Same object as mainExit; it stays null if the main scene has not loaded yet.
        aboutBack = mainExit;
        setUseCoefficientMultiply(true);
    }

    /**
     * Receives loading progress from load. It is called on the thread that runs load, twelve
     * times, with values rising from 12 to 100.
     */
    public interface ILoadResourcesCallback {
        public void loaded(int progress);
    }
}
