/*
 * Draws the game screen. init builds one background image holding the gradient, the field border,
 * the empty brick grid and the empty number slots. Each frame, render draws on top of it the
 * field's filled bricks, the labels, four numbers, the preview grid, the buttons, the active
 * figure and the fill sweep. The layout values that init works out from sub-image sizes and the
 * GameField dimensions are also used by EGame, through getBrickPos, infoPressed and iFieldWidth,
 * to map touches. fill and disableFill control a sweep along GameField.fill that render advances
 * by STEP_PER_ONE cells per frame, and EGame watches bIsOnFill to know when it ends.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EGameView {
    /**
     * Set in createBack to the field's right border x plus 6 px; EGame treats touches with larger
     * x as outside the field.
     */
    public static int iFieldWidth;

    /**
     * All three margins are 0, so they appear in the formulas without moving anything.
     */
    private static final int iTopSpace = 0;
    private static final int iLeftSpace = 0;
    private static final int iRightSpace = 0;
    private static final int NUMBER_FIELD_LEN = 5;

    /**
     * Size of one brick sprite, used for the main field and the preview grid alike.
     */
    public static int iBrickW, iBrickH;
    /**
     * iFieldRight is the screen width minus one brick and 2 px, not the grid's edge. It serves as
     * the right alignment line for the side panel.
     */
    private static int iFieldTop, iFieldLeft, iFieldRight, iFieldBottom;
    private static int iInfoTop, iInfoLeft, iNumberLeft;
    /* Fill */
    private static int iFillIndex = -1;
    /**
     * +1 sweeps forward setting cells, -1 sweeps backward clearing them.
     */
    private static int iFillStep = 0;
    private static final int STEP_PER_ONE = 3;

    public static boolean bIsOnFill = false;
    /**
     * Blink phases are counted from this time, set in init.
     */
    private static long lBlinkTime = 0;
    private static boolean bBlinkShow = true;
    /**
     * Per-cell flags set by the sweep and indexed by field cell. The array stays empty until init
     * sizes it to GameField.size.
     */
    private static boolean[] bArrFill = new boolean[0];
    /* Pos */
    public static final int HIGHSCORE = 0;
    public static final int SCORE = 1;
    public static final int SPEED = 2;
    public static final int LEVEL = 3;
    public static final int STATE = 4;
    private static final int[] iArrNumberY = new int[4];
    private static final int[] iArrTextY = new int[5];
    private static final int[] iArrTextX = new int[5];
    private static final short[] sArrTextId = new short[]{13, 10, 9, 11, 12};
    /**
     * Label display mode: 0 hidden, 1 always shown, 2 shown only in the blink-show phase. STATE
     * starts hidden.
     */
    private static final byte[] bArrTextState= new byte[]{1, 1, 1, 1, 0};
    /**
     * Holds, in order, the button row y, the left button x and the right button x.
     */
    private static final int[] iArrBtnPos = new int[3];
    /* Back */
    private static Image IBack = null;
    private static Graphics GBack = null;

    /**
     * Brick and corner sizes must be read before createPos and createBack, which use them.
     * createPos must precede createBack, which draws number slots at iArrNumberY and iNumberLeft.
     * The grid starts where the top-left corner sprite ends, since that sprite is drawn at 0,0.
     */
    public static final void init(){
        bArrFill = new boolean[GameField.size];
        iBrickW = Gr2DFrame.getSubImageW(Constants.SUB_BRICK_FULL);
        iBrickH = Gr2DFrame.getSubImageH(Constants.SUB_BRICK_FULL);
        iFieldLeft = Gr2DFrame.getSubImageW(Constants.SUB_BORDER_UP_LEFT);
        iFieldTop = Gr2DFrame.getSubImageH(Constants.SUB_BORDER_UP_LEFT);
        iFieldRight = GUtillScreen.w - iBrickW - 2;
        iFieldBottom = iFieldTop + GameField.height * iBrickH;
        lBlinkTime = System.currentTimeMillis();
        createPos();
        createBack();
    }

    /**
     * A full fill walks from index 0 upward, turning cells on. An empty fill walks down from
     * GameField.last, turning them off.
     */
    public static final void fill(boolean full){
        if(full){
            iFillIndex = 0;
            iFillStep = 1;
        }else{
            iFillIndex = GameField.last;
            iFillStep = -1;
        }
        bIsOnFill = true;
    }

    /**
     * Stops any sweep at once and clears every flag, so no filled bricks remain when a new game
     * starts.
     */
    public static final void disableFill(){
        for(int i = 0; i < GameField.size; i++)
            bArrFill[i] = false;
        bIsOnFill = false;
    }

    public static final void render(GameLogic model){
        // The parity of whole BLINK_DELAY periods since init picks the phase. With a 250 ms
        // period, 600 ms gives 2 (hidden) and 800 ms gives 3 (shown).
        int blinkTimes = (int)(System.currentTimeMillis() - lBlinkTime) / Constants.BLINK_DELAY;
        bBlinkShow = blinkTimes % 2 == 1;
        /* Render back */
        Gr2D.saveClip();
        // The clip is widened to the full screen for the background, then restored so the caller's
        // clip applies to everything after it.
        Gr2D.setClip(0, 0, GUtillScreen.w, GUtillScreen.h);
        Gr2D.renderImage(IBack, 0, 0, 20);
        Gr2D.restoreClip();
        /* Render bricks of game field */
        renderField();
        /* Render text */
        for(int i = 0; i < 5; i++)
        if(bArrTextState[i] == 1)
            Gr2DFrame.renderSubImage(sArrTextId[i], iArrTextX[i], iArrTextY[i], 20);
        else
        if(bArrTextState[i] == 2 && bBlinkShow)
            Gr2DFrame.renderSubImage(sArrTextId[i], iArrTextX[i], iArrTextY[i], 20);
        /* Render score */
        renderNumberField(HIGHSCORE, EGame.iHighscore);
        renderNumberField(SCORE, model.score);
        renderNumberField(SPEED, EGame.iSpeed);
        renderNumberField(LEVEL, EGame.iLevel);
        /* Render preview figure */
        renderInfoField(model.info);
        renderButtons();
        /* Render bricks for active game */
        int[] figure_pos = model.figure_pos;
        byte[] figure_elem = model.figure_elem;
        int len = model.figure_pos.length;
        int[] pos = new int[2];
        for(int i = 0; i < len; i++){
            if(figure_pos[i] >= 0
            && figure_pos[i] < GameField.size){
            if(figure_elem[i] == GameField.FULL
            || (figure_elem[i] == GameField.BLINK && bBlinkShow)){
                getFieldPos(iFieldTop,
                            iFieldLeft
                            , GameField.width
                            , figure_pos[i]
                            , pos);
                Gr2DFrame.renderSubImage(Constants.SUB_BRICK_FULL, pos[0], pos[1], 20);
            }}
        }
        /* Render fill bricks */
        if(bIsOnFill){
            // Moves the sweep up to three cells per frame. A forward sweep from 0 sets fill[0],
            // fill[1] and fill[2] and leaves iFillIndex at 3. Reaching -1 or size ends it and
            // resets the index.
            for(int i = 0; i < STEP_PER_ONE; i++){
                int index = GameField.fill[iFillIndex];
                bArrFill[index] = iFillStep == 1;
                iFillIndex += iFillStep;
                if(iFillIndex == -1 || iFillIndex == GameField.size){
                    bIsOnFill = false;
                    iFillIndex = -1;
                    break;
                }
            }
        }
        // Every cell flagged by the sweep is drawn as a full brick over the field and figure.
        for(int i = 0; i < GameField.size; i++){
            if(bArrFill[GameField.fill[i]]){
                getFieldPos(iFieldTop,
                            iFieldLeft
                            , GameField.width
                            , GameField.fill[i]
                            , pos);
                Gr2DFrame.renderSubImage(Constants.SUB_BRICK_FULL, pos[0], pos[1], 20);
            }
        }
        // The prompt appears only when the logic is inactive and no sweep is running.
        if(!model.active && !bIsOnFill)
            Gr2DText.renderTextLine(Constants.T_PRESS_5, 40, GUtillScreen.h2, Gr2DText.ANCHOR_TXT_TOPLEFT);
    }

    /**
     * id is one of HIGHSCORE to STATE; state takes the 0, 1 or 2 modes described for
     * bArrTextState.
     */
    public static final void setTextState(int id, byte state){
        bArrTextState[id] = state;
    }

    /**
     * Lays out the side panel right-aligned on iFieldRight. Highscore and score stack down from
     * the field top, followed by the STATE label and the preview grid. Speed and level stack up
     * from the field bottom, so the two groups depend on screen height not to overlap.
     */
    private static final void createPos(){
        int numberH = Gr2DFrame.getSubImageH(Constants.SUB_NUMBER_EMPTY);
        /* Highscore: */
        iArrTextX[HIGHSCORE] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(Constants.SUB_TEXT_HISCORE) + 5;
        iArrTextY[HIGHSCORE] = iTopSpace + iFieldTop;
        iArrNumberY[HIGHSCORE] = iTopSpace
                         + iFieldTop
                         + Gr2DFrame.getSubImageH(Constants.SUB_TEXT_HISCORE) + 2;
        /* Score: */
        iArrTextY[SCORE] = iArrNumberY[HIGHSCORE] + numberH + 2;
        iArrTextX[SCORE] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(Constants.SUB_TEXT_SCORE);
        iArrNumberY[SCORE] = iArrTextY[SCORE] + Gr2DFrame.getSubImageH(Constants.SUB_TEXT_SCORE) + 2;
        iArrNumberY[SPEED] = iTopSpace
                         + iFieldBottom
                         - numberH;
        /* Speed: */
        iArrTextY[SPEED] = iArrNumberY[SPEED] - 2 - Gr2DFrame.getSubImageH(Constants.SUB_TEXT_SPEED);
        iArrTextX[SPEED] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(Constants.SUB_TEXT_SPEED);
        iArrNumberY[LEVEL] = iArrTextY[SPEED] - 2 - numberH;
        /* Level: */
        iArrTextY[LEVEL] = iArrNumberY[LEVEL] - 2 - Gr2DFrame.getSubImageH(Constants.SUB_TEXT_LEVEL);
        iArrTextX[LEVEL] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(Constants.SUB_TEXT_LEVEL);
        /* Ready: */
        iArrTextY[STATE] = iArrNumberY[SCORE] + numberH + 2;
        iArrTextX[STATE] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(Constants.SUB_TEXT_PAUSE);
        /* Prev figure */
        iInfoTop = iArrTextY[STATE] + Gr2DFrame.getSubImageH(Constants.SUB_TEXT_PAUSE) + 4;
        // The preview is a square of INFO_H bricks per side, right-aligned like the labels.
        iInfoLeft = iFieldRight - iRightSpace - iBrickW * GameLogic.INFO_H;
        /* Buttons: y, left x, right x */
        iArrBtnPos[0] = iTopSpace + iFieldBottom + Gr2DFrame.getSubImageH(Constants.SUB_BORDER_DOWN) + 1;
        iArrBtnPos[1] = 4;
        iArrBtnPos[2] = GUtillScreen.w - 4 - Gr2DFrame.getSubImageW(Constants.SUB_PLAY);
        /* Numbers cols  */
        int subw = Gr2DFrame.getSubImageW(Constants.SUB_NUMBER_EMPTY);
        // Left edge of a five-slot number row; createBack draws the empty slots 5 px further left.
        iNumberLeft = iFieldRight - iRightSpace - NUMBER_FIELD_LEN * subw;
    }

    /**
     * Built once, so layout changes need init to run again. Anchor 20 is the MIDP TOP|LEFT
     * combination. Each border piece is placed from the corner sprite sizes and the grid's brick
     * counts.
     */
    private static final void createBack(){
        IBack = Gr2D.createImage(GUtillScreen.w, GUtillScreen.h);
        GBack = IBack.getGraphics();
        Gr2D.renderRectGradient(GBack,
                                0, 0, GUtillScreen.w, GUtillScreen.h
                                , Constants.GRADIENT_TOP
                                , Constants.GRADIENT_BOTTOM);
        int subx = 0;
        int suby = 0;
        /* Field: top left corner */
        Gr2DFrame.renderSubImage(GBack, Constants.SUB_BORDER_UP_LEFT, subx, suby, 20);
        /* Vertical: top right corner */
        iFieldWidth = iTopSpace + iFieldLeft + GameField.width * iBrickW + 6;
        subx = iTopSpace + iFieldLeft + GameField.width * iBrickW;
        suby = iTopSpace;
        Gr2DFrame.renderSubImage(GBack, Constants.SUB_BORDER_UP_RIGHT, subx, suby, 20);
        /* Horizontal: bottom left corner */
        subx = iTopSpace;
        suby = iTopSpace + iFieldTop + GameField.height * iBrickH;
        Gr2DFrame.renderSubImage(GBack, Constants.SUB_BORDER_DOWN_LEFT, subx, suby, 20);
        /* Horizontal: bottom right corner */
        suby = iTopSpace + iFieldTop + GameField.height * iBrickH;
        subx = iTopSpace + iFieldLeft + GameField.width * iBrickW;
        Gr2DFrame.renderSubImage(GBack, Constants.SUB_BORDER_DOWN_RIGHT, subx, suby, 20);
        /* Horizontal: top down */
        subx = iTopSpace + iFieldLeft;
        suby = iTopSpace;
        Gr2DFrame.renderSubImgOnCount(GBack,
                                    Constants.SUB_BORDER_UP,
                                    subx, suby,
                                    GameField.width, 1,
                                    20);
        /* Horizontal: bottom up */
        subx = iTopSpace + iFieldLeft;
        suby = iTopSpace + iFieldTop + GameField.height * iBrickH;
        Gr2DFrame.renderSubImgOnCount(GBack,
                                    Constants.SUB_BORDER_DOWN,
                                    subx, suby,
                                    GameField.width, 1,
                                    20);
        /* Vertical: left */
        subx = iTopSpace;
        suby = iTopSpace + iFieldTop;
        Gr2DFrame.renderSubImgOnCount(GBack,
                                    Constants.SUB_BORDER_RIGHT,
                                    subx, suby,
                                    1, GameField.height,
                                    20);
        /* Vertical: right */
        subx = iTopSpace + iFieldLeft + GameField.width * iBrickW;
        suby = iTopSpace + iFieldTop;
        Gr2DFrame.renderSubImgOnCount(GBack,
                                    Constants.SUB_BORDER_RIGHT,
                                    subx, suby,
                                    1, GameField.height,
                                    20);
        /* Game field */
        subx = iTopSpace + iFieldLeft;
        suby = iTopSpace + iFieldTop;
        // Empty bricks tile the whole width × height grid; full bricks are later drawn over them.
        Gr2DFrame.renderSubImgOnArea(GBack,
                                     Constants.SUB_BRICK_EMPTY,
                                     subx, suby,
                                     iBrickW * GameField.width, iBrickH * GameField.height,
                                     20);
        /* Numbers */
        for(int i = 0; i < 4; i++)
        Gr2DFrame.renderSubImgOnCount(GBack,
                                     Constants.SUB_NUMBER_EMPTY,
                                     iNumberLeft - 5, iArrNumberY[i],
                                     NUMBER_FIELD_LEN, 1,
                                     0);
    }

    /**
     * Uses bBlinkShow as computed at the top of render, so it must run after that step; BLINK
     * cells show only in the show phase.
     */
    private static final void renderField(){
        int[] pos = new int[2];
        for(int i = 0; i < GameField.size; i++){
            if(GameField.get(i) == GameField.FULL
            || (bBlinkShow && GameField.get(i) == GameField.BLINK)){
                getFieldPos(iFieldTop,
                            iFieldLeft
                            , GameField.width
                            , i
                            , pos);
                Gr2DFrame.renderSubImage(Constants.SUB_BRICK_FULL, pos[0], pos[1], 20);
            }
        }
    }

    /**
     * At most NUMBER_FIELD_LEN entries from convertInt are used. The entry at count - 1 is drawn
     * at iFieldRight, and each earlier entry one slot width plus 1 px further left. The sprite id
     * is SUB_NUMBER_0 plus the digit value.
     */
    private static final void renderNumberField(int id, int value){
        int subw = Gr2DFrame.getSubImageW(Constants.SUB_NUMBER_EMPTY) + 1;
        byte[] number = Gr2DText.convertInt(value);
        int count = number.length < NUMBER_FIELD_LEN ? number.length : NUMBER_FIELD_LEN;
        for(int i = 0; i < count; i++)
            Gr2DFrame.renderSubImage(Constants.SUB_NUMBER_0 + number[count - 1 - i],
                                        iFieldRight - iRightSpace - (i * subw),
                                        iArrNumberY[id],
                                        20);
    }

    /**
     * The empty grid is drawn every frame. A null or empty info array leaves just that grid, and
     * otherwise INFO_LEN cells are read in rows INFO_H wide.
     */
    private static final void renderInfoField(boolean[] info){
        Gr2DFrame.renderSubImgOnArea(Constants.SUB_BRICK_EMPTY,
                                    iInfoLeft, iInfoTop,
                                    iBrickW * GameLogic.INFO_H, iBrickH * GameLogic.INFO_H,
                                    20);
        if(info != null && info.length > 0){
            int[] pos = new int[2];
            for(int i = 0; i < GameLogic.INFO_LEN; i++){
                if(info[i]){
                    getFieldPos(iInfoTop,
                                iInfoLeft
                                , GameLogic.INFO_H
                                , i
                                , pos);
                    Gr2DFrame.renderSubImage(Constants.SUB_BRICK_FULL, pos[0], pos[1], 20);
                }
            }
        }
    }

    /**
     * The right button shows the play sprite while paused and the pause sprite otherwise.
     */
    private static final void renderButtons(){
        Gr2DFrame.renderSubImage(Constants.SUB_MENU, iArrBtnPos[1], iArrBtnPos[0], 20);
        int img = Constants.SUB_PAUSE;
        if(EGame.iStateCur == Constants.STATE_PAUSE)
            img = Constants.SUB_PLAY;
        Gr2DFrame.renderSubImage(img, iArrBtnPos[2], iArrBtnPos[0], 20);
    }

    /**
     * Writes into the caller's array and returns it. With w = 10 and index 23, the row is 2 and
     * the column 3, giving (left + 3·iBrickW, top + 2·iBrickH).
     */
    public static final int[] getFieldPos(int top, int left, int w, int index, int[] pos){
        pos[1] = top + (index / w) * iBrickH;
        pos[0] = left + (index % w) * iBrickW;
        return pos;
    }

    /**
     * Turns a pixel point back into a cell index using integer division; with bricks 8 px tall, a
     * point 17 px below the field top falls in row 2.
     */
    public static final int getBrickIndex(int[] pos){
        int index = ((pos[1] - iTopSpace - iFieldTop) / iBrickH) * GameField.width;
        index += (pos[0] - iFieldLeft - iLeftSpace) / iBrickW;
        return index;
    }
    
    /**
     * Returns a new array holding the top-left pixel of the cell.
     */
    public static final int[] getBrickPos(int index){
        int[] pos = new int[2];
        pos[1] = iTopSpace + iFieldTop + (index / GameField.width) * iBrickH;
        pos[0] = iLeftSpace + iFieldLeft + (index % GameField.width) * iBrickW;
        return pos;
    }

    public static boolean infoPressed(int[] pos){
        // Both edges count as inside the preview square.
        if(pos[0] >= iInfoLeft && pos[0] <= iInfoLeft + iBrickW * GameLogic.INFO_H
          && pos[1] >= iInfoTop && pos[1] <= iInfoTop + iBrickH * GameLogic.INFO_H)
            return true;
        return false;
    }
}
