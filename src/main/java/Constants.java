/**
 * Central table of compile-time constants shared across the program, with no behaviour of its own.
 * It holds resource paths, sub-image indices, game ids and field size, level and speed caps, state
 * ids, timing tables, text ids, screen ids, action codes and availability codes. Many groups are
 * deliberately parallel: game ids index the rows of GAME_DELAY and line up with the game-name text
 * ids. The ITEM_* indices select rows of dMenuItem, whose cells are themselves other constants
 * from this class, so renumbering one group means checking every table that stores its values.
 */
public final class Constants {
    public static final String CM_GAME = "/frm";      // Game

    // IMAGES
    // IDs of images
    public static final String IMG_HEADER = "/uih";       // Header
    public static final String IMG_ARROWS = "/uia";       // Arrows
    public static final String IMG_BACKGROUND = "/uib";   // Background

    public static final String TEXT_FILE = "/tt";         // Text file
    public static final String TEXT_FONT = "/tf";         // Font file

    /**
     * SOUND_FILES holds a single resource path; its position is the index used to pair it with
     * SOUND_LOOP.
     */
    public static final String[] SOUND_FILES = {          // IDs for sound files
            "/Tetris"
    };
    /**
     * One entry, matching the one entry in SOUND_FILES, so both arrays must grow together when a
     * sound is added.
     */
    public static final int[] SOUND_LOOP = {666};
    public static final int G_OFFSET = 2;                 // Game offset

    /**
     * The SUB_* indices run contiguously from 0 to 28 with no gaps or repeats, so a new sub-image
     * appended after SUB_PAUSE takes 29.
     */
    public static final int SUB_BRICK_EMPTY = 0;         // Bricks and borders
    public static final int SUB_BRICK_FULL = 1;
    public static final int SUB_BORDER_DOWN_LEFT = 2;
    public static final int SUB_BORDER_UP = 3;
    public static final int SUB_BORDER_DOWN = 4;
    public static final int SUB_BORDER_DOWN_RIGHT = 5;

    public static final int SUB_BORDER_UP_LEFT = 6;
    public static final int SUB_BORDER_UP_RIGHT = 7;
    public static final int SUB_BORDER_RIGHT = 8;

    public static final int SUB_TEXT_SPEED = 9;         // Text area
    public static final int SUB_TEXT_SCORE = 10;
    public static final int SUB_TEXT_LEVEL = 11;
    public static final int SUB_TEXT_PAUSE = 12;
    public static final int SUB_TEXT_HISCORE = 13;
    /**
     * The digit indices are consecutive, so a digit d maps to SUB_NUMBER_0 + d; for example 7
     * gives 14 + 7 = 21, which is SUB_NUMBER_7.
     */
    public static final int SUB_NUMBER_0 = 14;        // Numbers
    public static final int SUB_NUMBER_1 = 15;
    public static final int SUB_NUMBER_2 = 16;
    public static final int SUB_NUMBER_3 = 17;
    public static final int SUB_NUMBER_4 = 18;
    public static final int SUB_NUMBER_5 = 19;
    public static final int SUB_NUMBER_6 = 20;
    public static final int SUB_NUMBER_7 = 21;
    public static final int SUB_NUMBER_8 = 22;
    public static final int SUB_NUMBER_9 = 23;
    public static final int SUB_NUMBER_EMPTY = 24;

    public static final int SUB_GRADIENT = 25;
    public static final int SUB_MENU = 26;          //Menu icons
    public static final int SUB_PLAY = 27;          //Play icons
    public static final int SUB_PAUSE = 28;          // Pause icons


    /**
     * Game ids run 0 to 4, and GAME_COUNT equals the number of ids, so it can serve as an
     * exclusive upper bound when cycling through games.
     */
    public static final byte GAME_TETRIS = 0;           // Games
    public static final byte GAME_SNAKE = 1;
    public static final byte GAME_ARCANOID = 2;
    public static final byte GAME_SHOOTER = 3;
    public static final byte GAME_TENNIS = 4;
    public static final byte GAME_COUNT = 5;

    public static final byte GAME_W = 10;       // Game field size
    public static final byte GAME_H = 20;

