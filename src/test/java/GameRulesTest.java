import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The five games' rules, on the field as EGame.start prepares it. */
public class GameRulesTest {

    @Before
    public void clearFieldAndKeys() {
        GameField.clear();
        for (int i = 0; i < E.kStates.length; i++) {
            E.kStates[i] = false;
        }
    }

    private static int countFull(int from, int to) {
        int count = 0;
        for (int i = from; i < to; i++) {
            if (GameField.get(i) == GameField.FULL) {
                count++;
            }
        }
        return count;
    }

    private static void landFigure(GameLogic logic) {
        for (int i = 0; i < 30 && countFull(0, 190) == 0; i++) {
            logic.updateState();
        }
    }

    @Test
    public void tetrisClearsAFullLineScoresAndDropsTheRest() {
        GameLogicTetris logic = new GameLogicTetris();
        logic.updateLevel(1);
        for (int x = 0; x < 10; x++) {
            GameField.set(x, 19, GameField.FULL);
        }
        landFigure(logic);
        assertEquals(4, countFull(0, 190));
        for (int i = 0; i < 10 && logic.score == 0; i++) {
            logic.updateEvent();
        }
        assertEquals(100, logic.score);
        // the full line is gone and the landed figure moved down into its row
        assertEquals(4, countFull(0, 200));
        assertTrue(countFull(190, 200) > 0);
    }

    @Test
    public void tetrisShowsTheNextFigureAndEndsWhenAFigureCannotEnter() {
        GameLogicTetris logic = new GameLogicTetris();
        logic.updateLevel(1);
        logic.updateState();
        int shown = 0;
        for (int i = 0; i < GameLogic.INFO_LEN; i++) {
            shown += logic.info[i] ? 1 : 0;
        }
        assertEquals(4, shown);

        GameField.clear();
        logic.updateLevel(1);
        for (int x = 0; x < 10; x++) {
            GameField.set(x, 0, GameField.FULL);
        }
        for (int i = 0; i < 10 && !logic.gameover; i++) {
            logic.updateState();
        }
        assertTrue(logic.gameover);
    }

    @Test(timeout = 5000)
    public void tetrisLevelFourStartsWithAFullishRowAndAHalfRowAboveIt() {
        GameLogicTetris logic = new GameLogicTetris();
        boolean halfRow = false;
        for (int i = 0; i < 30; i++) {
            GameField.clear();
            logic.updateLevel(4);
            assertEquals(0, countFull(0, 180));
            assertTrue(countFull(180, 190) <= 5);
            assertTrue(countFull(190, 200) < 10);
            halfRow |= countFull(180, 190) > 0;
        }
        assertTrue(halfRow);
    }

    @Test
    public void aTapOnTheFallingTetrisFigureTurnsItAndBesideItMovesOrDropsIt() throws Exception {
        GameLogicTetris logic = new GameLogicTetris();
        logic.updateLevel(1);
        // the T of figure 6 pointing left; its first two bricks are in one column
        Phone.setField(logic, "iFigureNext", Integer.valueOf(6));
        Phone.setField(logic, "iStateNext", Integer.valueOf(2));
        for (int i = 0; i < 4; i++) {
            logic.updateState();
        }
        EGame.logic = logic;
        EGame.bGameLast = Constants.GAME_TETRIS;
        EGame.iStateCur = Constants.STATE_PAUSE;
        GUtillScreen.w = 176;
        GUtillScreen.w2 = 88;
        GUtillScreen.h = 220;
        EGameView.iBrickW = EGameView.iBrickH = 8;
        EGameView.iFieldWidth = 80;
        Phone.setField(EGameView.class, "iInfoLeft", Integer.valueOf(100));
        int left = 80, right = 0, bottom = 0;
        for (int i = 0; i < 4; i++) {
            int[] pos = EGameView.getBrickPos(logic.figure_pos[i]);
            left = Math.min(left, pos[0]);
            right = Math.max(right, pos[0] + 8);
            bottom = Math.max(bottom, pos[1] + 8);
            assertEquals("brick " + i, 7, tapKey(pos[0] + 4, pos[1] + 4));
        }
        assertEquals(6, tapKey(left - 2, bottom - 4));
        assertEquals(8, tapKey(right + 2, bottom - 4));
        assertEquals(10, tapKey(left + 4, bottom + 2));
    }

