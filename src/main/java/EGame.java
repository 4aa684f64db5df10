public final class EGame {
    public static GameLogic logic;
    public static int iLevel = 1;
    public static int iSpeed = 1;
    public static int iHighscore = 0;

    public static int iStateCur = 2;
    public static int iDelayUpdateState = 800;
    public static int iDelayEventNext = 0;

    private static long lTimeState = 0;
    private static long lTimeEvent = 0;

    public static byte bGameLast = -1;
    public static final int[] iArrHighScore = new int[5];

    public static final void init(){
        GameField.init();
        EGameView.init();
    }

    private static final void updateLogic(byte gameType){
        switch(gameType){
        case 0:
            logic = new GameLogicTetris();
            break;
        case 1:
            logic = new GameLogicSnake();
            break;
        case 2:
            logic = new GameLogicArcanoid();
            break;
        case 3:
            logic = new GameLogicShooter();
            break;
        case 4:
            logic = new GameLogicTennis();
            break;
        }
    }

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
        if(iStateCur == 0 || iStateCur == 1){
            logic.load();
            GameField.load();
        }
    }

    public static final void save() throws Exception{
        GUtillIo.initWrite();
        GUtillIo.writeInt(iLevel);
        GUtillIo.writeInt(iSpeed);
        GUtillIo.writeInt(iHighscore);
        GUtillIo.writeInt(iStateCur);
        GUtillIo.writeLong(lTimeState);
        GUtillIo.writeLong(lTimeEvent);
        GUtillIo.writeByte(bGameLast);
        if(iStateCur == 0 || iStateCur == 1){
            logic.save();
            GameField.save();
        }
        GUtillIo.saveRsData("retro.games.alex.kipar.game", GUtillIo.toByteArray());
        GUtillIo.closeWrite();
    }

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
            EGameView.setTextState(EGameView.STATE, (byte)0);
            iHighscore = iArrHighScore[gameType];
            logic.updateLevel(iLevel);
            iStateCur = 0;
            iDelayUpdateState = Constants.GAME_DELAY[gameType][iSpeed - 1];
            iDelayEventNext = iDelayUpdateState / 3;
        }
    }

    public static final void update(){
        switch(iStateCur){
        case 0:	
            if(lTimeState < System.currentTimeMillis()){
                logic.updateState();
                lTimeState = System.currentTimeMillis() + iDelayUpdateState;
            }
            if(logic.gameover){
                E.updateAction(9, 800);
                iStateCur = 3;
                EGameView.fill(true);
            }else
            if(logic.gameup){
                iSpeed++;
                if(iSpeed > 15){
                    iSpeed = 1;
                    iLevel++;
                    if(iLevel > 15)
                        iLevel--;
                    iStateCur = 3;
                    EGameView.fill(true);
                }
                iDelayUpdateState = Constants.GAME_DELAY[bGameLast][iSpeed - 1];
                iDelayEventNext = iDelayUpdateState / 3;
                logic.gameup = false;
            }else
            if(lTimeEvent < System.currentTimeMillis()){
                if(logic.updateEvent()){
                    lTimeEvent = System.currentTimeMillis() + iDelayEventNext;
                }
            }
            if(logic.score > iArrHighScore[bGameLast]){
                iArrHighScore[bGameLast] = logic.score;
                iHighscore = logic.score;
            }
            break;
        case 2:
            if(!EGameView.bIsOnFill)
                iStateCur = 0;
            break;
        case 3:
            if(!EGameView.bIsOnFill){
                GameField.clear();
                logic.updateLevel(iLevel);
                EGameView.fill(false);
                iStateCur = 2;
            }
            break;
        }
        if(E.pPos[0] != -1){
            int[] point = new int[]{E.pPos[0], E.pPos[1]};
            if(point[1] > GUtillScreen.h - Gr2DText.getFontHeight()){
                if(point[0] < GUtillScreen.w2)
                    E.kStates[0] = true;
                else
                    E.kStates[1] = true;
            }else
            if(!logic.active){
                E.kStates[7] = true;
            }else
            switch(bGameLast){
            case 0:
                    int minx = GUtillScreen.w, maxx = 0, maxy = 0;
                    EGameView.getBrickIndex(point);
                    if(EGameView.infoPressed(point)){
                        E.kStates[7] = true;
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
                        E.kStates[6] = true;
                    }else if(point[0] > maxx && point[0] <= EGameView.iFieldWidth){
                        E.kStates[8] = true;
                    }else if(point[1] > maxy){
                        E.kStates[10] = true;
                    }else
                        E.kStates[7] = true;
                    break;
            case 1:
                GameLogicSnake ls = (GameLogicSnake)logic;
                int[] pos = EGameView.getBrickPos(logic.figure_pos[0]);
                switch(ls.iStepCur){
                case 0:
                    if(point[1] < pos[1]){
                        E.kStates[4] = true;
                    } else if(point[1] > pos[1] + EGameView.iBrickH){
                        E.kStates[10] = true;
                    } else if(point[0] < pos[0]){
                        E.kStates[6] = true;
                    }
                    break;
                case 1:
                    if(point[1] < pos[1]){
                        E.kStates[4] = true;
                    } else if(point[1] > pos[1] + EGameView.iBrickH){
                        E.kStates[10] = true;
                    } else if(point[0] > pos[0] + EGameView.iBrickW){
                        E.kStates[8] = true;
                    }
                    break;
                case 2:
                    if(point[0] < pos[0]){
                        E.kStates[6] = true;
                    } else if(point[0] > pos[0] + EGameView.iBrickW){
                        E.kStates[8] = true;
                    } else if(point[1] < pos[1]){
                        E.kStates[4] = true;
                    }
                    break;
                case 3:
                    if(point[0] < pos[0]){
                        E.kStates[6] = true;
                    } else if(point[0] > pos[0] + EGameView.iBrickW){
                        E.kStates[8] = true;
                    } else if(point[1] > pos[1] + EGameView.iBrickH){
                        E.kStates[10] = true;
                    }
                    break;
                }
                break;
            case 2:
                if(point[0] < EGameView.iFieldWidth / 2)
                    E.kStates[6] = true;
                else if(point[0] <= EGameView.iFieldWidth)
                    E.kStates[8] = true;
                break;
            case 3:
                if(point[0] < EGameView.iFieldWidth / 2)
                    E.kStates[6] = true;
                else if(point[0] <= EGameView.iFieldWidth)
                    E.kStates[8] = true;
                break;
            case 4:
                if(point[0] < EGameView.iFieldWidth / 2)
                    E.kStates[6] = true;
                else if(point[0] <= EGameView.iFieldWidth)
                    E.kStates[8] = true;
                break;
            }
            E.clearPoint();
        }
        if(E.kStates[0]){
            E.kStates[0] = false;
            E.updateAction(10, -1);
        }else
        if(E.kStates[1]){
            E.kStates[1] = false;
            if(iStateCur == 0){
                iStateCur = 1;
                EGameView.setTextState(EGameView.STATE, (byte)1);
            }else
            if(iStateCur == 1){
                iStateCur = 0;
                EGameView.setTextState(EGameView.STATE, (byte)0);
            }
        }
    }

    public static final void render(){
        if(logic != null)
            EGameView.render(logic);
    }
}