    /**
     * Each GAME_DELAY row has exactly 15 entries, the same as LEVEL_MAX and SPEED_MAX, so these
     * caps and the row length must change together.
     */
    public static final byte LEVEL_MAX = 15;        // Game levels
    public static final byte SPEED_MAX = 15;


    /**
     * State ids are distinct ints from 0 to 3.
     */
    public static final int STATE_GAME = 0;     // Game states
    public static final int STATE_PAUSE = 1;    // Pause
    public static final int STATE_OPENING = 2;  // Slide show
    public static final int STATE_CLOSING = 3;  // Exit

    /**
     * DELAY_STATE_MAX is 700 and DELAY_DECR is 40; stepping down by 40 from 700 does not land
     * exactly on zero (700 = 17 × 40 + 20).
     */
    public static final int BLINK_DELAY = 100;      // For slide show delays
    public static final int DELAY_STATE_MAX = 700;
    public static final int DELAY_DECR = 40;        //Step in millis
    public static final int DELAY_STATE_TO_EVENT = 3;   //tics to another effect

    /**
     * GRADIENT_TOP and GRADIENT_BOTTOM both have three components, each in the range 0 to 255, so
     * they can be paired index by index.
     */
    public static final int[] GRADIENT_TOP = new int[]{
            243, 221, 159
    };
    public static final int[] GRADIENT_BOTTOM = new int[]{
            190, 174, 129
    };
    /**
     * Rows follow the GAME_* order, so GAME_ARCANOID (2) selects the third row. Every row strictly
     * decreases from left to right; for example, the Arcanoid row falls from 200 to 30. The
     * Tetris, Snake and Tennis rows hold identical values.
     */
    public static final int[][] GAME_DELAY = new int[][]{
            {500, 450, 400, 370, 340, 300, 270, 240, 210, 180, 170, 160, 150, 140, 120},       //Tetris
            {500, 450, 400, 370, 340, 300, 270, 240, 210, 180, 170, 160, 150, 140, 120},       //Snake
            {200, 180, 160, 140, 120, 100, 80, 70, 60, 55, 50, 45, 40, 35, 30},    //Arcanoid
            {800, 725, 650, 575, 500, 425, 375, 325, 275, 250, 225, 200, 180, 160, 150},              //Shooter
            {500, 450, 400, 370, 340, 300, 270, 240, 210, 180, 170, 160, 150, 140, 120},          //Tennis
    };

    // Words for IDs
    public static final short CHAR_VERSION = -3;
    /**
     * CHAR_* ids are negative (-3 to -6), so they cannot collide with the T_* text ids, which are
     * all 0 or greater.
     */
    public static final short CHAR_SMS_TEXT = -4;
    public static final short CHAR_SMS_NUMBER = -5;
    public static final short CHAR_SMS_CODE = -6;

    // WORDS IDs
    public static final short T_CONTINUE = 0;
    public static final short T_NEW_GAME = 1;
    public static final short T_OPTIONS = 2;
    public static final short T_MORE_GAMES = 3;
    public static final short T_ABOUT = 4;
    public static final short T_EXIT = 5;


    /**
     * T_* text ids run contiguously from 0 to 34, so a new text id appended after T_PRESS_5 takes
     * 35.
     */
    public static final short T_GAME = 6;
    /**
     * The game-name ids 7 to 11 follow the same order as GAME_* 0 to 4, so T_TETRIS + game id
     * gives the name; for example, GAME_SHOOTER (3) gives 10, which is T_SHOOTER.
     */
    public static final short T_TETRIS = 7;
    public static final short T_SNAKE = 8;
    public static final short T_ARCANOID = 9;
    public static final short T_SHOOTER = 10;
    public static final short T_TENNIS = 11;
    public static final short T_LEVEL = 12;
    public static final short T_SPEED = 13;
    public static final short T_START = 14;

    public static final short T_SOUND = 15;
    /**
     * T_ON and T_OFF make up row PARAM_TXT_ONOFF of dMenuItemParamText.
     */
    public static final short T_ON = 16;
    public static final short T_OFF = 17;

    public static final short T_YES = 18;
    public static final short T_NO = 19;
    public static final short T_SELECT = 20;

