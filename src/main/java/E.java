import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class E
        extends Canvas
        implements Runnable, CommandListener {

    private static E instance;

    private static boolean run = false;
    private static final byte THREAD_MAIN = 0;
    private static final byte THREAD_SMS = 2;
    private static final byte STATE_MENU = 0;
    private static final byte STATE_GAME = 1;
    private static byte thread;

    /* Parameters */
    private static long touchTime;
    public static boolean active = true;
    public static boolean bIsSoundOn = false;
    public static boolean bIsVibraOn = true;
    private static int iState = STATE_MENU;
    public static boolean bIsGameWas = false;
    private static boolean bIsPauseOn = false;

    /* GameParam */
    public static final int PARAM_TYPE = 0;
    public static final int PARAM_LEVEL = 1;
    public static final int PARAM_SPEED = 2;
    public static final byte[] bArrGameParam = {
        0, //type
        1, //level
        1, //speed
    };

    /* Resources */
    private static SoundPool SSound;

    /* Command */
    private static Command cmd1;

    public E() {
        setFullScreenMode(true);

        SSound = new SoundPool(Constants.SOUND_FILES, Constants.SOUND_LOOP);

        instance = this;
        thread = THREAD_MAIN;
        active = true;

        new Thread(instance).start();
    }

    protected void paint(Graphics graphics) {
        try {
            if (!run) {
                return;
            }

            /* Bind Graphics */
            Gr2D.renderBind(graphics);

            /* Window */
            if (iState == STATE_MENU) {
                EUi.update();
                EUi.render();
            } else {
                EGame.update();
                EGame.render();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void debug() {
    }
    public static int LoadEx = 0;
    public static String LoadExS = "";

    public void run() {
        switch (thread) {
            case THREAD_MAIN:
                //load keys
                loadKeys();
                debug();
                //init utills
                GUtillScreen.init(instance);
                debug();
                GUtillSystem.start();
                debug();
                Gr2D.init();
                debug();
                Gr2DFrame.init("/frm");
                debug();
                Gr2DText.init("/tt", "/tf");
                debug();
                EUi.init("/uih", true, "/uib", "/uia");
                debug();
                GUtillSystem.load();
                debug();
                EGame.init();
                debug();
                clearPoint();
                debug();
                clearKeys();
                debug();
                //show splash
                try {
                    EUi.setCurrentUi(10);
                    debug();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //start main loop
                iState = STATE_MENU;
                E.run = true;
                while (E.run) {
                    try {
                        if (!bIsPauseOn) {
                            repaint();
                            serviceRepaints();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Thread.sleep(30);
                    } catch (Exception e) {
                    }
                }
                //destroy app
                SSound.destroy();
                GUtillSystem.save();
                M.getInstance().destroyApp(false);
                break;

            case THREAD_SMS:
                if (GUtillSystem.onDemoSms) {
                    GUtillSms.send(GUtillSystem.smsNumber, GUtillSystem.smsCode);

                }
                break;
        }
    }

    public static final void updateAction(int action, int param) {
        switch (action) {
            /*************************************
            APP
             **************************************/
            case -3: //destroy app
                run = false;
                break;

            /*************************************
            GAME
             **************************************/
            case 0: //start game
                bIsGameWas = false;

                EGame.iLevel = bArrGameParam[PARAM_LEVEL];
                EGame.iSpeed = bArrGameParam[PARAM_SPEED];

                EGame.start(bArrGameParam[PARAM_TYPE]);
                iState = STATE_GAME;
                break;

            case 1: //continue game
                if (EGame.bGameLast == 0) {
                    EGame.logic.active = true;
                }

                if (EGame.bGameLast != 0) {
                    EGame.logic.active = false;
                }

                EGame.iHighscore = EGame.iArrHighScore[EGame.bGameLast];

                //update dinamic vars
                EGame.iDelayUpdateState = Constants.GAME_DELAY[EGame.bGameLast][EGame.iSpeed - 1];
                EGame.iDelayEventNext = EGame.iDelayUpdateState / 3;
                EGame.iStateCur = 0;

                bIsGameWas = false;
                iState = STATE_GAME;
                break;

            case 2: //toggle sound
                bIsSoundOn = param == 0;
                if (bIsSoundOn) {
                    updateAction(8, 0);
                } else {
                    updateAction(8, param);
                }

                break;

            case 3: //toggle vibra
                bIsVibraOn = param == 0;
                break;

            case 4: //set language
                try {
                    Gr2DText.setLangCur(param);
                    Gr2DText.getLangCount();
                    Gr2DText.updateText(21, (short) -3, "1.1.0");
                } catch (Exception e) {
                }

                break;

            case 5: //set type
                bArrGameParam[PARAM_TYPE] = (byte) param;
                break;
            case 6: //set level
                bArrGameParam[PARAM_LEVEL] = (byte) param;
                break;

            case 7: //set speed
                bArrGameParam[PARAM_SPEED] = (byte) param;
                break;

            /*************************************
             PLATFORM
             **************************************/
            case 8: //play sound
                if (bIsSoundOn) {
                    SSound.play(param);
                } else {
                    SSound.stopLast();
                }
                break;

            case 9: //vibrate
                if (bIsVibraOn) {
                    M.vibrate(param);
                }
                break;

            case 10: //back to main menu
                if (EGame.iStateCur == 0
                        || EGame.iStateCur == 1) {
                    bIsGameWas = true;
                }

                EUi.setCurrentUi(0);
                iState = STATE_MENU;
                break;

            case 12: //hide notify
                if (!bIsPauseOn) {
                    if (bIsSoundOn) {
                        SSound.pause();
                    }
                    EUi.pause();

                    bIsPauseOn = true;
                }
                break;

            case 13: //show notify
                if (bIsPauseOn) {
                    if (bIsSoundOn) {
                        SSound.resume();
                    }
                    EUi.resume();

                    bIsPauseOn = false;
                }
                break;

            /* Urls */
            case 14:
                try {
                    System.gc();
                    Thread.yield();
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                    //open site
                    String s = M.getInstance().getAppProperty("SiteURL");
                    StringBuffer sb = new StringBuffer();

                    //append site
                    sb.append("http://");
                    sb.append(s == null ? "wap.gameportal.example" : s);

                    M.getInstance().platformRequest(sb.toString());

                    //close app
                    E.updateAction(-3, -1);
                } catch (Exception e) {
                }
                break;

            case 15:
                EUi.setCurrentUi(9);
                iState = STATE_MENU;
                break;

            case 16: //send sms
                thread = THREAD_SMS;
                new Thread(instance).start();
                break;
        }
    }

    public static final boolean updateAvailable(int iAvailable) {
        boolean isBool = false;

        switch (iAvailable) {
            case 0:
                isBool = true;
                break;
            case 1:
                iState = STATE_GAME;
                break;
            case 2:
                isBool = bIsGameWas;
                break;
            case 3:
                isBool = GUtillSystem.onSiteUrl;
                break;
            case 4:
                isBool = false;
                break;
            case 5:
                isBool = true;
                break;
            case 6:
                isBool = GUtillSystem.onDemoSms;
                break;
            default:
                isBool = false;
                break;
        }

        return isBool;
    }

    private static int kCheatCode = 0;

    /*************************************
    KEYS
     **************************************/
    public static final byte KEY_DEFAULT = 1;
    public static final byte KEY_ALTERNATIVE = 3;
    public static final byte KEY_COUNTINMAP = 15;
    //codes
    public static final byte K_SOFT1 = 0;
    public static final byte K_SOFT2 = 1;
    public static final byte K_SOFT3 = 2;
    public static final byte K_NUM1 = 3;
    public static final byte K_UP = 4;
    public static final byte K_NUM3 = 5;
    public static final byte K_LEFT = 6;
    public static final byte K_FIRE = 7;
    public static final byte K_RIGHT = 8;
    public static final byte K_NUM7 = 9;
    public static final byte K_DOWN = 10;
    public static final byte K_NUM9 = 11;
    public static final byte K_STAR = 12;
    public static final byte K_NUM0 = 13;
    public static final byte K_POUND = 14;

    private static final int KEY_LENGTH = 15 * KEY_ALTERNATIVE;
    private static byte[] kCodes = new byte[KEY_LENGTH];
    public static boolean[] kStates = new boolean[KEY_LENGTH];
    public static int KeyOut;

    private static final void loadKeys() {
        try {
            GUtillIo.initRead("/keys.res");
            GUtillIo.read(kCodes);
            GUtillIo.closeRead();
        } catch (Exception e) {
            KeyOut = 666;
        }
    }

    private static final void clearKeys() {
        for (byte i = 0; i < KEY_LENGTH; i++) {
            kStates[i] = false;
        }
    }

    private static final boolean isKeyPressed(int kCode, int kIndex) {
        int iIndex = kIndex * KEY_ALTERNATIVE;

        return kCodes[iIndex] == kCode
                || kCodes[iIndex + 1] == kCode
                || kCodes[iIndex + 2] == kCode
                || kCodes[iIndex] == GUtillMath.abs(kCode)
                || kCodes[iIndex + 1] == GUtillMath.abs(kCode)
                || kCodes[iIndex + 2] == GUtillMath.abs(kCode);
    }

    private static final int _getGameAction(int kCode) {
        int iResult = KEY_COUNTINMAP;

        for (byte i = 0; i < KEY_COUNTINMAP; i++) {
            if (isKeyPressed(kCode, i)) {
                iResult = i;
                break;
            }
        }

        return iResult;
    }

    protected void keyPressed(int kCode) {
        KeyOut = kCode;

        int id = _getGameAction(kCode);
        if (id != KEY_COUNTINMAP) {
            kStates[id] = true;
        }
    }

    protected void keyReleased(int kCode) {
        int id = _getGameAction(kCode);
        if (id != KEY_COUNTINMAP) {
            kStates[id] = false;
        }
        clearKeys();
    }

    /*************************************
    Touch
     **************************************/
    public static final int[] pPos = new int[2];

    protected void pointerPressed(int x, int y) {
        if (touchTime < System.currentTimeMillis()) {
            pPos[0] = x;
            pPos[1] = y;
        }
    }

    protected void pointerReleased(int x, int y) {
        clearPoint();
        clearKeys();

        touchTime = System.currentTimeMillis() + 200;
    }

    public static void clearPoint() {
        pPos[0] = -1;
        pPos[1] = -1;
    }

    protected void hideNotify() {
        updateAction(12, -1);
    }

    protected void showNotify() {
        updateAction(13, -1);
    }

    public void commandAction(Command command, Displayable displayable) {
        keyPressed(command == cmd1 ? -7 : -6);
    }

    /*************************************
    Menu
     **************************************/
    public static final int[] getUI(int recId) {
        int[] iArr = null;

        switch (recId) {
            case 0: //main menu
                iArr = new int[]{-1,
                            20, 5, 7};

                //items
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[0]);
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[1]);
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[2]);

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[4]);
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[3]);

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[5]);
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[6]);

                //update vars
                GUtillSystem.runFirst = false;
                E.updateAction(8, 0);
                break;

            case 1: //settings menu
                iArr = new int[]{2,
                            20, 29, 0};

                //items
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[7]);
                iArr[iArr.length - 1] = bIsSoundOn ? 0 : 1;

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[8]);
                iArr[iArr.length - 1] = bIsVibraOn ? 0 : 1;

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[9]);
                iArr[iArr.length - 2] = Gr2DText.getLangCount();
                iArr[iArr.length - 1] = Gr2DText.getLangCur();
                break;

            case 2: //game menu
                iArr = new int[]{-1,
                            20, 29, 0};

                //items
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[10]);
                iArr[iArr.length - 1] = bArrGameParam[PARAM_TYPE];

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[11]);
                iArr[iArr.length - 1] = bArrGameParam[PARAM_LEVEL];

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[12]);
                iArr[iArr.length - 1] = bArrGameParam[PARAM_SPEED];

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[13]);
                break;

            case 3: //language menu
                int langCount = Gr2DText.getLangCount();

                iArr = new int[]{27,
                            20, -1, -1};
                //put languages
                for (int i = 0; i < langCount; i++) {
                    iArr = GUtillArray.concat(iArr, Constants.dMenuItem[14]);
                    iArr[iArr.length - 1] = i;
                }

                //update active lang
                if (!GUtillSystem.runFirst) {
                    EUi.setItemActive(
                            3,
                            Gr2DText.getLangCur());
                }

                break;

            case 4:
                EUi.iArrDlgData[0] = 15;
                EUi.iArrDlgData[1] = 22;

                EUi.iArrDlgData[2] = 18;
                EUi.iArrDlgData[3] = 19;

                EUi.iArrDlgData[4] = 2;
                EUi.iArrDlgData[5] = 2;
                EUi.iArrDlgData[6] = 0;
                break;

            case 5:
                EUi.iArrDlgData[0] = 4;
                EUi.iArrDlgData[1] = 21;

                EUi.iArrDlgData[3] = 29;
                EUi.iArrDlgData[2] = -1;

                EUi.iArrDlgData[4] = -1;
                EUi.iArrDlgData[5] = -2;
                EUi.iArrDlgData[6] = 0;
                break;

            case 6:
                EUi.iArrDlgData[0] = 31;
                EUi.iArrDlgData[1] = 24;

                EUi.iArrDlgData[2] = -1;
                EUi.iArrDlgData[3] = 29;

                EUi.iArrDlgData[4] = -1;
                EUi.iArrDlgData[5] = -2;
                EUi.iArrDlgData[6] = 0;
                break;

            case 7: //exit dialog
                EUi.iArrDlgData[0] = 5;
                EUi.iArrDlgData[1] = 23;

                EUi.iArrDlgData[2] = 18;
                EUi.iArrDlgData[3] = 19;

                EUi.iArrDlgData[4] = -3;
                EUi.iArrDlgData[5] = -2;
                EUi.iArrDlgData[6] = 0;
                break;

            case 8:
                EUi.iArrDlgData[0] = -1;
                EUi.iArrDlgData[1] = 30;

                EUi.iArrDlgData[2] = -1;
                EUi.iArrDlgData[3] = 5;

                EUi.iArrDlgData[4] = -1;
                EUi.iArrDlgData[5] = -3;
                EUi.iArrDlgData[6] = -1;
                break;

            case 9: //sms demo dialog
                EUi.iArrDlgData[0] = -1;

                if (GUtillSystem.onDemoSms) {
                    EUi.iArrDlgData[1] = 25;

                    EUi.iArrDlgData[2] = 18;
                    EUi.iArrDlgData[3] = 19;
                    EUi.iArrDlgData[4] = 16;
                    EUi.iArrDlgData[5] = -2;
                } else {
                    EUi.iArrDlgData[1] = 26;

                    EUi.iArrDlgData[2] = -1;
                    EUi.iArrDlgData[3] = 29;
                    EUi.iArrDlgData[4] = -1;
                    EUi.iArrDlgData[5] = -2;
                }

                EUi.iArrDlgData[6] = 0;
                break;

            case 10: //splash
                int iLength = 0;
                StringBuffer recPath = new StringBuffer("/l");

                //count splash images "/l0", "/l1", ...
                while (GUtillIo.fileExist(recPath.append(iLength).toString())) {
                    iLength++;
                    recPath.setLength(2);
                }

                iArr = new int[Math.max(iLength + 6, 9)];

                iArr[0] = 1;
                iArr[1] = iLength;
                iArr[2] = 17;

                /* Apply */
                iArr[3] = GUtillSystem.runFirst ? 3 : (bIsSoundOn ? 4 : 0);
                if (GUtillSystem.runFirst) {
                    bIsSoundOn = true;
                    bIsVibraOn = true;
                }

                iArr[4] = 2000;
                iArr[5] = 0;
                iArr[6] = 0xFFFFFF;
                iArr[7] = 0xFFFFFF;
                iArr[8] = 0;
                break;
        }

        System.gc();

        return iArr;
    }
}
