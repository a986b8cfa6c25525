/*
 * Carries a stack of rings as one 300×300 draggable piece that the player drops onto a board's fix
 * points. A drag moves the group by the finger's offset from the press point. On release, the
 * group's centre is tested against each fix point of the GroupBoard. If a fix point accepts the
 * rings and matches the optional target name, the group glides onto it, hands every ring to the
 * board, empties its list and asks the board to check itself. Otherwise it slides back below the
 * board and becomes movable again.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.Map;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.utils.Helper;
import landarex.puzzle.colorrings.utils.Settings;

public class GroupRing extends Group {
    /**
     * Rings carried by this piece; the list is emptied once they are handed to the board.
     */
    private volatile ArrayList<Ring> listRing = new ArrayList<Ring>();
    /**
     * An empty target lets any accepting fix point take the piece; otherwise only the fix point
     * whose name equals it can.
     */
    private String target = "";
    /**
     * Starts false, so the fade on press does nothing until setCanMove(true) is called.
     */
    private boolean isCanMove = false;
    private GroupBoard parent;
    private Sound putRing;

    public GroupRing(final GroupBoard root) {
        parent = root;
        setSize(300, 300);
        putRing = CoreAssets.getInstance().getSound(CoreAssets.S_PUT_RING);

        addListener(new InputListener() {
            // Press position inside the group, kept from touchDown for use by touchDragged; each
            // group builds its own listener, so these are not shared.
            private float delta_x = 0f, delta_y = 0f;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                delta_x = x;
                delta_y = y;
                // Any press hides the tutorial hint; it only reappears after a missed drop while
                // first-time settings hold.
                parent.showTut(false);
                // Only a movable piece has its running actions cleared, such as a slide back, and
                // fades to full alpha over 0.1 s.
                if (event.getListenerActor() instanceof GroupRing && ((GroupRing) event.getListenerActor()).isCanMove()) {
                    ((GroupRing) event.getListenerActor()).clearActions();
                    ((GroupRing) event.getListenerActor()).addAction(Actions.alpha(1f, 0.1f));
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                Actor actor = event.getListenerActor();
                // x and y are local to the group, so adding x - delta_x keeps the pressed spot
                // under the finger. For example, pressed at (150,150) and dragged to local
                // (170,140), the group moves by (+20,-10).
                actor.setPosition(actor.getX() + x - delta_x, actor.getY() + y - delta_y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                final Actor actor = event.getListenerActor();
                // The drop is tested with the group's centre in its parent's coordinates, not with
                // the finger position.
                float collisionPointx = actor.getX() + actor.getWidth() / 2;
                float collisionPointy = actor.getY() + actor.getHeight() / 2;
                final GroupRing ring = (GroupRing) actor;
                // Touch is disabled before testing, so no new drag can start while the snap or
                // return animation runs; the no-match path turns it back on.
                ring.setCanMove(false);
                ring.setTouchable(Touchable.disabled);
                for (Map.Entry<String, FixPointer> entry : parent.getListFixPoint().entrySet()) {
                    final FixPointer fixPoint = entry.getValue();
                    // The distance is measured to the fix point's centre, and a match needs it to
                    // be under half of root.pointSpacing.
                    if (Helper.distance(new Vector2(fixPoint.getX() + fixPoint.getWidth() / 2, fixPoint.getY() + fixPoint.getHeight() / 2),
                            new Vector2(collisionPointx, collisionPointy)) < root.pointSpacing / 2.0f) {
                        // The first fix point in the map's iteration order that is close enough,
                        // accepts the rings and fits the target wins. For example, a target "A"
                        // only matches a fix point named "A".
                        if (fixPoint.canAddRings(ring) && (ring.getTarget().isEmpty() || ring.getTarget().equals(fixPoint.getName()))) {
                            for (Ring r : ring.getListRing()) {
                                // Each ring learns its fix point at once, before the 0.2 s glide
                                // finishes.
                                r.setFixPointer(fixPoint);
                            }
                            actor.addAction(Actions.sequence(Actions.moveTo(fixPoint.getX() + fixPoint.getWidth() / 2 - actor.getWidth() / 2,
                                            fixPoint.getY() + fixPoint.getHeight() / 2 - actor.getHeight() / 2, 0.2f, Interpolation.exp10Out),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Settings.get().isSoundOn()) putRing.play(0.5f, 0.8f, 0.0f);
                                            // After the glide, each ring moves from this group to
                                            // the board and is recentred on the fix point in board
                                            // coordinates.
                                            ring.clearChildren();
                                            for (Ring r : ring.getListRing()) {
                                                r.remove();
                                                parent.addActor(r);
                                                r.setPosition(fixPoint.getX() + fixPoint.getWidth() / 2 - r.getWidth() / 2,
                                                        fixPoint.getY() + fixPoint.getHeight() / 2 - r.getHeight() / 2);
                                            }
                                            // Emptying the list leaves this piece with no rings
                                            // once the board owns them.
                                            ring.getListRing().clear();
                                            System.out.println("Size of ring sau khi dat: " + ring.getListRing().size());
                                            // The board check runs last, after every ring sits on
                                            // the board.
                                            parent.checkBoard();
                                        }
                                    })
                            ));
                            // Returning here skips the fall-back path, so a placed piece stays
                            // untouchable and unmovable.
                            return;
                        }
                    }
                }
                ring.setCanMove(true);
                ring.setTouchable(Touchable.enabled);
                // No match: the piece slides back over 0.2 s to a spot centred on the board's
                // width, with its centre 200 units below y = 0.
                actor.addAction(Actions.moveTo(parent.getWidth() / 2 - actor.getWidth() / 2, -200 - actor.getHeight() / 2, 0.2f, Interpolation.sine));
                if (Settings.get().isFirstTime())
                    parent.showTut(true);
            }
        });
    }

    /**
     * Every ring, old and new, is recentred in the group, so a 300×300 group stacks them all
     * concentrically about (150,150).
     */
    public void addRing(Ring r) {
        listRing.add(r);
        addActor(r);
        for (Ring ring : listRing) {
            ring.setPosition(getWidth() / 2 - ring.getWidth() / 2, getHeight() / 2 - ring.getHeight() / 2);
        }
    }

    /**
     * Returns the live list, not a copy; the drop handler reads and clears it through this getter.
     */
    public ArrayList<Ring> getListRing() {
        return listRing;
    }

    public GroupBoard getRoot() {
        return parent;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setCanMove(boolean canMove) {
        this.isCanMove = canMove;
    }

    public boolean isCanMove() {
        return isCanMove;
    }
}