    public static final short T_ABOUT_TEXT = 21;
    public static final short T_SOUND_TEXT = 22;
    public static final short T_EXIT_TEXT = 23;
    public static final short T_HELP_TEXT = 24;

    public static final short T_ORDER_FULL = 25;
    public static final short T_ORDER_LOW = 26;

    public static final short T_LANGUAGE = 27;
    public static final short T_DELIMITER = 28;
    public static final short T_BACK = 29;

    public static final short T_IF_WITHOUT_JAD = 30;
    public static final short T_HELP = 31;
    public static final short T_ORDER = 32;
    public static final short T_VIBRA = 33;

    public static final short T_PRESS_5 = 34;

    public static final String FILENAME_SLIDE = "/l";     //File with logo slide show
    
    public static final int COLOR_ITEM_CURRENT = 0xf3b198;

    // UI TYPES
    public static final int[] UI_TYPE = {       //Text align
            3,
            9,
            10,
            11,
    };

    /**
     * These two are negative, which keeps them apart from the screen ids below, all of which are 0
     * or greater.
     */
    public static final byte UI_UPDATE_MENU = -2;
    public static final byte UI_GAME = -1;

    // Screen IDs
    public static final byte UI_MENU_MAIN = 0;      // Main menu
    /**
     * Screen ids run 0 to 10 and appear in column 3 of dMenuItem as the screen a menu item opens.
     */
    public static final byte UI_MENU_OPTIONS = 1;   // Options
    public static final byte UI_MENU_GAME = 2;      // Game menu
    public static final byte UI_MENU_LANGUAGE = 3;  // Language
    public static final byte UI_DLG_SOUND = 4;      // Dialog sound
    public static final byte UI_DLG_ABOUT = 5;      // About dialog
    public static final byte UI_DLG_HELP = 6;
    public static final byte UI_DLG_EXIT = 7;
    public static final byte UI_DLG_POLICY = 8;
    public static final byte UI_DLG_ORDER = 9;
    public static final byte UI_SLIDE_LOGO = 10;    // Logo slide show

    // Actions
    public static final byte ACTION_EXIT = -3;           // Cancel actions
    /**
     * These action codes are negative. ACTION_NONE's value, -1, is also what dMenuItem stores in
     * its action column for items that only open a screen.
     */
    public static final byte ACTION_BACK = -2;           // back to last menu
    public static final byte ACTION_NONE = -1;           // No actions

    public static final byte ACTION_GAME_START = 0;
    public static final byte ACTION_GAME_CONTINUE = 1;
    public static final byte ACTION_SOUND = 2;
    public static final byte ACTION_VIBRA = 3;
    public static final byte ACTION_LANG = 4;
    public static final byte ACTION_GAME_TYPE = 5;
    public static final byte ACTION_GAME_LEVEL = 6;
    public static final byte ACTION_GAME_SPEED = 7;

    public static final byte ACTION_SOUND_PLAY = 8;
    public static final byte ACTION_VIBRA_PLAY = 9;


    public static final byte ACTION_MENU = 10;           //select item in current menu
    public static final byte ACTION_SLEEP = 12;
    public static final byte ACTION_WAKE = 13;

    public static final byte ACTION_URL = 14;           //get URL with parameters
    public static final byte ACTION_ORDER = 15;
    public static final byte ACTION_SMS = 16;

    public static final byte ACTION_LOCK = 17;


    // Availability
    public static final byte AVAILABLE_NONE = -1;
    /**
     * Availability codes fill column 1 of dMenuItem; AVAILABLE_NONE is the only negative one.
     */
    public static final byte AVAILABLE_ALWAYS = 0;
    public static final byte AVAILABLE_GAME_IS = 1;
    public static final byte AVAILABLE_GAME_WAS = 2;
    public static final byte AVAILABLE_ON_URL = 3;
    public static final byte AVAILABLE_DEMO = 4;
    public static final byte AVAILABLE_DEMO_NOT = 5;
    public static final byte AVAILABLE_ON_SMS = 6;


    /**
     * PARAM_TXT_* values are row indices into dMenuItemParamText and are stored in column 5 of
     * dMenuItem.
     */
    public static final int PARAM_TXT_ONOFF = 0;
    public static final int PARAM_TXT_GAMETYPE = 1;

