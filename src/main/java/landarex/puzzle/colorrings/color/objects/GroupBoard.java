/*
 * Runs one game board: a 3x3 grid of fix points, a pool of ring actors for each ring name, and a
 * group of rings offered below the board each turn. showNewRing picks a point that can still take
 * rings, fills gNewRings and adds it to the board; when no point qualifies it starts a shake that
 * act() plays out before showing game over. checkBoard collects same-colour stacks at each point
 * and same-colour lines across the eight grid lines, frees the matched rings, adds the score
 * through gTop and then calls showNewRing again. checkLine adds to turnScoreCounter, so checkBoard
 * must reset that counter before the line checks. While stepTutorial is 0 or more, showNewRing
 * hands control to initTutorialBoard. saveData and loadData turn the board into names and rebuild
 * it from those names.
 */
package landarex.puzzle.colorrings.color.objects;

import static com.badlogic.gdx.math.Interpolation.circleOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.screens.PlayScreen;
import landarex.puzzle.colorrings.utils.Configurations;
import landarex.puzzle.colorrings.utils.Settings;

/**
 * The group spans the full screen width and half its height, and the board image, fix points,
 * rings, effects and the tutorial hand are all its children.
 */
public class GroupBoard extends Group {
    /**
     * Keys are two-digit names: the first digit is the row and the second is the column, and the
     * row grows upward because its y offset rises with it. checkBoard and checkBoardTemp look
     * points up by these fixed keys.
     */
    private HashMap<String, FixPointer> listFixPoint = null;
    /**
     * Each ring name has its own pool. A ring is freed back to the pool returned by its
     * getPoolParent, so it always goes back to the pool that created it.
     */
    private HashMap<String, Pool<Ring>> listPoolRings = null;
    /**
     * Each name is a colour letter followed by a size digit 1 to 3, so the name for colour c and
     * size s sits at index c*3 + s-1. The code reads charAt(0) as the colour and charAt(1) as the
     * size.
     */
    private String[] listNameRings = {
            "a1", "a2", "a3",//yellow
            "b1", "b2", "b3",//blue
            "c1", "c2", "c3",//green
            "d1", "d2", "d3",//red
            "e1", "e2", "e3",//purple
            "f1", "f2", "f3",//brown
            "g1", "g2", "g3",//pink
            "h1", "h2", "h3"//cyan
    };
    private Image board;

    /**
     * Adds up turnScoreCounter over consecutive scoring turns and drops to 0 on a turn that
     * removes nothing. It multiplies the turn score and picks the sound pitch.
     */
    private int comboCounter = 0; //COMBO SCORE
    private PlayScreen parentScreen = null;
    /**
     * -1 means no tutorial is running. The values 0, 1 and 2 select the step that
     * initTutorialBoard runs next, and the constructor sets 0 when the tutorial setting is on.
     */
    private int stepTutorial = -1;
    private Random random = new Random();
    /**
     * Goes up once for each checkBoard call that removes at least one ring. It drives the
     * difficulty tiers and the level-up prompt, and saveData and loadData carry it across
     * sessions.
     */
    private int counterScoreRings = 0;
    /**
     * The first game over calls showGameOver() and sets this flag; later game overs call
     * showGameOver(false). resetGame clears it.
     */
    private boolean isShowVideoReward = false;
    /**
     * Reused every turn: showNewRing clears its ring list and refills it rather than creating a
     * new group.
     */
    private GroupRing gNewRings = new GroupRing(this);
    private GroupRing gSecondRings = new GroupRing(this);
    /**
     * Makes showLevelUp fire at most once per game. resetGame clears it.
     */
    private boolean isShowLevelUp = false;

    /**
     * Both pools are static and are replaced each time a GroupBoard is built, so effects created
     * later belong to the most recently built board.
     */
    private static volatile Pool<LineEffect> pEffect;
    public static volatile Pool<CircleEffect> pPool;

    /**
     * checkBoard sets this to 0. It then goes up once for each point holding a same-colour stack,
     * and checkLine adds one for each distinct colour that completes a line.
     */
    private int turnScoreCounter = 0;//number of match for each turn
    /**
     * The order matters: skin must be set before initGui, which reads it, and both maps must exist
     * before initGui fills them.
     */
    public GroupBoard(GroupTop gTop, GroupBot gBot, PlayScreen parentScreen) {
        this.parentScreen = parentScreen;
        skin = CoreAssets.getInstance().getSkin();
        listFixPoint = new HashMap<String, FixPointer>();
        listPoolRings = new HashMap<String, Pool<Ring>>();
        this.gBot = gBot;
        this.gTop = gTop;
        initGui();
        // Each effect is given its own pool (the anonymous pool's this) along with the board, so
        // it can be returned to the pool that made it.
        pEffect = new Pool<LineEffect>() {
            @Override
            protected LineEffect newObject() {
                return new LineEffect(root, this);
            }
        };
        pPool = new Pool<CircleEffect>() {
            @Override
            protected CircleEffect newObject() {
                return new CircleEffect(this);
            }
        };
        s_score = CoreAssets.getInstance().getSound(CoreAssets.S_SCORE);
        s_shake = CoreAssets.getInstance().getSound(CoreAssets.S_SHAKE);
        s_start = CoreAssets.getInstance().getSound(CoreAssets.S_START);
        s_hide = CoreAssets.getInstance().getSound(CoreAssets.S_HIDE);
        if (Settings.get().isSoundOn()) {
            s_start.play(1, 1, 0);
        }
        isShowVideoReward = false;
        // Setting step 0 here makes the first showNewRing call run the first tutorial step instead
        // of a random offer.
        if (Settings.get().isShowTutotial()) {
            stepTutorial = 0;
        }
    }

    /**
     * The distance in pixels between neighbouring grid points, set in initGui. The spawn offset
     * and grid layout depend on it.
     */
    public float pointSpacing;
    private Skin skin;
    private Image pointer;
    private GroupBot gBot;
    private GroupTop gTop;
    private Sound s_score, s_shake, s_start, s_hide;

