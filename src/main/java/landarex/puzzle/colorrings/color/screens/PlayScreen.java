/*
 * Sets up and runs the game's play screen on a scene2d stage: a dimmed background, the top, bottom
 * and board groups, and popup groups that are built once and added to the stage when needed.
 * show() picks one of three starts: the first tutorial, restoring the saved game, or a fresh ring
 * after a game over. The child groups receive this screen and call back into it for game over,
 * rewards, pause, level-up and rating. Saving gathers board, top and bottom state into one
 * GameData, writes it as JSON through Settings, and loading reads it back in the same board, top,
 * bottom order.
 */
package landarex.puzzle.colorrings.color.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Stack;

import landarex.puzzle.colorrings.color.assets.CoreAssets;
import landarex.puzzle.colorrings.color.main.MainGame;
import landarex.puzzle.colorrings.color.objects.FirstTut;
import landarex.puzzle.colorrings.color.objects.GameData;
import landarex.puzzle.colorrings.color.objects.GroupBoard;
import landarex.puzzle.colorrings.color.objects.GroupBot;
import landarex.puzzle.colorrings.color.objects.GroupContinue;
import landarex.puzzle.colorrings.color.objects.GroupGameOver;
import landarex.puzzle.colorrings.color.objects.GroupHighScore;
import landarex.puzzle.colorrings.color.objects.GroupLevelUp;
import landarex.puzzle.colorrings.color.objects.GroupPause;
import landarex.puzzle.colorrings.color.objects.GroupRate;
import landarex.puzzle.colorrings.color.objects.GroupTop;
import landarex.puzzle.colorrings.color.objects.PEffectTest;
import landarex.puzzle.colorrings.color.objects.SecondTut;
import landarex.puzzle.colorrings.color.objects.TailObject;
import landarex.puzzle.colorrings.corelib.screen.AbstractScreen;
import landarex.puzzle.colorrings.utils.Settings;

public class PlayScreen extends AbstractScreen {
    private Pool<TailObject> tailPool = new Pool<TailObject>() {
        @Override
        protected TailObject newObject() {

            return new TailObject(this);
        }
    };
    private Image backGround, backGroundOverlay;
    private int pointCount = 800;

    private Vector2[] points = new Vector2[pointCount];
    ArrayList<Vector2> dataSet = new ArrayList<>();
    private Stack<Vector2> listMousePoint = new Stack<>();
    private CatmullRomSpline<Vector2> myCatmull;
    private GroupBoard gBoard;
    private GroupTop gTop;
    private Sound s_button;
    private GroupBot bBot;
    private GroupContinue gameContinue;
    private GroupGameOver gameOver;
    private GroupHighScore gameHighScore;
    private GroupPause gamePause;
    private GroupRate gameRate;
    private GroupLevelUp gameLevelUp;
    private FirstTut firstTut;
    private SecondTut secondTut;

    /**
     * The constructor reads the stage's width and height, so the spline's control points span the
     * stage; the first and last points are both the origin.
     */
    public PlayScreen() {

        dataSet.add(new Vector2(0, 0));
        dataSet.add(new Vector2(mStage.getWidth() / 2, 0));
        dataSet.add(new Vector2(mStage.getWidth() / 2, 400));
        dataSet.add(new Vector2(mStage.getWidth(), 500));

        dataSet.add(new Vector2(0, 700));
        dataSet.add(new Vector2(mStage.getWidth(), 900));
        dataSet.add(new Vector2(0, 1100));
        dataSet.add(new Vector2(mStage.getWidth(), 1300));
        dataSet.add(new Vector2(0, 1400));
        dataSet.add(new Vector2(mStage.getWidth() / 2, 1600));
        dataSet.add(new Vector2(mStage.getWidth() / 2, mStage.getHeight()));
        dataSet.add(new Vector2(0, 0));
        Vector2[] vectors = new Vector2[dataSet.size()];
        vectors = dataSet.toArray(vectors);
        // With false the spline is not continuous, so the curve is not joined from the last
        // control point back to the first.
        myCatmull = new CatmullRomSpline<>(vectors, false);
        // initGui must run before show(), which uses gTop, bBot, gBoard and the tutorial groups.
        initGui();
        s_button = CoreAssets.getInstance().getSound(CoreAssets.S_BUTTON);

    }

