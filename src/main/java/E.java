/*
 * Runs a MIDP canvas that owns the app's lifecycle, input and top-level state. The constructor
 * starts a worker thread whose run() initialises the subsystems in a fixed order, opens the splash
 * UI, then repaints about every 30 ms until the static run flag drops, after which it releases
 * sound, saves and destroys the app. paint() hands each frame to either the menu UI or the game,
 * depending on iState. Menu choices, dialogs and platform events all go through updateAction,
 * which changes the shared static state. getUI builds the int arrays that describe each menu, and
 * key and pointer events are mapped into the static kStates and pPos arrays.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class E
        extends Canvas
        implements Runnable, CommandListener {

    /**
     * Set by the constructor and used by updateAction to start extra threads that run on this same
     * canvas.
     */
    private static E instance;

    /**
     * Becomes true only after initialisation finishes, so paint draws nothing before then;
     * ACTION_EXIT sets it false, which ends the main loop on its next pass.
     */
    private static boolean run = false;
    private static final byte THREAD_MAIN = 0;
    private static final byte THREAD_SMS = 2;
    private static final byte STATE_MENU = 0;
    private static final byte STATE_GAME = 1;
    /**
     * Read once at the top of run() to choose a branch, so it must be set before each new
     * Thread(instance).start().
     */
    private static byte thread;

    /* Parameters */
    private static long touchTime;
    public static boolean active = true;
    public static boolean bIsSoundOn = false;
    public static boolean bIsVibraOn = true;
    /**
     * Chooses what paint draws: the menu UI in STATE_MENU, the game in STATE_GAME.
     */
    private static int iState = STATE_MENU;
    /**
     * True when the player left a running or paused game for the main menu; AVAILABLE_GAME_WAS
     * reports it, and starting or continuing a game clears it.
     */
    public static boolean bIsGameWas = false;
    /**
     * Set by ACTION_SLEEP and cleared by ACTION_WAKE; while it is set the main loop skips
     * repainting.
     */
    private static boolean bIsPauseOn = false;

    /* GameParam */
    public static final int PARAM_TYPE = 0;
    public static final int PARAM_LEVEL = 1;
    public static final int PARAM_SPEED = 2;
    /**
     * Pending settings for the next new game, indexed by the PARAM_ constants and written by the
     * ACTION_GAME_ actions. Level and speed start at 1 because speed is later used as a one-based
     * index.
     */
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

        // The new thread takes the THREAD_MAIN branch of run(), so all loading happens off the
        // constructor's thread.
        new Thread(instance).start();
    }

    protected void paint(Graphics graphics) {
        try {
            // Frames requested before initialisation completes are skipped, so the UI and game are
            // never drawn half set up.
            if (!run) {
                return;
            }

            /* Bind Graphics */
            Gr2D.renderBind(graphics);

            /* Window */
            if (iState == STATE_MENU) {
                // Each frame first advances state and then draws it, so the update rate follows
                // the repaint rate of the main loop.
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
            // Initialisation runs in this fixed sequence. Pointer and key state are cleared last,
            // so any input recorded while loading is discarded before the loop starts.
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
                Gr2DFrame.init(Constants.CM_GAME);
                debug();
                Gr2DText.init(Constants.TEXT_FILE, Constants.TEXT_FONT);
                debug();
                EUi.init(Constants.IMG_HEADER, true, Constants.IMG_BACKGROUND, Constants.IMG_ARROWS);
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
                    // A failure to open the splash is only printed, and the main loop still
                    // starts.
                    EUi.setCurrentUi(Constants.UI_SLIDE_LOGO);
                    debug();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //start main loop
                iState = STATE_MENU;
                // From here on paint starts drawing.
                E.run = true;
                while (E.run) {
                    try {
                        // While paused no repaint is requested, but the loop keeps sleeping and
                        // checking the run flag.
                        if (!bIsPauseOn) {
                            repaint();
                            // serviceRepaints blocks until the pending paint has run, so update
                            // and render happen once per pass, roughly every 30 ms plus drawing
                            // time.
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
                // Reached only after ACTION_EXIT clears run. With sound already released, data is
                // saved and then the MIDlet is destroyed.
                GUtillSystem.save();
                M.getInstance().destroyApp(false);
                break;

            case THREAD_SMS:
                // Runs on its own thread started by ACTION_SMS, so sending does not stall the main
                // loop; nothing is sent unless onDemoSms is set.
                if (GUtillSystem.onDemoSms) {
                    GUtillSms.send(GUtillSystem.smsNumber, GUtillSystem.smsCode);

                }
                break;
        }
    }

    /**
     * Central dispatcher for UI, game and platform actions. param carries the action's argument,
     * such as a choice index or a sound id, and is ignored by actions that need none.
     */
    public static final void updateAction(int action, int param) {
        switch (action) {
            /*************************************
            APP
             **************************************/
            case Constants.ACTION_EXIT: //destroy app
                // The main loop notices this on its next pass and then shuts the app down.
                run = false;
                break;

            /*************************************
            GAME
             **************************************/
            case Constants.ACTION_GAME_START: //start game
                // A fresh game clears the continue marker.
                bIsGameWas = false;

                EGame.iLevel = bArrGameParam[PARAM_LEVEL];
                EGame.iSpeed = bArrGameParam[PARAM_SPEED];

                // Level and speed are copied into EGame before start, so the new game uses the
                // chosen settings.
                EGame.start(bArrGameParam[PARAM_TYPE]);
                iState = STATE_GAME;
                break;

            case Constants.ACTION_GAME_CONTINUE: //continue game
                // Only the Tetris game resumes with its logic active; every other game type
                // resumes with logic.active false.
                if (EGame.bGameLast == Constants.GAME_TETRIS) {
                    EGame.logic.active = true;
                }

                if (EGame.bGameLast != Constants.GAME_TETRIS) {
                    EGame.logic.active = false;
                }

                EGame.iHighscore = EGame.iArrHighScore[EGame.bGameLast];

                //update dinamic vars
                EGame.iDelayUpdateState = Constants.GAME_DELAY[EGame.bGameLast][EGame.iSpeed - 1];
                // iDelayUpdateState comes from the game's delay row, read with the one-based speed
                // (speed 1 reads column 0). The event delay is a third of it by integer division,
                // so 300 gives 100 and 100 gives 33.
                EGame.iDelayEventNext = EGame.iDelayUpdateState / 3;
                EGame.iStateCur = Constants.STATE_GAME;

                bIsGameWas = false;
                iState = STATE_GAME;
                break;

            case Constants.ACTION_SOUND: //toggle sound
                // A param of 0 means on, which matches the options menu storing 0 for sound on.
                // For example, param 1 turns sound off and the nested ACTION_SOUND_PLAY then stops
                // the last sound, while param 0 plays sound 0.
                bIsSoundOn = param == 0;
                if (bIsSoundOn) {
                    updateAction(Constants.ACTION_SOUND_PLAY, 0);
                } else {
                    updateAction(Constants.ACTION_SOUND_PLAY, param);
                }

                break;

            case Constants.ACTION_VIBRA: //toggle vibra
                // Uses the same convention as sound: 0 turns vibration on and any other value
                // turns it off.
                bIsVibraOn = param == 0;
                break;

            case Constants.ACTION_LANG: //set language
                // Any exception here is swallowed. After the switch, the about text gets its
                // version placeholder replaced.
                try {
                    Gr2DText.setLangCur(param);
                    Gr2DText.getLangCount();
                    Gr2DText.updateText(Constants.T_ABOUT_TEXT, Constants.CHAR_VERSION, "1.1.0");
                } catch (Exception e) {
                }

                break;

            case Constants.ACTION_GAME_TYPE: //set type
                // Values are narrowed to byte, so only the low eight bits of param are kept.
                bArrGameParam[PARAM_TYPE] = (byte) param;
                break;
            case Constants.ACTION_GAME_LEVEL: //set level
                bArrGameParam[PARAM_LEVEL] = (byte) param;
                break;

            case Constants.ACTION_GAME_SPEED: //set speed
                bArrGameParam[PARAM_SPEED] = (byte) param;
                break;

            /*************************************
             PLATFORM
             **************************************/
            case Constants.ACTION_SOUND_PLAY: //play sound
                // With sound off, any request stops the last sound instead of playing, whatever
                // param holds.
                if (bIsSoundOn) {
                    SSound.play(param);
                } else {
                    SSound.stopLast();
                }
                break;

            case Constants.ACTION_VIBRA_PLAY: //vibrate
                if (bIsVibraOn) {
                    // param is passed to M.vibrate unchanged, and only while vibration is on.
                    M.vibrate(param);
                }
                break;

            case Constants.ACTION_MENU: //back to main menu
                // Leaving a running or paused game makes the continue item available.
                if (EGame.iStateCur == Constants.STATE_GAME
                        || EGame.iStateCur == Constants.STATE_PAUSE) {
                    bIsGameWas = true;
                }

                EUi.setCurrentUi(Constants.UI_MENU_MAIN);
                iState = STATE_MENU;
                break;

            case Constants.ACTION_SLEEP: //hide notify
                // The flag guard makes repeated hide notifications pause only once. The matching
                // wake resumes only if a pause actually happened.
                if (!bIsPauseOn) {
                    if (bIsSoundOn) {
                        SSound.pause();
                    }
                    EUi.pause();

                    bIsPauseOn = true;
                }
                break;

            case Constants.ACTION_WAKE: //show notify
                if (bIsPauseOn) {
                    if (bIsSoundOn) {
                        SSound.resume();
                    }
                    EUi.resume();

                    bIsPauseOn = false;
                }
                break;

            /* Urls */
            case Constants.ACTION_URL:
                try {
                    // Requests garbage collection, then yields and sleeps briefly before the
                    // platform request.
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

                    // The app exits right after the request. If anything in this block throws, the
                    // exception is swallowed and the app keeps running.
                    M.getInstance().platformRequest(sb.toString());

                    //close app
                    E.updateAction(Constants.ACTION_EXIT, -1);
                } catch (Exception e) {
                }
                break;

            case Constants.ACTION_ORDER:
                EUi.setCurrentUi(Constants.UI_DLG_ORDER);
                iState = STATE_MENU;
                break;

            case Constants.ACTION_SMS: //send sms
                // Setting thread before starting makes the new thread take the THREAD_SMS branch.
                // The main thread has already passed its switch, so it is unaffected.
                thread = THREAD_SMS;
                new Thread(instance).start();
                break;
        }
    }

    /**
     * Answers whether a menu item with the given availability rule should be offered; unknown
     * rules give false.
     */
    public static final boolean updateAvailable(int iAvailable) {
        boolean bIsAvailable = false;

        switch (iAvailable) {
            case Constants.AVAILABLE_ALWAYS:
                bIsAvailable = true;
                break;
            case Constants.AVAILABLE_GAME_IS:
                iState = STATE_GAME;
                break;
            case Constants.AVAILABLE_GAME_WAS:
                bIsAvailable = bIsGameWas;
                break;
            case Constants.AVAILABLE_ON_URL:
                bIsAvailable = GUtillSystem.onSiteUrl;
                break;
            case Constants.AVAILABLE_DEMO:
                bIsAvailable = false;
                break;
            case Constants.AVAILABLE_DEMO_NOT:
                bIsAvailable = true;
                break;
            case Constants.AVAILABLE_ON_SMS:
                bIsAvailable = GUtillSystem.onDemoSms;
                break;
            default:
                bIsAvailable = false;
                break;
        }

        return bIsAvailable;
    }

    private static int kCheatCode = 0;

    /*************************************
    KEYS
     **************************************/
    public static final byte KEY_DEFAULT = 1;
    /**
     * The key map holds 15 logical keys, each with three raw key-code slots.
     */
    public static final byte KEY_ALTERNATIVE = 3;
    public static final byte KEY_COUNTINMAP = 15;
    //codes
    public static final byte K_SOFT1 = 0;
    /**
     * Indices of logical keys, used directly in kStates and multiplied by three for the key map.
     */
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

    /**
     * 15 keys times 3 slots gives 45 entries. The key handlers only ever set the first 15 entries
     * of kStates.
     */
    private static final int KEY_LENGTH = KEY_COUNTINMAP * KEY_ALTERNATIVE;
    /**
     * Raw key codes read from /keys.res. Because they are stored as bytes, only codes from -128 to
     * 127 can match.
     */
    private static byte[] kCodes = new byte[KEY_LENGTH];
    public static boolean[] kStates = new boolean[KEY_LENGTH];
    /**
     * Holds the last raw key code pressed, or 666 if reading the key map threw.
     */
    public static int KeyOut;

    private static final void loadKeys() {
        try {
            // On any exception, kCodes keeps whatever it holds and KeyOut is set to 666 as a
            // marker.
            GUtillIo.initRead("/keys.res");
            GUtillIo.read(kCodes);
            GUtillIo.closeRead();
        } catch (Exception e) {
            KeyOut = 666;
        }
    }

    private static final void clearKeys() {
        // A byte counter is enough, since the length is 45.
        for (byte i = 0; i < KEY_LENGTH; i++) {
            kStates[i] = false;
        }
    }

    private static final boolean isKeyPressed(int kCode, int kIndex) {
        // Slots for logical key k start at k * 3, so K_LEFT (6) checks entries 18, 19 and 20.
        int iIndex = kIndex * KEY_ALTERNATIVE;

        // A code matches either as given or as its absolute value, so a stored 6 matches both 6
        // and -6.
        return kCodes[iIndex] == kCode
                || kCodes[iIndex + 1] == kCode
                || kCodes[iIndex + 2] == kCode
                || kCodes[iIndex] == GUtillMath.abs(kCode)
                || kCodes[iIndex + 1] == GUtillMath.abs(kCode)
                || kCodes[iIndex + 2] == GUtillMath.abs(kCode);
    }

    private static final int getKeyId(int kCode) {
        // 15 (KEY_COUNTINMAP) is the no-match result. Otherwise the first matching logical key
        // wins, so a raw code listed under two keys maps to the lower index.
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
        // Recorded before the lookup, so unmapped keys are still visible through KeyOut.
        KeyOut = kCode;

        int id = getKeyId(kCode);
        if (id != KEY_COUNTINMAP) {
            kStates[id] = true;
        }
    }

    protected void keyReleased(int kCode) {
        int id = getKeyId(kCode);
        if (id != KEY_COUNTINMAP) {
            kStates[id] = false;
        }
        // Every release clears all key states, not just the released one, so holding two keys and
        // releasing one drops both.
        clearKeys();
    }

    /*************************************
    Touch
     **************************************/
    public static final int[] pPos = new int[2];

    /**
     * pPos holds the last accepted press as x, y, and -1, -1 means none. Presses within 200 ms
     * after a release are ignored.
     */
    protected void pointerPressed(int x, int y) {
        if (touchTime < System.currentTimeMillis()) {
            pPos[0] = x;
            pPos[1] = y;
        }
    }

    protected void pointerReleased(int x, int y) {
        clearPoint();
        clearKeys();

        // Opens the 200 ms window during which pointerPressed leaves pPos untouched.
        touchTime = System.currentTimeMillis() + 200;
    }

    public static void clearPoint() {
        pPos[0] = -1;
        pPos[1] = -1;
    }

    protected void hideNotify() {
        // Leaving the screen pauses sound and the UI through ACTION_SLEEP, and showNotify undoes
        // this through ACTION_WAKE.
        updateAction(Constants.ACTION_SLEEP, -1);
    }

    protected void showNotify() {
        updateAction(Constants.ACTION_WAKE, -1);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Commands are turned into key presses so they go through the same key map: cmd1 becomes
        // code -7 and any other command -6. No release follows, so the mapped state stays set
        // until the next release or clear.
        keyPressed(command == cmd1 ? -7 : -6);
    }

    /*************************************
    Menu
     **************************************/
    public static final int[] getUI(int recId) {
        // Builds the description of a UI by id. Menus return an int array that starts with a
        // four-value header (caption text or -1, two button texts, and a UI id), followed by one
        // template per item copied from Constants.dMenuItem. Dialog ids instead fill
        // EUi.iArrDlgData, and they return null, as do unknown ids.
        int[] iArr = null;

        switch (recId) {
            case Constants.UI_MENU_MAIN: //main menu
                iArr = new int[]{-1,
                            Constants.T_SELECT, Constants.T_EXIT, Constants.UI_DLG_EXIT};

                //items
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_CONTINUE]);
                // Item templates are appended with concat, so each call builds the menu array
                // afresh.
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_GAME_NEW]);
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_OPTIONS]);

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_MORE_GAMES]);
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_ORDER]);

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_HELP]);
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_ABOUT]);

                //update vars
                GUtillSystem.runFirst = false;
                // Opening the main menu ends first-run mode and requests sound 0, which stops the
                // last sound instead when sound is off.
                E.updateAction(Constants.ACTION_SOUND_PLAY, 0);
                break;

            case Constants.UI_MENU_OPTIONS: //settings menu
                iArr = new int[]{Constants.T_OPTIONS,
                            Constants.T_SELECT, Constants.T_BACK, Constants.UI_MENU_MAIN};

                //items
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_SOUND]);
                // Each item's last slot holds its current value, so it is overwritten right after
                // its template is appended. Sound and vibration store 0 for on, as ACTION_SOUND
                // and ACTION_VIBRA expect.
                iArr[iArr.length - 1] = bIsSoundOn ? 0 : 1;

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_VIBRA]);
                iArr[iArr.length - 1] = bIsVibraOn ? 0 : 1;

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_LANGUAGE]);
                // The language item ends with two slots: the number of languages, then the current
                // one.
                iArr[iArr.length - 2] = Gr2DText.getLangCount();
                iArr[iArr.length - 1] = Gr2DText.getLangCur();
                break;

            case Constants.UI_MENU_GAME: //game menu
                iArr = new int[]{-1,
                            Constants.T_SELECT, Constants.T_BACK, Constants.UI_MENU_MAIN};

                //items
                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_GAME]);
                // Game items show the pending settings from bArrGameParam.
                iArr[iArr.length - 1] = bArrGameParam[PARAM_TYPE];

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_LEVEL]);
                iArr[iArr.length - 1] = bArrGameParam[PARAM_LEVEL];

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_SPEED]);
                iArr[iArr.length - 1] = bArrGameParam[PARAM_SPEED];

                iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_START]);
                break;

            case Constants.UI_MENU_LANGUAGE: //language menu
                int langCount = Gr2DText.getLangCount();

                iArr = new int[]{Constants.T_LANGUAGE,
                            Constants.T_SELECT, -1, -1};
                //put languages
                for (int i = 0; i < langCount; i++) {
                    // Adds one item per language, each tagged with its index; with three languages
                    // the header is followed by three copies tagged 0, 1 and 2.
                    iArr = GUtillArray.concat(iArr, Constants.dMenuItem[Constants.ITEM_LANGUAGE_X]);
                    iArr[iArr.length - 1] = i;
                }

                //update active lang
                if (!GUtillSystem.runFirst) {
                    // On first run no language is marked active.
                    EUi.setItemActive(
                            Constants.UI_MENU_LANGUAGE,
                            Gr2DText.getLangCur());
                }

                break;

            case Constants.UI_DLG_SOUND:
                // EUi reads the caption, text, two button labels, two button actions and the UI to
                // go back to from iArrDlgData; a label of -1 means no text.
                EUi.iArrDlgData[EUi.DLG_P_CAPTION] = Constants.T_SOUND;
                EUi.iArrDlgData[EUi.DLG_P_TEXT] = Constants.T_SOUND_TEXT;

                EUi.iArrDlgData[EUi.DLG_P_BUT_L_TXT] = Constants.T_YES;
                EUi.iArrDlgData[EUi.DLG_P_BUT_R_TXT] = Constants.T_NO;

                EUi.iArrDlgData[EUi.DLG_P_BUT_L_ACT] = Constants.ACTION_SOUND;
                EUi.iArrDlgData[EUi.DLG_P_BUT_R_ACT] = Constants.ACTION_SOUND;
                EUi.iArrDlgData[EUi.DLG_P_UI] = Constants.UI_MENU_MAIN;
                break;

            case Constants.UI_DLG_ABOUT:
                EUi.iArrDlgData[EUi.DLG_P_CAPTION] = Constants.T_ABOUT;
                EUi.iArrDlgData[EUi.DLG_P_TEXT] = Constants.T_ABOUT_TEXT;

                EUi.iArrDlgData[EUi.DLG_P_BUT_R_TXT] = Constants.T_BACK;
                EUi.iArrDlgData[EUi.DLG_P_BUT_L_TXT] = -1;

                EUi.iArrDlgData[EUi.DLG_P_BUT_L_ACT] = Constants.ACTION_NONE;
                EUi.iArrDlgData[EUi.DLG_P_BUT_R_ACT] = Constants.ACTION_BACK;
                EUi.iArrDlgData[EUi.DLG_P_UI] = Constants.UI_MENU_MAIN;
                break;

            case Constants.UI_DLG_HELP:
                EUi.iArrDlgData[EUi.DLG_P_CAPTION] = Constants.T_HELP;
                EUi.iArrDlgData[EUi.DLG_P_TEXT] = Constants.T_HELP_TEXT;

                EUi.iArrDlgData[EUi.DLG_P_BUT_L_TXT] = -1;
                EUi.iArrDlgData[EUi.DLG_P_BUT_R_TXT] = Constants.T_BACK;

                EUi.iArrDlgData[EUi.DLG_P_BUT_L_ACT] = Constants.ACTION_NONE;
                EUi.iArrDlgData[EUi.DLG_P_BUT_R_ACT] = Constants.ACTION_BACK;
                EUi.iArrDlgData[EUi.DLG_P_UI] = Constants.UI_MENU_MAIN;
                break;

            case Constants.UI_DLG_EXIT: //exit dialog
                EUi.iArrDlgData[EUi.DLG_P_CAPTION] = Constants.T_EXIT;
                EUi.iArrDlgData[EUi.DLG_P_TEXT] = Constants.T_EXIT_TEXT;

                EUi.iArrDlgData[EUi.DLG_P_BUT_L_TXT] = Constants.T_YES;
                EUi.iArrDlgData[EUi.DLG_P_BUT_R_TXT] = Constants.T_NO;

                EUi.iArrDlgData[EUi.DLG_P_BUT_L_ACT] = Constants.ACTION_EXIT;
                EUi.iArrDlgData[EUi.DLG_P_BUT_R_ACT] = Constants.ACTION_BACK;
                EUi.iArrDlgData[EUi.DLG_P_UI] = Constants.UI_MENU_MAIN;
                break;

            case Constants.UI_DLG_POLICY:
                EUi.iArrDlgData[EUi.DLG_P_CAPTION] = -1;
                EUi.iArrDlgData[EUi.DLG_P_TEXT] = Constants.T_IF_WITHOUT_JAD;

                EUi.iArrDlgData[EUi.DLG_P_BUT_L_TXT] = -1;
                EUi.iArrDlgData[EUi.DLG_P_BUT_R_TXT] = Constants.T_EXIT;

                EUi.iArrDlgData[EUi.DLG_P_BUT_L_ACT] = Constants.ACTION_NONE;
                EUi.iArrDlgData[EUi.DLG_P_BUT_R_ACT] = Constants.ACTION_EXIT;
                EUi.iArrDlgData[EUi.DLG_P_UI] = -1;
                break;

            case Constants.UI_DLG_ORDER: //sms demo dialog
                EUi.iArrDlgData[EUi.DLG_P_CAPTION] = -1;

                // When SMS ordering is on, the left button starts ACTION_SMS. Otherwise only a
                // back button is offered.
                if (GUtillSystem.onDemoSms) {
                    EUi.iArrDlgData[EUi.DLG_P_TEXT] = Constants.T_ORDER_FULL;

                    EUi.iArrDlgData[EUi.DLG_P_BUT_L_TXT] = Constants.T_YES;
                    EUi.iArrDlgData[EUi.DLG_P_BUT_R_TXT] = Constants.T_NO;
                    EUi.iArrDlgData[EUi.DLG_P_BUT_L_ACT] = Constants.ACTION_SMS;
                    EUi.iArrDlgData[EUi.DLG_P_BUT_R_ACT] = Constants.ACTION_BACK;
                } else {
                    EUi.iArrDlgData[EUi.DLG_P_TEXT] = Constants.T_ORDER_LOW;

                    EUi.iArrDlgData[EUi.DLG_P_BUT_L_TXT] = -1;
                    EUi.iArrDlgData[EUi.DLG_P_BUT_R_TXT] = Constants.T_BACK;
                    EUi.iArrDlgData[EUi.DLG_P_BUT_L_ACT] = Constants.ACTION_NONE;
                    EUi.iArrDlgData[EUi.DLG_P_BUT_R_ACT] = Constants.ACTION_BACK;
                }

                EUi.iArrDlgData[EUi.DLG_P_UI] = Constants.UI_MENU_MAIN;
                break;

            case Constants.UI_SLIDE_LOGO: //splash
                int iLength = 0;
                // Counts consecutive files named base + 0, base + 1 and so on until one is
                // missing. setLength(2) cuts the buffer back to a two-character base, so each pass
                // appends only the next index; with files at indices 0 and 1 only, iLength ends at
                // 2.
                StringBuffer recPath = new StringBuffer(Constants.FILENAME_SLIDE);

                //count splash images "/l0", "/l1", ...
                while (GUtillIo.fileExist(recPath.append(iLength).toString())) {
                    iLength++;
                    recPath.setLength(2);
                }

                // Leaves room for at least nine values, so the fixed slots 6 to 8 always fit; two
                // images give 9 and five give 11.
                iArr = new int[Math.max(iLength + 6, 9)];

                iArr[EUi.SLIDE_FIRST] = 1;
                iArr[EUi.SLIDE_COUNT] = iLength;
                iArr[EUi.SLIDE_ACTION] = Constants.ACTION_LOCK;

                /* Apply */
                iArr[EUi.SLIDE_UI_NEXT] = GUtillSystem.runFirst ? Constants.UI_MENU_LANGUAGE : (bIsSoundOn ? Constants.UI_DLG_SOUND : Constants.UI_MENU_MAIN);
                // The next UI was chosen from the flags as they stood: the language menu on first
                // run, otherwise the sound dialog when sound is on, else the main menu. Only
                // afterwards does first run force sound and vibration on.
                if (GUtillSystem.runFirst) {
                    bIsSoundOn = true;
                    bIsVibraOn = true;
                }

                iArr[EUi.SLIDE_IMG_TIME] = 2000;
                iArr[EUi.SLIDE_BACKCOLOR] = 0;
                iArr[6] = 0xFFFFFF;
                iArr[7] = 0xFFFFFF;
                iArr[8] = 0;
                break;
        }

        // Runs after every UI build, including dialogs and unknown ids.
        System.gc();

        return iArr;
    }
}