    /**
     * Builds the visuals: the board image, nine fix points laid out on a grid around the centre,
     * and one ring pool for each ring name.
     */
    private void initGui() {
        pointer = new Image(skin, "hand");
        board = new Image(skin, "board");
        addActor(board);
        board.getColor().a = 0.9f;
        // The board image is 1.2 times the screen width and the next line centres it. Its x is w/2
        // - 0.6w = -0.1w, so it overhangs each side by a tenth of the width.
        setSize(Configurations.REAL_SCREEN_WIDTH, Configurations.REAL_SCREEN_HEIGHT / 2.0f);
        board.setSize(Configurations.REAL_SCREEN_WIDTH * 1.2f,
                getHeight());
        board.setPosition(getWidth() / 2 - board.getWidth() / 2, 0);
        pointSpacing = 270;
        // Centres the 3x3 grid, points pointSpacing apart: the middle column sits at half the width.
        // For a width of 1080 the columns are at 270, 540 and 810.
        float xBase = getWidth() / 2 - pointSpacing;
        // The board image's height equals the group height set above, so yBase centres the grid
        // vertically inside the group.
        float yBase = board.getHeight() / 2 - pointSpacing;
        for (int i = 1; i <= 3; i++) {
            for (int j = 1; j <= 3; j++) {
                final FixPointer fix = new FixPointer(skin, "o");
                addActor(fix);
                fix.setPosition(
                        (j - 1) * pointSpacing + xBase - fix.getWidth() / 2,
                        (i - 1) * pointSpacing + yBase - fix.getHeight() / 2);
                // The name is row then column, so the point at i 2 and j 3 is "23". The line
                // checks depend on these exact names.
                fix.setName("" + i + j);
                listFixPoint.put(fix.getName(), fix);
            }
        }
        // Each anonymous pool captures its own final name, so a pool only ever creates rings of
        // that name and passes itself in as the ring's parent pool.
        for (final String name : listNameRings) {
            Pool<Ring> p = new Pool<Ring>() {
                @Override
                protected Ring newObject() {
                    return new Ring(this, name, root);
                }
            };
            listPoolRings.put(name, p);
        }
    }