    public static final int PARAM_INT_NUMBER = 0;

    /**
     * Row 0 holds the on/off labels and row 1 holds the game names in GAME_* order, so a row
     * paired with a current value picks its label; for example, row 1 at index 2 gives T_ARCANOID.
     */
    public static int[][] dMenuItemParamText = new int[][]{
            new int[]{T_ON, T_OFF},
            new int[]{T_TETRIS, T_SNAKE, T_ARCANOID, T_SHOOTER, T_TENNIS},
    };
    /**
     * ITEM_* values are row indices into dMenuItem, from 0 to 14, matching its 15 rows in order.
     */
    public final static int ITEM_CONTINUE = 0;
    public final static int ITEM_GAME_NEW = 1;
    public final static int ITEM_OPTIONS = 2;
    public final static int ITEM_ORDER = 3;
    public final static int ITEM_MORE_GAMES = 4;
    public final static int ITEM_HELP = 5;
    public final static int ITEM_ABOUT = 6;
    public static final int ITEM_SOUND = 7;
    public static final int ITEM_VIBRA = 8;
    public static final int ITEM_LANGUAGE = 9;
    public static final int ITEM_GAME = 10;
    public static final int ITEM_LEVEL = 11;
    public static final int ITEM_SPEED = 12;
    public static final int ITEM_START = 13;
    public static final int ITEM_LANGUAGE_X = 14;


    /**
     * Each row is {text id, availability, action, target screen, kind, parameter, last}. In every
     * row except the last, exactly one of action and target screen is -1. Kind 2 rows store a
     * PARAM_TXT_* row in the parameter column. Kind 1 rows (level, speed) store a cap from
     * LEVEL_MAX or SPEED_MAX there, plus 1 in the last column. Kind 0 rows have -1 in both
     * trailing columns. The final row repeats the language entry but holds a literal 4 as its
     * target screen and 0 as its parameter.
     */
    public static final int[][] dMenuItem = new int[][]{
            new int[]{T_CONTINUE, AVAILABLE_GAME_WAS, ACTION_GAME_CONTINUE, -1, 0, -1, -1},
            new int[]{T_NEW_GAME, AVAILABLE_ALWAYS, -1, UI_MENU_GAME, 0, -1, -1},
            new int[]{T_OPTIONS, AVAILABLE_ALWAYS, -1, UI_MENU_OPTIONS, 0, -1, -1},
            new int[]{T_ORDER, AVAILABLE_ON_SMS, -1, UI_DLG_ORDER, 0, -1, -1},
            new int[]{T_MORE_GAMES, AVAILABLE_ON_URL, ACTION_URL, -1, 0, -1, -1},
            new int[]{T_HELP, AVAILABLE_ALWAYS, -1, UI_DLG_HELP, 0, -1, -1},
            new int[]{T_ABOUT, AVAILABLE_ALWAYS, -1, UI_DLG_ABOUT, 0, -1, -1},

            new int[]{T_SOUND, AVAILABLE_DEMO_NOT, ACTION_SOUND, -1, 2, PARAM_TXT_ONOFF, 0},  //on/off
            new int[]{T_VIBRA, AVAILABLE_DEMO_NOT, ACTION_VIBRA, -1, 2, PARAM_TXT_ONOFF, 0},  //on/off
            new int[]{T_LANGUAGE, AVAILABLE_ALWAYS, ACTION_LANG, -1, 3, -1, 0},    //Language
            new int[]{T_GAME, AVAILABLE_ALWAYS, ACTION_GAME_TYPE, -1, 2, PARAM_TXT_GAMETYPE, 0},    //type
            new int[]{T_LEVEL, AVAILABLE_ALWAYS, ACTION_GAME_LEVEL, -1, 1, LEVEL_MAX, 1},    //level
            new int[]{T_SPEED, AVAILABLE_ALWAYS, ACTION_GAME_SPEED, -1, 1, SPEED_MAX, 1},  //speed
            new int[]{T_START, AVAILABLE_ALWAYS, ACTION_GAME_START, -1, 0, -1, -1},  //start

            new int[]{T_LANGUAGE, AVAILABLE_ALWAYS, ACTION_LANG, 4, 3, 0, 0},    //Language
    };


}
