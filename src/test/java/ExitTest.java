import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitSavesSettingsHighScoresAndTheRunningGameForTheNextStart() throws Exception {
        Phone.startToMenu();
        Phone.key(Phone.SELECT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_GAME, 2000));
        Phone.keys(Phone.DOWN, 3);
        Phone.key(Phone.SELECT);
        assertTrue(EGame.logic instanceof GameLogicTetris);
        EGame.logic.score = 500;
        Thread.sleep(100);
        assertEquals(500, EGame.iArrHighScore[Constants.GAME_TETRIS]);
        assertEquals(500, EGame.iHighscore);

        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_MAIN, 2000));
        Phone.key(Phone.SOFT_RIGHT);
        assertTrue(Phone.waitUntilUi(Constants.UI_DLG_EXIT, 2000));
        Phone.key(Phone.SOFT_LEFT);
        long end = System.currentTimeMillis() + 5000;
        while (GUtillIo.getRsData("retro.games.alex.kipar.game") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull(GUtillIo.getRsData("retro.games.alex.kipar.game"));

        // what the next start loads
        EGame.iArrHighScore[Constants.GAME_TETRIS] = 0;
        EGame.iStateCur = Constants.STATE_OPENING;
        EGame.logic = null;
        E.bIsGameWas = false;
        E.bIsSoundOn = true;
        E.updateAction(Constants.ACTION_LANG, 1);
        GUtillSystem.load();
        assertEquals(500, EGame.iArrHighScore[Constants.GAME_TETRIS]);
        assertFalse(E.bIsSoundOn);
        assertEquals(0, Gr2DText.getLangCur());
        assertFalse(GUtillSystem.runFirst);
        assertTrue(E.bIsGameWas);
        assertTrue(EGame.logic instanceof GameLogicTetris);
        assertEquals(500, EGame.logic.score);

        // saved during the fill after a game over: the same game starts again from the menu
        EGame.iStateCur = Constants.STATE_CLOSING;
        EGame.save();
        EGame.logic = null;
        EGame.load();
        E.updateAction(Constants.ACTION_GAME_START, -1);
        assertEquals(Constants.STATE_GAME, EGame.iStateCur);
        assertTrue(EGame.logic instanceof GameLogicTetris);
    }
}
