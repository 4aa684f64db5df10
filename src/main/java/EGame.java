/**
 * Runs one retro mini-game at a time. start builds a GameLogic subclass for the chosen game type.
 * update, called over and over, advances that logic on two millisecond timers, handles game over
 * and speed or level rises, keeps per-game high scores, and turns a pending touch point into key
 * flags in E.kStates. The state cycle runs GAME, then CLOSING while the screen fills, then OPENING
 * while it empties, then GAME again, with the right soft key toggling PAUSE. save and load persist
 * the static fields under one key, writing logic and field data only while a game is running or
 * paused, so both must keep the same field order. render passes the current logic to EGameView.
 */
public final class EGame {
    /**
     * Rules object for the current game; stays null until updateLogic meets a known game type, and
     * render draws nothing while it is null.
     */
    public static GameLogic logic;
    public static int iLevel = 1;
    public static int iSpeed = 1;
    public static int iHighscore = 0;

    /**
     * Holds one of the Constants.STATE_* values and selects the branch taken in update.
     */
    public static int iStateCur = 2;
    /**
     * Milliseconds between logic.updateState calls; iDelayEventNext is always set to a third of
     * it, so a delay of 900 gives events every 300 ms.
     */
    public static int iDelayUpdateState = 800;
    public static int iDelayEventNext = 0;

    /**
     * Absolute System.currentTimeMillis deadlines; they are saved as absolute times, so a deadline
     * that has passed by the time of load fires on the first update.
     */
    private static long lTimeState = 0;
    private static long lTimeEvent = 0;

    /**
     * Type of the game whose logic is loaded; -1 until a game starts, and start compares against
     * it to reuse the existing logic.
     */
    public static byte bGameLast = -1;
    /**
     * Best score per game type, indexed by the same byte as bGameLast; iHighscore mirrors the
     * entry for the current game.
     */
    public static final int[] iArrHighScore = new int[Constants.GAME_COUNT];

    /**
     * GameField must be ready first, because EGameView.init sizes its fill array from
     * GameField.size and its layout from the field dimensions.
     */
    public static final void init(){
        GameField.init();
        EGameView.init();
    }

    /**
     * Any value not in the switch leaves logic unchanged, so start then sees null and does
     * nothing.
     */
    private static final void updateLogic(byte gameType){
        switch(gameType){
        case Constants.GAME_TETRIS:
            logic = new GameLogicTetris();
            break;
        case Constants.GAME_SNAKE:
            logic = new GameLogicSnake();
            break;
        case Constants.GAME_ARCANOID:
            logic = new GameLogicArcanoid();
            break;
        case Constants.GAME_SHOOTER:
            logic = new GameLogicShooter();
            break;
        case Constants.GAME_TENNIS:
            logic = new GameLogicTennis();
            break;
        }
    }

    /**
     * Reads fields in exactly the order save writes them. A fresh logic instance is built before
     * logic.load, so the saved game data is read into a new object of the right type.
     */
    public static final void load() throws Exception{
        GUtillIo.initRead(GUtillIo.getRsData("retro.games.alex.kipar.game"));
        iLevel = GUtillIo.readInt();
        iSpeed = GUtillIo.readInt();
        iHighscore = GUtillIo.readInt();
        iStateCur = GUtillIo.readInt();
        lTimeState = GUtillIo.readLong();
        lTimeEvent = GUtillIo.readLong();
        bGameLast = GUtillIo.readByte();
        updateLogic(bGameLast);
        if(iStateCur == Constants.STATE_GAME || iStateCur == Constants.STATE_PAUSE){
            logic.load();
            GameField.load();
        }
    }

    /**
     * toByteArray is taken only after every write, including the optional logic and field block,
     * and closeWrite follows the store call.
     */
    public static final void save() throws Exception{
        GUtillIo.initWrite();
        GUtillIo.writeInt(iLevel);
        GUtillIo.writeInt(iSpeed);
        GUtillIo.writeInt(iHighscore);
        GUtillIo.writeInt(iStateCur);
        GUtillIo.writeLong(lTimeState);
        GUtillIo.writeLong(lTimeEvent);
        GUtillIo.writeByte(bGameLast);
        if(iStateCur == Constants.STATE_GAME || iStateCur == Constants.STATE_PAUSE){
            logic.save();
            GameField.save();
        }
        GUtillIo.saveRsData("retro.games.alex.kipar.game", GUtillIo.toByteArray());
        GUtillIo.closeWrite();
    }

