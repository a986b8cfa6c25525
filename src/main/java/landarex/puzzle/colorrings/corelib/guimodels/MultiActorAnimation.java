/*
 * An ActorAnimation that keeps several ActorAnimations keyed by AnimationState and shows one at a
 * time. The stored actors serve only as holders of their Animation: switching state copies that
 * Animation into this actor, restarts its timing and sizes it to the first frame. Drawing is then
 * done by the inherited draw.
 */
package landarex.puzzle.colorrings.corelib.guimodels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import landarex.puzzle.colorrings.corelib.enums.AnimationState;

public class MultiActorAnimation extends ActorAnimation {
    private HashMap<AnimationState, ActorAnimation> actorAnimations = new HashMap<AnimationState, ActorAnimation> ();
    private AnimationState currentState = null;

    public MultiActorAnimation() {
        super();
    }

    public HashMap<AnimationState, ActorAnimation> getActorAnimations() {
        return actorAnimations;
    }

    public void setActorAnimations(HashMap<AnimationState, ActorAnimation> actorAnimations) {
        this.actorAnimations = actorAnimations;
    }

    public AnimationState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(AnimationState currentState) {
        this.currentState = currentState;
    }

    /**
     * The state must already have been added; otherwise get returns null and this throws
     * NullPointerException.
     */
    public void setCurrentActorAnimation(AnimationState state){
        setCurrentState(state);
        setAnimation(getActorAnimations().get(state).getAnimation());

        // reset state time
        setStateTime(0f);

        // Sizing to the first frame now gives layout the right size before the next draw resizes
        // the actor.
        TextureRegion currentFrame = getActorAnimations().get(state).getAnimation().getKeyFrame(0f);
        setWidth(currentFrame.getRegionWidth());
        setHeight(currentFrame.getRegionHeight());
    }

    /**
     * A state added again replaces its earlier animation.
     */
    public void addActorAnimation(AnimationState state, ActorAnimation animationActor){
        actorAnimations.put(state, animationActor);
    }

    public ActorAnimation getActorAnimation(AnimationState state){
        return actorAnimations.get(state);
    }
}