    @Override
    public void show() {
        super.show();
        if(Settings.get().isShowTutotial()){
            gTop.hideFeature(true);
            bBot.hideFeature(true);
            // Alpha is set to 0 first, so after the one-second delay the tutorial fades in over
            // 0.3 s instead of appearing at once.
            firstTut.getColor().a = 0;
            firstTut.addAction(Actions.sequence(Actions.delay(1), Actions.alpha(1, 0.3f)));
            mStage.addActor(firstTut);
        }
        else {
            if(!Settings.get().isGameOver()) {
                loadGame();
            }
            else {
                // The flag is cleared before a fresh ring is shown, so the next show() restores
                // the saved game instead of starting over.
                Settings.get().setGameOver(false);
                gBoard.showNewRing();
            }
        }

        mStage.addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                if(MainGame.getInstance().getControl() != null) {
                    MainGame.getInstance().getControl().checkToShowRate();
                }
            }
        })));
    }

    public void startTut(){
        gBoard.showNewRing();
    }

    /**
     * Calls Settings.setTutotial, shows the top and bottom features again after show() hid them,
     * and fades the second tutorial in after two seconds.
     */
    public void secondTut(){
        Settings.get().setTutotial();
        secondTut.getColor().a = 0;
        secondTut.addAction(Actions.sequence(Actions.delay(2), Actions.alpha(1, 0.3f)));
        gTop.hideFeature(false);
        bBot.hideFeature(false);
        mStage.addActor(secondTut);
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // act() with no argument takes the stage's frame delta, so actions such as the tutorial
        // fades advance on their own.
        mStage.act();
        mStage.draw();
    }

    /**
     * initial Gui game
     */
    private void initGui() {
        // Each background is sized to the viewport's world size and centred on the stage.
        backGround = new Image(CoreAssets.getInstance().getSkin(), "bgmenu");
        backGround.setSize(mStage.getViewport().getWorldWidth(), mStage.getViewport().getWorldHeight());
        backGround.setPosition(mStage.getWidth() / 2 - backGround.getWidth() / 2, mStage.getHeight() / 2 - backGround.getHeight() / 2);

        backGroundOverlay = new Image(CoreAssets.getInstance().getSkin(), "background");
        backGroundOverlay.setSize(mStage.getViewport().getWorldWidth(), mStage.getViewport().getWorldHeight());
        backGroundOverlay.setPosition(mStage.getWidth() / 2 - backGroundOverlay.getWidth() / 2, mStage.getHeight() / 2 - backGroundOverlay.getHeight() / 2);
        // At half alpha the overlay tints the menu background beneath it.
        backGroundOverlay.getColor().a = 0.5f;
        bBot = new GroupBot(this);
        gTop = new GroupTop(this);
        gameOver = new GroupGameOver(this);
        gameHighScore = new GroupHighScore(this);
        gameContinue = new GroupContinue(this);
        gamePause = new GroupPause(this);
        gameRate = new GroupRate(this);
        gameLevelUp = new GroupLevelUp(this);
        // The board is built after gTop and bBot because it keeps references to both.
        gBoard = new GroupBoard(gTop, bBot, this);
        firstTut = new FirstTut(this);
        secondTut = new SecondTut(this);

        poolEffect = new Pool<PEffectTest>() {
            @Override
            protected PEffectTest newObject() {

                return new PEffectTest(this);
            }
        };


        // The order in which actors are added sets the draw order: the two backgrounds, then
        // bottom, board and top. Popups added later are drawn above all of them.
        mStage.addActor(backGround);
        mStage.addActor(backGroundOverlay);

        mStage.addActor(bBot);
        mStage.addActor(gBoard);
        mStage.addActor(gTop);

        // For example, with a stage height of 1920 the top group sits at y 1600, the board's top
        // edge meets it and the board is centred horizontally, and the bottom group sits at y 320.
        gTop.setPosition(0, mStage.getHeight() * 5 / 6);

        gBoard.setPosition(mStage.getWidth() / 2 - gBoard.getWidth() / 2, gTop.getY() - gBoard.getHeight());
        bBot.setPosition(0,  mStage.getHeight() / 6);




    }

    //-------------------------deal with spline
    private void addPointToList(Vector2 point) {
        listMousePoint.push(point);
        if (listMousePoint.size() > 20)
            listMousePoint.pop();
    }

    private Pool<PEffectTest> poolEffect;

    @Override
    public void dispose() {
        super.dispose();


    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Only backGround is refitted on resize. The null check covers a resize before initGui has
        // created it.
        if (backGround != null) {
            backGround.setSize(mStage.getViewport().getWorldWidth(), mStage.getViewport().getWorldHeight());
            backGround.setPosition(mStage.getWidth() / 2 - backGround.getWidth() / 2, mStage.getHeight() / 2 - backGround.getHeight() / 2);
        }
    }


    public void resetGame(){
        gBoard.resetGame();
        gTop.resetGame();
        bBot.resetGame();
    }
    public void showGameOver(){
        showGameOver(true);
    }
    public void showGameOver(boolean isShowRewward){
        showGameOver(isShowRewward, true);
    }
    /**
     * Example: no reward is available, the score is "120", the high score is 300 and this is not
     * the first game, so the game-over popup is shown. On a first game the high-score popup is
     * always shown, and the first-time flag is then cleared. parseInt throws if the score text is
     * not numeric.
     */
    public void showGameOver(boolean isShowRewward, boolean isShowGameOverScreen){
        if(MainGame.getInstance().getControl() != null && MainGame.getInstance().getControl().isRewardAvailable() && isShowRewward){
            mStage.addActor(gameContinue);
            gameContinue.updateScore(gTop.getScore());
            gameContinue.startCounter();
        }
        else {

            if(Integer.parseInt(gTop.getScore()) < Settings.get().getHighScore() && !Settings.get().isFirstTime()){
                gameOver.updateScore(gTop.getScore());
                mStage.addActor(gameOver);
            }
            else {
                gameHighScore.updateScore(gTop.getScore());
                mStage.addActor(gameHighScore);
            }

            if(Settings.get().isFirstTime()){
                Settings.get().setFirstTime();
            }
        }

    }
    /**
     *
     * @param type 1 rewards the bottom group, any other value removes a random board line
     * @return true if the reward video was shown, false otherwise
     */
    public boolean showAdsRewardVideo(int type){
        // The button sound plays whether or not a reward video can be shown.
        playButton();
        if(MainGame.getInstance().getControl() != null && MainGame.getInstance().getControl().isRewardAvailable()) {
            MainGame.getInstance().getControl().showReward(type);
            return true;
        }
        else
            return false;
    }
    /**
     * For type 1 a failed reward changes nothing. For other types, success removes a random board
     * line and failure ends the game with the reward offer turned off, so the continue popup is
     * not shown again.
     */
    public void rewardGameBoards(boolean rewardSuccess, int type){
        if(type == 1){
            if(rewardSuccess){
                bBot.rewardVideos();
            }
        }
        else {
            if(rewardSuccess){
                gBoard.deleteARandomLine();
            }
            else {
                showGameOver(false);
            }
        }
    }

    public void changeRings(){
        gBoard.changRings();
    }
    public void showPauScreen(){
        mStage.addActor(gamePause);
    }
    public void playButton(){
        if(Settings.get().isSoundOn()) {
            s_button.play(1f, 0.5f, 0f);
        }
    }
    public void showLevelUp(){
        // postRunnable runs this on the render thread at the start of the next frame, so it can be
        // requested from outside the stage's act loop.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                gameLevelUp.updateScore(gTop.getScore());
                mStage.addActor(gameLevelUp);
            }
        });

    }
    /**
     * The null checks let saving run even if some groups were never created; each group that
     * exists writes its part into the same GameData.
     */
    public void saveCurrentGame(){
        GameData data = new GameData();
        if(gBoard != null){
            gBoard.saveData(data);
        }
        if(gTop != null){
            gTop.saveData(data);
        }
        if(bBot != null){
            bBot.saveData(data);
        }

        Json json = new Json();
        String serialized = json.toJson(data);
        // The JSON string replaces whatever Settings held before, and loadGame reads it back.
        Settings.get().saveGame(serialized);
    }

    public void loadGame(){
        Json json = new Json();
        String data = Settings.get().getData();
        // With no saved string, nothing is loaded and the groups keep their freshly built state.
        if(data != null) {
            GameData gdata = json.fromJson(GameData.class, data);
            gBoard.loadData(gdata);
            gTop.loadData(gdata);
            bBot.loadData(gdata);
        }
    }
    public void showRateApp(){
        if(!Settings.get().isRated()){
            // Alpha is set to fully opaque, and toFront puts the popup above every actor that is
            // already on the stage.
            gameRate.getColor().a = 1;
            gameRate.updateScore(gTop.getScore());
            mStage.addActor(gameRate);
            gameRate.toFront();


        }
    }}