    /**
     * Logic is rebuilt only when the game type changes; switching the same game back on keeps the
     * existing object and only resets it below. The gc call asks the VM to reclaim the dropped
     * instance.
     */
    public static final void start(byte gameType){
        if(gameType != bGameLast){
            logic = null;
            updateLogic(gameType);
            bGameLast = gameType;
            System.gc();
        }
        if(logic != null){
            EGameView.disableFill();
            GameField.clear();
            // Text state 0 hides the STATE label, since EGameView draws only states 1 and 2.
            EGameView.setTextState(EGameView.STATE, (byte)0);
            iHighscore = iArrHighScore[gameType];
            logic.updateLevel(iLevel);
            iStateCur = Constants.STATE_GAME;
            // The delay row is indexed by iSpeed - 1, so iSpeed must stay between 1 and the row
            // length; the gameup branch below keeps it in that range.
            iDelayUpdateState = Constants.GAME_DELAY[gameType][iSpeed - 1];
            iDelayEventNext = iDelayUpdateState / 3;
        }
    }

    public static final void update(){
        switch(iStateCur){
        case Constants.STATE_GAME:	
            // A tick fires when the deadline is already past, and the next deadline counts from
            // now rather than from the old one, so late ticks do not pile up.
            if(lTimeState < System.currentTimeMillis()){
                logic.updateState();
                lTimeState = System.currentTimeMillis() + iDelayUpdateState;
            }
            // The value 800 is passed to the vibrate action. The full-screen fill starts, and
            // CLOSING waits for it to finish.
            if(logic.gameover){
                E.updateAction(Constants.ACTION_VIBRA_PLAY, 800);
                iStateCur = Constants.STATE_CLOSING;
                EGameView.fill(true);
            }else
            if(logic.gameup){
                // Speed rises by one per gameup. Past SPEED_MAX it wraps to 1 and the level goes
                // up, held at LEVEL_MAX. Only that wrap closes the screen to reload the level.
                // Either way the delays are recomputed for the new speed.
                iSpeed++;
                if(iSpeed > Constants.SPEED_MAX){
                    iSpeed = 1;
                    iLevel++;
                    if(iLevel > Constants.LEVEL_MAX)
                        iLevel--;
                    iStateCur = Constants.STATE_CLOSING;
                    EGameView.fill(true);
                }
                iDelayUpdateState = Constants.GAME_DELAY[bGameLast][iSpeed - 1];
                iDelayEventNext = iDelayUpdateState / 3;
                logic.gameup = false;
            }else
            if(lTimeEvent < System.currentTimeMillis()){
                // The deadline moves only when updateEvent returns true, so a false result tries
                // again on the very next update.
                if(logic.updateEvent()){
                    lTimeEvent = System.currentTimeMillis() + iDelayEventNext;
                }
            }
            // The high score is raised as soon as the running score passes it, not only at game
            // over.
            if(logic.score > iArrHighScore[bGameLast]){
                iArrHighScore[bGameLast] = logic.score;
                iHighscore = logic.score;
            }
            break;
        case Constants.STATE_OPENING:
            // OPENING ends once the reverse fill started by CLOSING has cleared every cell.
            if(!EGameView.bIsOnFill)
                iStateCur = Constants.STATE_GAME;
            break;
        case Constants.STATE_CLOSING:
            // Waits for the forward fill to end, then resets the field and level under the filled
            // screen and starts the unfill.
            if(!EGameView.bIsOnFill){
                GameField.clear();
                logic.updateLevel(iLevel);
                EGameView.fill(false);
                iStateCur = Constants.STATE_OPENING;
            }
            break;
        }
        // E.pPos[0] == -1 means no touch is pending; the point is copied so the mapping below
        // works on a stable pair.
        if(E.pPos[0] != -1){
            int[] point = new int[]{E.pPos[0], E.pPos[1]};
            // A tap in the bottom strip, one font line high, acts as a soft key: the left half of
            // the screen is SOFT1, the right half SOFT2.
            if(point[1] > GUtillScreen.h - Gr2DText.getFontHeight()){
                if(point[0] < GUtillScreen.w2)
                    E.kStates[E.K_SOFT1] = true;
                else
                    E.kStates[E.K_SOFT2] = true;
            }else
            if(!logic.active){
                E.kStates[E.K_FIRE] = true;
            }else
            switch(bGameLast){
            case Constants.GAME_TETRIS:
                    // Tetris builds the pixel bounding box of the falling figure. A tap on the
                    // preview grid fires. Left of the box moves left, right of it but within the
                    // field moves right, below it moves down. Anything else, such as a tap on or
                    // above the figure, fires.
                    int minx = GUtillScreen.w, maxx = 0, maxy = 0;
                    EGameView.getBrickIndex(point);
                    if(EGameView.infoPressed(point)){
                        E.kStates[E.K_FIRE] = true;
                        break;
                    }
                    for(int i = 0; i < logic.figure_pos.length; i++){
                        int[] pos = EGameView.getBrickPos(logic.figure_pos[i]);
                        if(pos[0] < minx)
                            minx = pos[0];
                        if(pos[0] + EGameView.iBrickW > maxx)
                            maxx = pos[0] + EGameView.iBrickW;
                        if(pos[1] + EGameView.iBrickH > maxy)
                            maxy = pos[1] + EGameView.iBrickH;
                    }
                    if(point[0] < minx){
                        E.kStates[E.K_LEFT] = true;
                    }else if(point[0] > maxx && point[0] <= EGameView.iFieldWidth){
                        E.kStates[E.K_RIGHT] = true;
                    }else if(point[1] > maxy){
                        E.kStates[E.K_DOWN] = true;
                    }else
                        E.kStates[E.K_FIRE] = true;
                    break;
            case Constants.GAME_SNAKE:
                // Snake reads the head cell from figure_pos[0]. A tap on either side of the head's
                // path turns that way, and a tap ahead in the direction of travel presses that
                // same direction. A tap behind the head does nothing. For example, while moving
                // left, a tap above the head row presses up.
                GameLogicSnake ls = (GameLogicSnake)logic;
                int[] pos = EGameView.getBrickPos(logic.figure_pos[0]);
                switch(ls.iStepCur){
                case GameField.STEP_LEFT:
                    if(point[1] < pos[1]){
                        E.kStates[E.K_UP] = true;
                    } else if(point[1] > pos[1] + EGameView.iBrickH){
                        E.kStates[E.K_DOWN] = true;
                    } else if(point[0] < pos[0]){
                        E.kStates[E.K_LEFT] = true;
                    }
                    break;
                case GameField.STEP_RIGHT:
                    if(point[1] < pos[1]){
                        E.kStates[E.K_UP] = true;
                    } else if(point[1] > pos[1] + EGameView.iBrickH){
                        E.kStates[E.K_DOWN] = true;
                    } else if(point[0] > pos[0] + EGameView.iBrickW){
                        E.kStates[E.K_RIGHT] = true;
                    }
                    break;
                case GameField.STEP_UP:
                    if(point[0] < pos[0]){
                        E.kStates[E.K_LEFT] = true;
                    } else if(point[0] > pos[0] + EGameView.iBrickW){
                        E.kStates[E.K_RIGHT] = true;
                    } else if(point[1] < pos[1]){
                        E.kStates[E.K_UP] = true;
                    }
                    break;
                case GameField.STEP_DOWN:
                    if(point[0] < pos[0]){
                        E.kStates[E.K_LEFT] = true;
                    } else if(point[0] > pos[0] + EGameView.iBrickW){
                        E.kStates[E.K_RIGHT] = true;
                    } else if(point[1] > pos[1] + EGameView.iBrickH){
                        E.kStates[E.K_DOWN] = true;
                    }
                    break;
                }
                break;
            case Constants.GAME_ARCANOID:
                // The paddle games split the field at half of iFieldWidth; taps right of
                // iFieldWidth press nothing.
                if(point[0] < EGameView.iFieldWidth / 2)
                    E.kStates[E.K_LEFT] = true;
                else if(point[0] <= EGameView.iFieldWidth)
                    E.kStates[E.K_RIGHT] = true;
                break;
            case Constants.GAME_SHOOTER:
                if(point[0] < EGameView.iFieldWidth / 2)
                    E.kStates[E.K_LEFT] = true;
                else if(point[0] <= EGameView.iFieldWidth)
                    E.kStates[E.K_RIGHT] = true;
                break;
            case Constants.GAME_TENNIS:
                if(point[0] < EGameView.iFieldWidth / 2)
                    E.kStates[E.K_LEFT] = true;
                else if(point[0] <= EGameView.iFieldWidth)
                    E.kStates[E.K_RIGHT] = true;
                break;
            }
            // Clears the pending point so each touch is mapped only once.
            E.clearPoint();
        }
        // Each soft key flag is cleared before it is acted on, so a single press triggers one
        // action.
        if(E.kStates[E.K_SOFT1]){
            E.kStates[E.K_SOFT1] = false;
            E.updateAction(Constants.ACTION_MENU, -1);
        }else
        if(E.kStates[E.K_SOFT2]){
            E.kStates[E.K_SOFT2] = false;
            // SOFT2 toggles between GAME and PAUSE only; in OPENING or CLOSING it is dropped. The
            // STATE label is shown in pause and hidden in play.
            if(iStateCur == Constants.STATE_GAME){
                iStateCur = Constants.STATE_PAUSE;
                EGameView.setTextState(EGameView.STATE, (byte)1);
            }else
            if(iStateCur == Constants.STATE_PAUSE){
                iStateCur = Constants.STATE_GAME;
                EGameView.setTextState(EGameView.STATE, (byte)0);
            }
        }
    }

    /**
     * Nothing is drawn until the first start or load has built a logic object.
     */
    public static final void render(){
        if(logic != null)
            EGameView.render(logic);
    }
}