    /** Taps the game screen; returns the one key that EGame.update pressed for it. */
    private static int tapKey(int x, int y) {
        for (int i = 0; i < E.kStates.length; i++) {
            E.kStates[i] = false;
        }
        E.pPos[0] = x;
        E.pPos[1] = y;
        EGame.update();
        int key = -1;
        for (int i = 0; i < E.kStates.length; i++) {
            if (E.kStates[i]) {
                assertEquals(-1, key);
                key = i;
            }
        }
        return key;
    }

    @Test
    public void snakeGrowsWhenItEatsAndLosesALifeAtTheWall() throws Exception {
        GameLogicSnake logic = new GameLogicSnake();
        logic.updateLevel(1);
        logic.active = true;
        // food in the corner, off the snake's way up from the bottom row
        Phone.setField(logic, "iFood", Integer.valueOf(0));
        for (int i = 0; i < 3; i++) {
            logic.updateState();
        }
        int head = logic.figure_pos[0];
        Phone.setField(logic, "iFood", Integer.valueOf(head - 10));
        logic.updateState();
        assertEquals(20, logic.score);
        assertEquals(head - 10, logic.figure_pos[0]);
        Phone.setField(logic, "iFood", Integer.valueOf(0));
        logic.updateState();
        int length = 0;
        for (int i = 0; i < logic.figure_pos.length; i++) {
            length += logic.figure_pos[i] >= 0 ? 1 : 0;
        }
        assertEquals(5, length);

        assertTrue(logic.info[4]);
        for (int i = 0; i < 20 && logic.active; i++) {
            logic.updateState();
        }
        assertFalse(logic.active);
        assertFalse(logic.info[4]);
        assertTrue(logic.info[8]);
    }

    @Test
    public void arcanoidBallBreaksABlockAndBouncesBack() throws Exception {
        GameLogicArcanoid logic = new GameLogicArcanoid();
        logic.updateLevel(1);
        short[] ball = (short[]) Phone.field(logic, "sBallPos");
        GameField.set(ball[0], ball[1] - 1, GameField.FULL);
        E.kStates[7] = true;
        logic.updateEvent();
        E.kStates[7] = false;
        int row = ball[1];
        logic.updateState();
        assertEquals(10, logic.score);
        assertEquals(row + 1, ball[1]);
    }

    @Test
    public void shooterBulletRemovesABlock() {
        GameLogicShooter logic = new GameLogicShooter();
        logic.updateLevel(1);
        int block = logic.figure_pos[0] - 30;
        GameField.set(block, GameField.FULL);
        E.kStates[7] = true;
        logic.updateEvent();
        E.kStates[7] = false;
        logic.updateEvent();
        assertEquals(1, logic.score);
        assertEquals(GameField.EMPTY, GameField.get(block));
    }

    @Test
    public void shooterLosesALifeWhenABlockReachesThePlayersRow() {
        GameLogicShooter logic = new GameLogicShooter();
        logic.updateLevel(1);
        logic.active = true;
        // the first cell of the row above the player's row, 190..199
        GameField.set(180, GameField.FULL);
        logic.updateState();
        assertFalse(logic.info[4]);
        assertEquals(GameField.EMPTY, GameField.get(190));
    }

    @Test
    public void tennisBallBouncesOffARacketAndIsLostBesideIt() throws Exception {
        GameLogicTennis logic = new GameLogicTennis();
        logic.updateLevel(1);
        logic.active = true;
        short[] ball = (short[]) Phone.field(logic, "sBallPos");
        ball[0] = 4;
        ball[1] = 1;
        logic.updateState();
        assertEquals(10, logic.score);
        assertEquals(2, ball[1]);

        ball[0] = 9;
        ball[1] = 1;
        Phone.setField(logic, "bStepV", Byte.valueOf((byte) 2));
        logic.updateState();
        assertEquals(10, logic.score);
        assertFalse(logic.info[4]);
    }
}
