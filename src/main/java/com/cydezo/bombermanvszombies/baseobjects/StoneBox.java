/*
 * An indestructible box that occupies one board cell and, each frame, pushes the protagonist and
 * any bombs out of its collision rectangle. process() always resolves the protagonist, and
 * resolves bombs only while the protagonist has bombs on the map. check() moves the other object's
 * collision rectangle by the overlap along one axis, then refreshes that object's sprite and stops
 * a bomb's movement. Placing the box writes its type into the board array.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.Sprite;

public class StoneBox extends BaseObj {
    protected static final int CELL_WIDTH_X2 = 140;

    @Override
    protected String getName() {
        return "StoneBox";
    }

    public StoneBox() {
        setType(BoolLogic.add(BASEOBJ_STONE_BOX, TYPE_STATIC));
        setCanMove(false);
    }

    @Override
    public void onAttachedToWorld(GameScene gameScene) {
        Rectangle rect = new Rectangle(0, 0, 70, 73.5f);
        setCollisionRectangle(rect);
        setCurrentSprite(new Sprite(0, 0, gameScene.getBomberBaseActivity().getBomberResources().gameBoxStone,
                gameScene.getBomberBaseActivity().getVertexBufferObjectManager()));
        setSpritePositionOffset(0, 0);
    }

    @Override
    public final void process(int msecs) {

        boolean isBomb;
        // The bomb count is read once, before the loop runs.
        int size = getWorld().mBombsObjects.size();
        check(getWorld().getProtagonist());

        // When the protagonist has no bombs on the map, the bomb list is skipped entirely.
        if (getWorld().getProtagonist().mBombsNowOnMap == 0) return;
        for (int i = 0; i < size; i++) {
            BaseObj obj = getWorld().mBombsObjects.get(i);
            // Only objects with the BASEOBJ_BOMB type bit are pushed here, and check() casts those
            // to Bomb.
            isBomb = BoolLogic.have(obj.getType(), BASEOBJ_BOMB);
            if (isBomb) {
                check(obj);
            }
        }
    }

    // pushes the other object out of the box along the axis of the smaller overlap
    private final void check(BaseObj other) {
        if (collisionDetect(other)) {
            Rectangle rectPr = other.getCollisionRectangle();
            Rectangle collRect = Rectangle.getIntersection(getCollisionRectangle(), rectPr);
            // Example: an overlap 10 wide and 30 tall is taller than it is wide, so the object
            // moves 10 along x. It moves left if its right edge is left of the box's right edge,
            // otherwise right. Equal width and height take the vertical branch.
            if (collRect.getHeight() > collRect.getWidth()) {
                if (rectPr.getRight() < getCollisionRectangle().getRight()) {
                    rectPr.setPosition(rectPr.getX() - collRect.getWidth(), rectPr.getY());
                } else {
                    rectPr.setPosition(rectPr.getX() + collRect.getWidth(), rectPr.getY());
                }
            } else {
                if (rectPr.getBottom() < getCollisionRectangle().getBottom()) {
                    rectPr.setPosition(rectPr.getX(), rectPr.getY() - collRect.getHeight());
                } else {
                    rectPr.setPosition(rectPr.getX(), rectPr.getY() + collRect.getHeight());
                }
            }
            other.updateSpritePosition();
            if (BoolLogic.have(other.getType(), BASEOBJ_BOMB)) {
                ((Bomb) other).dir = BaseZombie.DIRECTION_STAY;
            }
        }
    }

    @Override
    public void onCellSetted(int x, int y) {
        getWorld().getBoard()[x][y] = BASEOBJ_STONE_BOX;
    }

    @Override
    public void setCurrentCell(int valueX, int valueY) {
        super.setCurrentCell(valueX, valueY);
        // The collision rectangle is shifted up by 14 from where the superclass placement puts it,
        // and the sprite then follows it.
        getCollisionRectangle().setPosition(getCollisionRectangle().getX(), getCollisionRectangle().getY() - 14);
        updateSpritePosition();
    }
}
