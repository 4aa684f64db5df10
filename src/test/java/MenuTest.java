import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each test starts and ends on the main menu, its cursor on New game. */
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.startToMenu();
    }

    @Test
    public void gameMenuStartsTheChosenGameThatPausesLeavesAndContinues() throws Exception {
        Phone.key(Phone.SELECT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_GAME, 2000));
        Phone.keys(Phone.RIGHT, 2);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        Phone.keys(Phone.RIGHT, 2);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertTrue(EGame.logic instanceof GameLogicArcanoid);
        assertEquals(2, EGame.iLevel);
        assertEquals(3, EGame.iSpeed);
        assertEquals(Constants.GAME_DELAY[Constants.GAME_ARCANOID][2], EGame.iDelayUpdateState);

        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(Constants.STATE_PAUSE, EGame.iStateCur);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(Constants.STATE_GAME, EGame.iStateCur);

        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_MAIN, 2000));
        assertTrue(E.bIsGameWas);
        assertEquals(Integer.valueOf(7), Phone.field(EUi.class, "iMenuItemCount"));
        Phone.key(Phone.UP);
        Phone.key(Phone.SELECT);
        assertFalse(E.bIsGameWas);
        assertEquals(Constants.STATE_GAME, EGame.iStateCur);

        // speed up, then game over
        EGame.logic.gameup = true;
        Thread.sleep(100);
        assertEquals(4, EGame.iSpeed);
        EGame.logic.gameover = true;
        Thread.sleep(100);
        assertEquals(Constants.STATE_CLOSING, EGame.iStateCur);

        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_MAIN, 2000));
    }

    @Test
    public void optionsToggleSoundVibrationAndStepTheLanguage() throws Exception {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_OPTIONS, 2000));
        boolean sound = E.bIsSoundOn;
        Phone.key(Phone.SELECT);
        assertEquals(!sound, E.bIsSoundOn);
        Phone.key(Phone.SELECT);
        assertEquals(sound, E.bIsSoundOn);

        Phone.key(Phone.DOWN);
        boolean vibra = E.bIsVibraOn;
        Phone.key(Phone.RIGHT);
        assertEquals(!vibra, E.bIsVibraOn);

        Phone.key(Phone.DOWN);
        int lang = Gr2DText.getLangCur();
        Phone.key(Phone.SELECT);
        assertEquals(1 - lang, Gr2DText.getLangCur());
        Phone.key(Phone.LEFT);
        assertEquals(lang, Gr2DText.getLangCur());

        Phone.key(Phone.SOFT_RIGHT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_MAIN, 2000));
        Phone.key(Phone.UP);
    }

    @Test
    public void helpScrollsItsTextAndAboutClosesBackToTheMenu() throws Exception {
        Phone.keys(Phone.DOWN, 4);
        Phone.key(Phone.SELECT);
        assertTrue(Phone.waitUntilUi(Constants.UI_DLG_HELP, 2000));
        Phone.key(Phone.DOWN);
        assertEquals(Integer.valueOf(2), Phone.field(EUi.class, "iTextLineCur"));
        Phone.key(Phone.UP);
        assertEquals(Integer.valueOf(1), Phone.field(EUi.class, "iTextLineCur"));
        Phone.key(Phone.SOFT_RIGHT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_MAIN, 2000));

        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertTrue(Phone.waitUntilUi(Constants.UI_DLG_ABOUT, 2000));
        Phone.key(Phone.SOFT_RIGHT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_MAIN, 2000));
        Phone.keys(Phone.UP, 5);
    }

    @Test
    public void leavingTheAppPausesItsScreenAndReturningResumesIt() throws Exception {
        Phone.canvas.hideNotify();
        assertEquals(-1, EUi.getUiId());
        Phone.key(Phone.DOWN);
        Phone.canvas.showNotify();
        assertEquals(Constants.UI_MENU_MAIN, EUi.getUiId());
        Phone.key(Phone.SELECT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_GAME, 2000));
        Phone.key(Phone.SOFT_RIGHT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_MAIN, 2000));
    }
}
