/*
 * An Image actor that plays a looping TextureRegion animation. The animation comes from one of
 * three sources: a skin sprite sheet cut into a grid of equal frames, a run of numbered skin
 * regions, or a ready-made Animation. Each draw first paints the current drawable and then
 * advances stateTime by the frame delta. It then installs the key frame for that time as the new
 * drawable and size, so the newly picked frame shows on the following draw. The animation and
 * stateTime are exposed through setters so a subclass can swap clips and restart timing.
 */
package landarex.puzzle.colorrings.corelib.guimodels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ActorAnimation extends Image {
    private int frameColumn = 0;
    private int frameRow = 0;
    private Animation<TextureRegion> animation = null;
    private TextureRegion spritesheet = null;
    private float stateTime;

    /**
     * draw dereferences animation, so an actor made this way needs setAnimation before it is first
     * drawn.
     */
    public ActorAnimation(){
        stateTime = 0f;
    }

    public ActorAnimation(Skin skin, String spritesheetName, int frameColumn, int frameRow, float frameDuration) {
        super();
        this.frameColumn = frameColumn;
        this.frameRow = frameRow;
        stateTime = 0f;

        spritesheet = skin.getRegion(spritesheetName);
        // Frame size is the sheet size divided by the grid counts in int arithmetic: a 512x256
        // sheet with 4 columns and 2 rows gives 128x128 frames, and leftover pixels are dropped. A
        // zero count throws ArithmeticException.
        setWidth(spritesheet.getRegionWidth()/this.frameColumn);
        setHeight(spritesheet.getRegionHeight()/this.frameRow);
        TextureRegion[][] tmp = spritesheet.split(Math.round(getWidth()), Math.round(getHeight()));
        TextureRegion[] frames = new TextureRegion[this.frameColumn*this.frameRow];
        int index = 0;
        // Frames are gathered row by row, left to right, so playback follows the sheet in reading
        // order.
        for (int i = 0; i < this.frameRow; i++) {
            for (int j = 0; j < this.frameColumn; j++) {
                frames[index++] = new TextureRegion(tmp[i][j]);
            }
        }
        animation = new Animation<TextureRegion>(frameDuration, frames);
    }

    /**
     * The first key frame becomes the initial drawable, and stateTime keeps its default of 0.
     */
    public ActorAnimation(Animation<TextureRegion> animation){
        super(animation.getKeyFrame(0f));
        this.animation = animation;
    }

    /**
     * Regions are looked up as name_start through name_end inclusive, e.g. start 1, end 3 gives
     * name_1, name_2, name_3 for three frames. The actor size is left for draw to set from the
     * frame.
     */
    public ActorAnimation(Skin skin, String spritesheetName, float frameDuration, int start, int end) {
        super();
        stateTime = 0f;
        TextureRegion[] frames = new TextureRegion[end - start + 1];
        for (int i = start; i <= end; i++) {
            frames[i - start] = skin.getRegion(spritesheetName + "_" + i);
        }

        animation = new Animation<TextureRegion>(frameDuration, frames);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Time since it entered
        stateTime += Gdx.graphics.getDeltaTime();
        // Looping is on, so after the last frame the time wraps back to the first.
        TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);
        setSize(currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
        this.setDrawable(new TextureRegionDrawable(new TextureRegion(currentFrame)));
    }

    public Animation<TextureRegion> getAnimation() {
        return animation;
    }

    public void setAnimation(Animation<TextureRegion> animation) {
        this.animation = animation;
    }

    /**
     * Flipping mutates the frame regions in place, so any other Animation holding the same regions
     * flips too, and calling it twice with the same flags restores them.
     */
    public void flip(boolean flipX, boolean flipY) {
        TextureRegion[] frames = animation.getKeyFrames();
        for (TextureRegion frame : frames) {
            frame.flip(flipX, flipY);
        }
    }

    public float getDuration(){
        return animation.getFrameDuration();
    }

    /**
     * Sets the time per frame, not the length of the whole clip.
     */
    public void setDuration(float second){
        animation.setFrameDuration(second);
    }

    public int getFrameColumn() {
        return frameColumn;
    }

    /**
     * Only stores the value; the frames built in the constructor are not re-cut.
     */
    public void setFrameColumn(int frameColumn) {
        this.frameColumn = frameColumn;
    }

    public int getFrameRow() {
        return frameRow;
    }

    public void setFrameRow(int frameRow) {
        this.frameRow = frameRow;
    }

    public TextureRegion getSpritesheet() {
        return spritesheet;
    }

    public void setSpritesheet(TextureRegion spritesheet) {
        this.spritesheet = spritesheet;
    }

    public float getStateTime() {
        return stateTime;
    }

    public void setStateTime(float stateTime) {
        this.stateTime = stateTime;
    }
}