    /**
     * Offers the next rings. It picks a difficulty tier, finds points that can still take rings,
     * builds one to two rings for a randomly chosen point, and warns when that point is the only
     * one left. When no point qualifies, the shake and game over begin.
     */
    public void showNewRing() {
        if (stepTutorial >= 0) {
            initTutorialBoard();
        }
        else {
            // A non-zero value limits the offer to a single ring. Only the third tier sets it.
            int singleRing = 0;
            int numberOfSizes = 0;
            int numberOfColors = 0;
            // counterScoreRings counts scoring turns, not rings. Difficulty tiers change at 9, 18,
            // 24 and 39 scoring turns, widening the colour range (numberOfColors) and the sizes
            // allowed (numberOfSizes).
            if (this.counterScoreRings < (3 * 3)) {
                numberOfSizes = 2;
                numberOfColors = 3;
                singleRing = 0;
            }
            else if (this.counterScoreRings < (6 * 3)) {
                numberOfSizes = 2;
                numberOfColors = 4;
                singleRing = 0;
            }
            else if (this.counterScoreRings < (8 * 3)) {
                numberOfSizes = 2;
                numberOfColors = 5;
                singleRing = 1;
            }
            else if (this.counterScoreRings < (13 * 3)) {
                numberOfSizes = 3;
                numberOfColors = 6;
                singleRing = 0;
            }
            else {
                numberOfSizes = 3;
                numberOfColors = 8;
                singleRing = 0;
            }
            // Collects the candidate points. With two sizes in play, a point qualifies while size
            // 1 or size 2 is still free. With three sizes, it qualifies while it holds fewer than
            // three rings.
            ArrayList<FixPointer> listSpawn = new ArrayList<FixPointer>();
            for (Map.Entry<String, FixPointer> entry : getListFixPoint()
                    .entrySet()) {
                FixPointer fixPointer = entry.getValue();
                if (numberOfSizes == 2) {
                    int sizeTaken[] = new int[] {
                            0, 0, 0
                    };
                    for (Ring r : fixPointer.getListRings()) {
                        // The second name character is the size digit '1'..'3', mapped to index
                        // 0..2. Any other digit would index outside sizeTaken.
                        String sizeDigit = r.getName().charAt(1) + "";
                        sizeTaken[Integer.parseInt(sizeDigit) - 1] = 1;
                    }
                    boolean hasFreeSmallSize = false;
                    for (int i = 0; i < 3; i++) {
                        // Only sizes 1 and 2 count here, because the two-size tiers never offer
                        // size 3. A point holding a 1 and a 2 therefore does not qualify, even
                        // with size 3 free.
                        if (sizeTaken[i] == 0 && (i == 0 || i == 1)) {
                            hasFreeSmallSize = true;
                        }
                    }
                    if (hasFreeSmallSize || fixPointer.getListRings().size() == 0) {
                        listSpawn.add(fixPointer);
                    }
                } else if (numberOfSizes == 3) {
                    if (fixPointer.getListRings().size() < numberOfSizes) {
                        listSpawn.add(fixPointer);
                    }
                }
            }
            if (listSpawn.size() > 0) {
                FixPointer fix = listSpawn.get(random.nextInt(listSpawn.size()));
                ArrayList<Ring> lR = new ArrayList<Ring>();
                // Here sizeTaken marks the sizes to leave out of the offer. In the two-size tiers
                // size 3 is marked first, so it is never offered.
                int sizeTaken[] = new int[] {
                        0, 0, 0
                };
                if (numberOfSizes == 2) {
                    sizeTaken[2] = 1;
                }
                for (Ring r : fix.getListRings()) {
                    String sizeDigit = r.getName().charAt(1) + "";
                    sizeTaken[Integer.parseInt(sizeDigit) - 1] = 1;
                }
                // One ring is obtained for each free size, each with an independent random colour,
                // so an offer can repeat a colour across sizes. Example: a point holding only a
                // "b1" in a two-size tier gives one size-2 candidate.
                for (int i = 0; i < 3; i++) {
                    if (sizeTaken[i] == 0) {
                        // Index colour*3 + size. nextInt(numberOfColors) picks among the first
                        // numberOfColors colours, so with 4 colours and i 1 this is one of "a2",
                        // "b2", "c2", "d2".
                        lR.add(listPoolRings
                                .get(listNameRings[random.nextInt(numberOfColors) * 3 + i])
                                .obtain());
                    }
                }
                Collections.shuffle(lR);
                // Picks how many rings to offer: nextInt(n)+1 gives 1..n, and 3 is turned into 2.
                // For n=3 that gives 1 or 2 (with 2 twice as likely), for n=2 it gives 1 or 2, and
                // for n=1 it gives 1.
                int size = random.nextInt(lR.size()) + 1;
                if (size == 3)
                    size = 2;
                if (singleRing != 0) {
                    // While singleRing is set (scoring turns 18 to 23), only one ring is
                    // offered.
                    size = 1;
                }
                // Only the group's list is emptied; the rings in it are not freed here.
                gNewRings.getListRing().clear();
                boolean isWarningLevelUp = false;
                for (int i = 0; i < size; i++) {
                    gNewRings.addRing(lR.get(i));
                    // Offering a size-3 ring counts toward the level-up prompt below.
                    if (lR.get(i).getName().charAt(1) == '3') {
                        isWarningLevelUp = true;
                    }
                }
                boolean isWarning = false;
                // A single candidate means this offer fits only one point, which leads to the
                // trial placement further down.
                if (listSpawn.size() == 1) {
                    isWarning = true;
                }
                // The rings obtained but not offered go straight back to their pools, so every
                // obtain in this call is matched either by an offered ring or by a free.
                for (int i = size; i < lR.size(); i++) {
                    lR.get(i).getPoolParent().free(lR.get(i));
                }
                // The group starts 300 px below the board, transparent, and over 0.2 s moves up
                // 100 px while fading in over 0.3 s.
                synchronized (gNewRings) {
                    if (gNewRings != null) {
                        gNewRings.setPosition(getWidth() / 2 - gNewRings.getWidth()
                                / 2, -(300 + gNewRings.getHeight() / 2));
                        gNewRings.getColor().a = 0;
                        gNewRings.addAction(sequence(parallel(
                                alpha(1f, .3f),
                                moveTo(getWidth() / 2 - gNewRings.getWidth() / 2,
                                        -(200 + gNewRings.getHeight() / 2), .2f,
                                        circleOut))));
                        gNewRings.toFront();
                        gNewRings.setCanMove(true);
                        gNewRings.setTouchable(Touchable.enabled);
                        // The add is posted as a runnable, so the group becomes a child when the
                        // application processes runnables, not during this call.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                root.addActor(gNewRings);
                            }
                        });
                    }
                }
                // Fires once per game, from the 24th scoring turn on, on the first offer that
                // contains a size-3 ring.
                if (counterScoreRings >= 24 && isShowLevelUp == false
                        && isWarningLevelUp) {
                    parentScreen.showLevelUp();
                    isShowLevelUp = true;
                }
                // Trial placement on the only free point: the offered rings are added to the
                // point's list, checkBoardTemp looks for any match, and the rings are taken out
                // again. The hint in gBot is switched on only when such a placement would not
                // score.
                if (isWarning) {
                    if (fix.canAddRings(gNewRings)) {
                        fix.getListRings().addAll(gNewRings.getListRing());
                        // highlight when placing the new rings on the last free spot would not score
                        if (!checkBoardTemp()) {
                            gBot.highLight();
                        } else {
                            gBot.stophighLight();
                        }
                        // Removing the rings again restores the point's list; without this the
                        // board would hold rings that were never placed.
                        fix.getListRings().removeAll(gNewRings.getListRing());
                    }
                } else {
                    gBot.stophighLight();
                }
            } else {
                // No point can take rings, so the game-over shake starts.
                addShakeScreen();
            }
        }
    }

    /**
     * Uses the same stack and line rules as checkBoard, but runs no effects, counts nothing and
     * removes nothing. It returns true on the first point with a stack, otherwise if any of the
     * eight lines matches.
     */
    private boolean checkBoardTemp() {
        for (Map.Entry<String, FixPointer> entry : listFixPoint.entrySet()) {
            System.out.print("==[" + entry.getKey() + "]size["
                    + entry.getValue().getListRings().size() + "]");
            // A non-empty result means this point forms a same-colour stack on its own.
            ArrayList<Ring> listRemoveRing = entry.getValue().threeSameColor();
            if(listRemoveRing.size()>0){
                return true;
            }
        }
        ArrayList<Ring> listTemp = new ArrayList<Ring>();
        // checkLineTemp is used here because checkLine would start effects and change
        // turnScoreCounter.
        listTemp.addAll(checkLineTemp(listFixPoint.get("11"),
                listFixPoint.get("12"), listFixPoint.get("13"), 1));
        listTemp.addAll(checkLineTemp(listFixPoint.get("21"),
                listFixPoint.get("22"), listFixPoint.get("23"), 2));
        listTemp.addAll(checkLineTemp(listFixPoint.get("31"),
                listFixPoint.get("32"), listFixPoint.get("33"), 3));
        listTemp.addAll(checkLineTemp(listFixPoint.get("11"),
                listFixPoint.get("21"), listFixPoint.get("31"), 4));
        listTemp.addAll(checkLineTemp(listFixPoint.get("12"),
                listFixPoint.get("22"), listFixPoint.get("32"), 5));
        listTemp.addAll(checkLineTemp(listFixPoint.get("13"),
                listFixPoint.get("23"), listFixPoint.get("33"), 6));
        listTemp.addAll(checkLineTemp(listFixPoint.get("11"),
                listFixPoint.get("22"), listFixPoint.get("33"), 7));
        listTemp.addAll(checkLineTemp(listFixPoint.get("13"),
                listFixPoint.get("22"), listFixPoint.get("31"), 8));
        if (listTemp.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public HashMap<String, FixPointer> getListFixPoint() {
        return listFixPoint;
    }

    /**
     * Scores the board after a placement. It gathers the rings to remove from stacks and lines,
     * updates the combo and counters, plays the score sound, fades and frees the rings, posts the
     * score, and always ends by offering new rings.
     */
    public void checkBoard() {
        int counter = 0;
        // Must be cleared before the checkLine calls below, because they add to it.
        turnScoreCounter = 0;
        ArrayList<Ring> listRemoveRing = new ArrayList<Ring>();
        for (Map.Entry<String, FixPointer> entry : listFixPoint.entrySet()) {
            System.out.print("==[" + entry.getKey() + "]size["
                    + entry.getValue().getListRings().size() + "]");
            ArrayList<Ring> listRemoveRing2 = entry.getValue().threeSameColor();
            if (listRemoveRing2.size() > 0) {
                listRemoveRing.addAll(listRemoveRing2);
                turnScoreCounter++;
            }
        }
        // The check codes tell LineEffect which line was completed: 1 to 3 are the rows, 4 to 6
        // the columns, 7 the diagonal 11-22-33 and 8 the diagonal 13-22-31.
        listRemoveRing.addAll(checkLine(listFixPoint.get("11"),
                listFixPoint.get("12"), listFixPoint.get("13"), 1));
        listRemoveRing.addAll(checkLine(listFixPoint.get("21"),
                listFixPoint.get("22"), listFixPoint.get("23"), 2));
        listRemoveRing.addAll(checkLine(listFixPoint.get("31"),
                listFixPoint.get("32"), listFixPoint.get("33"), 3));
        listRemoveRing.addAll(checkLine(listFixPoint.get("11"),
                listFixPoint.get("21"), listFixPoint.get("31"), 4));
        listRemoveRing.addAll(checkLine(listFixPoint.get("12"),
                listFixPoint.get("22"), listFixPoint.get("32"), 5));
        listRemoveRing.addAll(checkLine(listFixPoint.get("13"),
                listFixPoint.get("23"), listFixPoint.get("33"), 6));
        listRemoveRing.addAll(checkLine(listFixPoint.get("11"),
                listFixPoint.get("22"), listFixPoint.get("33"), 7));
        listRemoveRing.addAll(checkLine(listFixPoint.get("13"),
                listFixPoint.get("22"), listFixPoint.get("31"), 8));
        // The set removes repeats, such as a ring in a stack that also completes a line, or a
        // centre ring that sits on two matched lines.
        Set<Ring> sRemoveRing = new HashSet<Ring>(listRemoveRing);
        if (sRemoveRing.size() > 0) {
            // Once the total passes 1 it is capped at 6. Example: a combo of 4 followed by a turn
            // with 3 matches gives 7, which becomes 6.
            comboCounter += turnScoreCounter;
            if (comboCounter > 1) {
                comboCounter = comboCounter <= 6 ? comboCounter : 6;
            }
            float pitchSound;
            // Pitch rises with the combo: 1 plays at 0.6, 3 at 1.0 and 6 at 1.6.
            switch (comboCounter) {
                case 0:
                    pitchSound = 0.5f;
                    break;
                case 1:
                    pitchSound = 0.6f;
                    break;
                case 2:
                    pitchSound = 0.8f;
                    break;
                case 3:
                    pitchSound = 1.0f;
                    break;
                case 4:
                    pitchSound = 1.2f;
                    break;
                case 5:
                    pitchSound = 1.4f;
                    break;
                case 6:
                    pitchSound = 1.6f;
                    break;
                case 7:
                    pitchSound = 1.8f;
                    break;

                default:
                    pitchSound = 2.0f;
                    break;
            }
            if (Settings.get().isSoundOn()) {
                s_score.play(1, pitchSound, 0);
            }
            // Counts scoring turns, not rings: a turn that removes nine rings still adds one.
            counterScoreRings++;
        } else {
            comboCounter = 0;
        }
        // Every removed ring is detached from its point before any fade starts, so the board lists
        // are already clear when showNewRing runs below.
        for (Ring r : sRemoveRing) {
            r.removeFixPointer();
        }
        for (final Ring r : sRemoveRing) {
            r.clearActions();
            // clearActions drops any running movement, then the ring fades over 0.5 s and goes
            // back to its pool.
            r.addAction(sequence(alpha(0f, .5f), run(new Runnable() {
                @Override
                public void run() {
                    r.getPoolParent().free(r);
                }
            })));
        }
        // Adds n, n-3, n-6 and so on while the value stays positive. For 3 rings counter is 3, for
        // 6 it is 6+3=9, for 7 it is 7+4+1=12. Example: 6 rings at combo 2 score 9*10*2=180.
        int ringsLeft = sRemoveRing.size();
        while (ringsLeft > 0) {
            counter += ringsLeft;
            ringsLeft -= 3;
        }
        final int turnScore = counter * 10 * comboCounter;
        if (turnScore > 0) {
            // turnScore and comboCounter are read when the runnable runs; comboCounter is a field,
            // so its value at that moment is the one used.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    gTop.addScore(turnScore, comboCounter);
                }
            });
        }
        // A new offer follows every check, whether or not anything scored.
        showNewRing();
    }

    /**
     * Runs the game-over shake one step per frame. elapsed counts frames, and each frame flips
     * direction and nudges the board by deltaX - elapsed, so the swings shrink 50, 49, 48 and so
     * on. After 50 frames the board returns to its saved position and the game-over screen is
     * shown.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (isShaking) {
            if (elapsed < deltaX) {
                shakeDirection = -shakeDirection;
                addAction(Actions.moveBy((deltaX - elapsed) * shakeDirection, 0));
                elapsed++;
            } else {
                isShaking = false;
                setPosition(xBase, yBase);
                // On a first game the current score, parsed from gTop's text, is stored as the
                // high score.
                if (Settings.get().isFirstTime()) {
                    Settings.get().setHighScore(Integer.parseInt(gTop.getScore()));
                }
                if (isShowVideoReward) {
                    parentScreen.showGameOver(false);
                } else {
                    parentScreen.showGameOver();
                    isShowVideoReward = true;
                }
            }
        }
    }
    /**
     * These shake fields are separate from the locals of the same names in initGui: xBase and
     * yBase here hold the board position saved when the shake starts.
     */
    private float elapsed = 0;
    private float xBase = 0;
    private float deltaX = 50;
    private float yBase = 0;
    private boolean isShaking = false;
    private int shakeDirection = -1;


    /**
     * Alias for this, used inside anonymous Runnables and pools where this would mean the inner
     * object.
     */
    private GroupBoard root = this;

    /**
     * Starts the game-over shake: it saves the current position, offsets the board by half of
     * deltaX so the swings centre on it, and sets the game-over flag. act() carries the shake on
     * from here.
     */
    private void addShakeScreen() {
        elapsed = 0;
        isShaking = true;
        shakeDirection = -1;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (Settings.get().isSoundOn()) {
                    s_shake.play(1, 1, 0);
                }
            }
        });
        xBase = this.getX();
        yBase = this.getY();
        setPosition(xBase - deltaX / 2, yBase);
        Settings.get().setGameOver(true);
    }

    /**
     * A line scores for a colour when all three points hold at least one ring of that colour. Only
     * colours present at f1 are tried, and all three points must be non-empty, which the product
     * of list sizes tests. Example: "b1" at 11, "b3" at 12 and "b2" at 13 remove all three on
     * check 1.
     */
    public ArrayList<Ring> checkLine(FixPointer f1, FixPointer f2,
                                     FixPointer f3, int check) {
        ArrayList<Ring> listRingsRemove = new ArrayList<Ring>();
        // Keyed by colour letter, so a colour counts once toward turnScoreCounter even when f1
        // holds two rings of it. The rings gathered twice in that case are removed once by
        // checkBoard's set.
        HashMap<String, String> checkTurnScore = new HashMap<String, String>();
        if (f1.getListRings().size() * f2.getListRings().size()
                * f3.getListRings().size() > 0) {
            for (Ring r : f1.getListRings()) {
                // The three rings lists are looked up by the colour letter of the current f1 ring.
                ArrayList<Ring> l1 = f1.getListRing(r.getName().charAt(0));
                ArrayList<Ring> l2 = f2.getListRing(r.getName().charAt(0));
                ArrayList<Ring> l3 = f3.getListRing(r.getName().charAt(0));
                if (l1.size() * l2.size() * l3.size() > 0) {
                    checkTurnScore.put(r.getName().charAt(0) + "", "aa");
                    listRingsRemove.addAll(l1);
                    listRingsRemove.addAll(l2);
                    listRingsRemove.addAll(l3);
                }
            }
        }
        // On a match, the line effect is placed at the centre point for the two diagonals and at
        // f1 for the rows and columns, and a light burst is added at each of the three points.
        if (listRingsRemove.size() > 0) {
            LineEffect lEffect = pEffect.obtain();
            if (check == 7 || check == 8) {
                lEffect.setPosition(
                        listFixPoint.get("22").getX()
                                + listFixPoint.get("22").getWidth()
                                / 2,
                        listFixPoint.get("22").getY()
                                + listFixPoint.get("22").getHeight()
                                / 2);
            } else {
                lEffect.setPosition(f1.getX() + f1.getWidth() / 2,
                        f1.getY() + f1.getHeight() / 2);
            }
            // The effect and the bursts take the colour of the first collected ring, so when two
            // colours complete the same line only that first colour is shown.
            char charC = listRingsRemove.get(0).getName().charAt(0);
            lEffect.start(charC, check);
            addLightParticleGroup(charC, f1.getX() + f1.getWidth() / 2,
                    f1.getY() + f1.getHeight() / 2);
            addLightParticleGroup(charC, f2.getX() + f2.getWidth() / 2,
                    f2.getY() + f2.getHeight() / 2);
            addLightParticleGroup(charC, f3.getX() + f3.getWidth() / 2,
                    f3.getY() + f3.getHeight() / 2);
            turnScoreCounter += checkTurnScore.size();
            addActor(lEffect);
        }
        return listRingsRemove;
    }

    /**
     * Same test as checkLine, with no effects and no change to turnScoreCounter. check is accepted
     * but not read.
     */
    public ArrayList<Ring> checkLineTemp(FixPointer f1, FixPointer f2,
                                         FixPointer f3, int check) {
        ArrayList<Ring> listRingsRemove = new ArrayList<Ring>();
        if (f1.getListRings().size() * f2.getListRings().size()
                * f3.getListRings().size() > 0) {
            for (Ring r : f1.getListRings()) {
                ArrayList<Ring> l1 = f1.getListRing(r.getName().charAt(0));
                ArrayList<Ring> l2 = f2.getListRing(r.getName().charAt(0));
                ArrayList<Ring> l3 = f3.getListRing(r.getName().charAt(0));
                if (l1.size() * l2.size() * l3.size() > 0) {
                    listRingsRemove.addAll(l1);
                    listRingsRemove.addAll(l2);
                    listRingsRemove.addAll(l3);
                }
            }
        }
        return listRingsRemove;
    }

    /**
     * Starts a new game on this board: it frees the offered rings, empties every point, resets the
     * counters and the game-over flag, and offers fresh rings. stepTutorial is left as it is.
     */
    public void resetGame() {
        if (gNewRings != null) {
            // All offered rings are detached from their points in one pass before any of them is
            // freed and removed in the second.
            for (Ring r : gNewRings.getListRing()) {
                r.clearFixPointer();
            }
            for (Ring r : gNewRings.getListRing()) {
                r.getPoolParent().free(r);
                r.remove();
            }
            gNewRings.getListRing().clear();
            gNewRings.remove();
        }
        if (Settings.get().isSoundOn()) {
            s_start.play(1, 1, 0);
        }
        for (Map.Entry<String, FixPointer> entry : listFixPoint.entrySet()) {
            entry.getValue().clearAll();
        }
        comboCounter = 0;
        counterScoreRings = 0;
        isShowVideoReward = false;
        isShowLevelUp = false;
        Settings.get().setGameOver(false);
        showNewRing();
    }

    /**
     * Runs one tutorial step on each call and advances stepTutorial at the start, so the next
     * showNewRing call runs the following step. Step 0 puts "a1" rings on 21 and 23 and offers
     * another "a1" for 22, which completes the middle row.
     */
    public void initTutorialBoard() {
        if (stepTutorial == 0) {
            stepTutorial += 1;
            FixPointer f1 = listFixPoint.get("21");
            FixPointer f2 = listFixPoint.get("23");
            Ring r1 = listPoolRings.get(listNameRings[0]).obtain();
            Ring r2 = listPoolRings.get(listNameRings[0]).obtain();
            FixPointer f3 = listFixPoint.get("22");
            // Rings are assigned to their points right away, while their on-screen move there is
            // still animating.
            r1.setFixPointer(f1);
            r2.setFixPointer(f2);
            final GroupRing gRings = new GroupRing(this);
            Ring r3 = listPoolRings.get(listNameRings[0]).obtain();
            gRings.setPosition(getWidth() / 2 - gRings.getWidth() / 2, -300);
            gRings.addRing(r3);
            // The target is the centre point's name.
            gRings.setTarget("22");
            // ringTut is a ghost ring used only for the looping hint; it stays hidden here and
            // showTut later makes it visible.
            ringTut = listPoolRings.get(listNameRings[0]).obtain();
            ringTut.setPosition(
                    gRings.getX() + gRings.getWidth() / 2 - ringTut.getWidth()
                            / 2,
                    -300);
            ringTut.addAction(alpha(0));
            r1.setPosition(ringTut.getX(), ringTut.getY());
            r2.setPosition(ringTut.getX(), ringTut.getY());
            // The hint ring starts at the offered group's centre (tx, ty) and ends at the centre
            // point (tx2, ty2). UserObject stores both, and showTut reads them back.
            final float tx = ringTut.getX();
            final float ty = gRings.getY() + gRings.getHeight() / 2
                    - ringTut.getHeight() / 2;
            final float tx2 = ringTut.getX();
            final float ty2 = f3.getY() + f3.getHeight() / 2
                    - ringTut.getHeight() / 2;
            ringTut.setUserObject(new UserObject(tx, ty, tx2, ty2));
            // The hand follows the same path, with its y shifted down by its own height.
            pointer.setUserObject(new UserObject(
                    ringTut.getX() + ringTut.getWidth() / 2,
                    gRings.getY() + gRings.getHeight() / 2 - pointer.getHeight(),
                    ringTut.getX() + ringTut.getWidth() / 2,
                    f3.getY() + f3.getHeight() / 2 - pointer.getHeight()));
            pointer.setPosition(
                    ringTut.getX() + ringTut.getWidth() / 2,
                    ringTut.getY() - ringTut.getHeight() / 2);
            r1.setOrigin(Align.center);
            r2.setOrigin(Align.center);
            r1.addAction(alpha(0));
            r2.addAction(alpha(0));
            // Chains the entrance: r1 fades in over 1 s, then the hand is sent toward f1, r1 moves
            // there over 1 s, and then r2 is added. r2's actions are attached now but only run
            // once r2 becomes a child, so r2 starts when r1 lands.
            r1.addAction(sequence(alpha(1, 1), run(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            pointer.toFront();
                            pointer.clearActions();
                            pointer.addAction(sequence(moveTo(
                                    ringTut.getX() + ringTut.getWidth()
                                            / 2,
                                    ringTut.getY() - ringTut.getHeight()
                                            / 2), moveTo(
                                    f1.getX() + f1.getWidth() / 2,
                                    f1.getY() + f1.getHeight() / 2
                                            - r1.getHeight(), 1,
                                    Interpolation.exp10Out)));
                        }
                    });
                }
            }), moveTo(f1.getX() + f1.getWidth() / 2 - r1.getWidth() / 2,
                    f1.getY() + f1.getHeight() / 2 - r1.getHeight() / 2, 1,
                    Interpolation.exp10Out), run(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            root.addActor(r2);
                        }
                    });
                }
            })));
            // r2 waits 0.5 s, slides to f2, and then fades in the offered group and starts the
            // hint loop.
            r2.addAction(sequence(alpha(1, .5f), run(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            pointer.toFront();
                            pointer.clearActions();
                            pointer.addAction(sequence(moveTo(
                                    ringTut.getX() + ringTut.getWidth()
                                            / 2,
                                    ringTut.getY() - ringTut.getHeight()
                                            / 2), delay(.5f), moveTo(
                                    f2.getX() + f2.getWidth() / 2,
                                    f2.getY() + f2.getHeight() / 2
                                            - r2.getHeight(), 1,
                                    Interpolation.exp10Out)));
                        }
                    });
                }
            }), delay(.5f), moveTo(
                    f2.getX() + f2.getWidth() / 2 - r1.getWidth() / 2,
                    f2.getY() + f2.getHeight() / 2 - r2.getHeight() / 2, 1,
                    Interpolation.exp10Out), run(new Runnable() {
                @Override
                public void run() {
                    gRings.addAction(sequence(alpha(0), alpha(1, .5f)));
                    root.addActor(gRings);
                    showTut(true);
                }
            })));
            addActor(r1);
            addActor(pointer);
        } else if (stepTutorial == 1) {
            stepTutorial += 1;
            final Ring r1 = listPoolRings.get(listNameRings[3]).obtain();
            final Ring r2 = listPoolRings.get(listNameRings[6]).obtain();
            final Ring r3 = listPoolRings.get(listNameRings[3]).obtain();
            final Ring r4 = listPoolRings.get(listNameRings[6]).obtain();
            Ring rTemp1 = listPoolRings.get(listNameRings[3]).obtain();
            final Ring rTemp2 = listPoolRings.get(listNameRings[7]).obtain();
            FixPointer f1 = listFixPoint.get("11");
            FixPointer f2 = listFixPoint.get("31");
            FixPointer f3 = listFixPoint.get("33");
            FixPointer f4 = listFixPoint.get("13");
            // Only r1 is added now; r2, r3 and r4 are each added when the ring before them lands,
            // as in step 0.
            addActor(r1);
            r1.setFixPointer(f1);
            r2.setFixPointer(f2);
            r3.setFixPointer(f3);
            r4.setFixPointer(f4);
            final GroupRing gRings = new GroupRing(this);
            gRings.setPosition(getWidth() / 2 - gRings.getWidth() / 2, -300);
            gRings.addRing(rTemp1);
            gRings.addRing(rTemp2);
            gRings.setTarget("22");
            r1.setOrigin(Align.center);
            r2.setOrigin(Align.center);
            r3.setOrigin(Align.center);
            r4.setOrigin(Align.center);
            // All four rings start from the hint start point stored on ringTut during step 0, so
            // step 1 depends on step 0 having run.
            UserObject uObject = (UserObject) ringTut.getUserObject();
            r1.setPosition(uObject.getX(), uObject.getY());
            r2.setPosition(uObject.getX(), uObject.getY());
            r3.setPosition(uObject.getX(), uObject.getY());
            r4.setPosition(uObject.getX(), uObject.getY());
            pointer.clearActions();
            final float tx = uObject.getX() + ringTut.getWidth() / 2;
            final float ty = uObject.getY() - ringTut.getHeight() / 2;
            r1.addAction(sequence(alpha(1), run(new Runnable() {
                @Override
                public void run() {
                    pointer.clearActions();
                    pointer.toFront();
                    pointer.addAction(sequence(alpha(1),
                            moveTo(tx, ty),
                            moveTo(f1.getX() + f1.getWidth() / 2,
                                    f1.getY() + f1.getHeight() / 2
                                            - r1.getHeight(), 1,
                                    Interpolation.exp10Out)));
                }
            }), moveTo(f1.getX() + f1.getWidth() / 2 - r1.getWidth() / 2,
                    f1.getY() + f1.getHeight() / 2 - r1.getHeight() / 2, 1,
                    Interpolation.exp10Out), run(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            root.addActor(r2);
                        }
                    });
                }
            })));
            r2.addAction(sequence(alpha(1), run(new Runnable() {
                @Override
                public void run() {
                    pointer.clearActions();
                    pointer.toFront();
                    pointer.addAction(sequence(moveTo(tx, ty),
                            moveTo(f2.getX() + f2.getWidth() / 2,
                                    f2.getY() + f2.getHeight() / 2
                                            - r2.getHeight(), 1,
                                    Interpolation.exp10Out)));
                }
            }), moveTo(f2.getX() + f2.getWidth() / 2 - r1.getWidth() / 2,
                    f2.getY() + f2.getHeight() / 2 - r1.getHeight() / 2, 1,
                    Interpolation.exp10Out), run(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            root.addActor(r3);
                        }
                    });
                }
            })));
            r3.addAction(sequence(alpha(1), run(new Runnable() {
                @Override
                public void run() {
                    pointer.clearActions();
                    pointer.toFront();
                    pointer.addAction(sequence(alpha(1), moveTo(tx, ty),
                            moveTo(f3.getX() + f3.getWidth() / 2,
                                    f3.getY() + f3.getHeight() / 2
                                            - r3.getHeight(), 1,
                                    Interpolation.exp10Out)));
                }
            }), moveTo(f3.getX() + f3.getWidth() / 2 - r1.getWidth() / 2,
                    f3.getY() + f3.getHeight() / 2 - r1.getHeight() / 2, 1,
                    Interpolation.exp10Out), run(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            root.addActor(r4);
                        }
                    });
                }
            })));
            r4.addAction(sequence(alpha(1), run(new Runnable() {
                @Override
                public void run() {
                    pointer.clearActions();
                    pointer.toFront();
                    pointer.addAction(sequence(alpha(1), moveTo(tx, ty),
                            moveTo(f4.getX() + f4.getWidth() / 2,
                                    f4.getY() + f4.getHeight() / 2
                                            - r4.getHeight(), 1,
                                    Interpolation.exp10Out)));
                }
            }), moveTo(f4.getX() + f4.getWidth() / 2 - r1.getWidth() / 2,
                    f4.getY() + f4.getHeight() / 2 - r1.getHeight() / 2, 1,
                    Interpolation.exp10Out), run(new Runnable() {
                // The last ring to land shows the offered pair and restarts the hint loop.
                @Override
                public void run() {
                    root.addActor(gRings);
                    showTut(true);
                }
            })));

            addActor(pointer);
        } else if (stepTutorial == 2) {
            stepTutorial = -1;
            pointer.remove();
            ringTut.remove();
            parentScreen.secondTut();
        }
    }

    /**
     * Holds a start point (x, y) and a target point (tarX, tarY) for the looping hint. It is
     * attached to an actor as its user object.
     */
    public class UserObject {
        private float x = 0, y = 0, tarX = 1, tarY = 1;

        public UserObject(float x, float y, float tarX, float tarY) {
            this.x = x;
            this.y = y;
            this.tarX = tarX;
            this.tarY = tarY;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getTarX() {
            return tarX;
        }

        public float getTarY() {
            return tarY;
        }

    }

    private Ring ringTut;

    /**
     * Does nothing once the tutorial is over. When showing, clear() drops the hint actors' old
     * actions and listeners, and then each actor loops forever: jump to start, fade in over 1 s,
     * ease to the target over 1 s, fade out. Both are made untouchable so they never take input
     * meant for the offered rings.
     */
    public void showTut(boolean isShow) {
        if (stepTutorial == -1)
            return;
        if (isShow) {
            UserObject uObject = (UserObject) ringTut.getUserObject();
            UserObject uHand = (UserObject) pointer.getUserObject();
            pointer.clear();
            ringTut.clear();
            ringTut.addAction(forever(sequence(
                    moveTo(uObject.getX(), uObject.getY()),
                    alpha(.2f, 1),
                    moveTo(uObject.getTarX(), uObject.getTarY(), 1,
                            Interpolation.exp10Out), alpha(0, 1))));
            pointer.addAction(forever(sequence(
                    moveTo(uHand.getX(), uHand.getY()),
                    alpha(1, 1),
                    moveTo(uHand.getTarX(), uHand.getTarY(), 1,
                            Interpolation.exp10Out), alpha(0, 1))));
            addActor(ringTut);
            addActor(pointer);
            pointer.toFront();
            pointer.setTouchable(Touchable.disabled);
            ringTut.setTouchable(Touchable.disabled);
        } else {
            pointer.remove();
            ringTut.remove();
        }
    }

    /**
     * Takes ring 0 off the point, and ring 1 as well only when the point holds three or more
     * rings; a point with one or two rings loses one. Each removed ring waits 0.2 s, fades over
     * 0.5 s and then goes back to its pool.
     */
    private void removeAllRings(final FixPointer fP) {
        final Ring r1 = fP.getListRings().get(0);
        r1.addAction(sequence(delay(.2f), alpha(0, .5f), run(new Runnable() {
            @Override
            public void run() {
                r1.getPoolParent().free(r1);
                r1.remove();
            }
        })));
        if (fP.getListRings().size() > 2) {
            final Ring r2 = fP.getListRings().get(1);
            r2.addAction(sequence(delay(.2f), alpha(0, .5f), run(new Runnable() {
                @Override
                public void run() {
                    r2.getPoolParent().free(r2);
                    r2.remove();
                }
            })));
            // The list entries are removed right away, so board checks stop seeing these rings
            // while they are still fading.
            fP.getListRings().remove(r2);
        }
        fP.getListRings().remove(r1);
    }

    /**
     * Clears the game-over flag, runs removeAllRings on each of the nine points, plays the hide
     * sound at half pitch and offers new rings.
     */
    public void deleteARandomLine() {
        Settings.get().setGameOver(false);
        for (Map.Entry<String, FixPointer> entry : listFixPoint.entrySet()) {
            removeAllRings(entry.getValue());
        }
        if (Settings.get().isSoundOn()) {
            s_hide.play(1, .5f, 0);
        }
        showNewRing();
    }

    /**
     * Frees and removes the rings now on offer and offers a fresh set; the points on the board are
     * left unchanged.
     */
    public void changRings() {
        if (gNewRings != null) {
            for (Ring r : gNewRings.getListRing()) {
                r.getPoolParent().free(r);
                r.remove();
            }
        }
        gNewRings.getListRing().clear();
        gNewRings.remove();
        showNewRing();
    }

    /**
     * Writes the offered ring names into curRIngs in order, one list of ring names per point key,
     * and the scoring-turn counter.
     */
    public void saveData(GameData gData) {
        int i = 0;
        for (Ring r : gNewRings.getListRing()) {
            gData.curRIngs[i] = r.getName();
            i++;
        }
        for (Map.Entry<String, FixPointer> entry : listFixPoint.entrySet()) {
            ArrayList<String> l = new ArrayList<String>();
            for (Ring r : entry.getValue().getListRings()) {
                l.add(r.getName());
            }
            gData.listDataRings.put(entry.getKey(), l);
        }
        gData.counterScoreRings = counterScoreRings;
    }

    /**
     * Rebuilds a saved board. Null or empty entries in curRIngs are skipped, and every other name
     * must be one of listNameRings, because its pool is looked up by that name. Each saved point
     * ring is obtained from its pool, assigned to its point and centred on it.
     */
    public void loadData(GameData gData) {
        gNewRings.clearChildren();
        for (String s : gData.curRIngs) {
            if (s != null && !s.isEmpty()) {
                System.out.println("devuser: name of ring:" + s);
                gNewRings.addRing(listPoolRings.get(s).obtain());
            }
        }
        // Uses the same entrance as showNewRing: it starts 300 px below and rises 100 px while
        // fading in.
        gNewRings.setPosition(getWidth() / 2 - gNewRings.getWidth() / 2, -(300 + gNewRings.getHeight() / 2));
        gNewRings.getColor().a = 0;
        gNewRings.addAction(sequence(parallel(
                alpha(1f, .3f),
                moveTo(getWidth() / 2 - gNewRings.getWidth() / 2,
                        -(200 + gNewRings.getHeight() / 2), .2f,
                        circleOut))));
        gNewRings.setCanMove(true);
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                root.addActor(gNewRings);
            }
        });
        for (Map.Entry<String, ArrayList<String>> entry : gData.listDataRings
                .entrySet()) {
            for (String s : entry.getValue()) {
                System.out.println("RIng name: " + s);
                Ring rNew = listPoolRings.get(s).obtain();
                FixPointer f = listFixPoint.get(entry.getKey());
                rNew.setFixPointer(f);
                rNew.setPosition(f.getX() + f.getWidth() / 2 - rNew.getWidth()
                        / 2, f.getY() + f.getHeight() / 2 - rNew.getHeight()
                        / 2);
                addActor(rNew);
            }
        }
        counterScoreRings = gData.counterScoreRings;
    }

    /**
     * Adds a light burst at (x, y) tinted by the colour letter; a letter matching no case stays
     * black. The image starts at scale 0.1, grows by 0.4 while fading to half over 0.4 s, then
     * shrinks to zero and fades over 0.4 s before removing itself.
     */
    public LightParticleGroup addLightParticleGroup(char color, float x, float y) {
        LightParticleGroup pGroup = new LightParticleGroup(x, y);
        Color c = Color.BLACK;
        final LightImage r = new LightImage();
        r.setTouchable(Touchable.disabled);
        switch (color) {
            case 'a': {
                c = Color.valueOf("feee5b");
                break;
            }
            case 'b': {
                c = Color.valueOf("41a6f4");
                break;
            }
            case 'c': {
                c = Color.valueOf("65bb68");
                break;
            }
            case 'd': {
                c = Color.valueOf("ef534f");
                break;
            }
            case 'e': {
                c = Color.valueOf("9575cd");
                break;
            }
            case 'f': {
                c = Color.valueOf("8d6e63");
                break;
            }
            case 'g': {
                c = Color.valueOf("f48fb1");
                break;
            }
            case 'h': {
                c = Color.valueOf("80deea");
                break;
            }
            case 'k': {
                c = Color.valueOf("ffb74d");
                break;
            }
            default:
                break;
        }
        pGroup.setColorBlend(c);
        r.setColor(c);
        r.clearActions();
        r.setTouchable(Touchable.disabled);
        r.setPosition((x - r.getWidth() / 2), (y - r.getHeight() / 2));
        r.addAction(sequence(
                scaleTo(0.1f, 0.1f),
                parallel(alpha(0.5f, 0.2f), Actions.scaleBy(0.4f, 0.4f, 0.4f)),
                parallel(scaleTo(0, 0, 0.4f, Interpolation.sine),
                        alpha(0, 0.4f)), run(new Runnable() {
                    @Override
                    public void run() {
                        r.remove();
                    }
                })));
        // The particle group stays visible for 1 s, fades over 1 s and then removes itself, so
        // each burst cleans up after about 2 s.
        pGroup.addAction(sequence(alpha(1f), delay(1), alpha(0, 1f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        pGroup.remove();
                    }
                })));
        addActor(r);
        addActor(pGroup);
        return pGroup;
    }
}
