import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EGameView {
    public static int iFieldWidth;

    private static final int iTopSpace = 0;
    private static final int iLeftSpace = 0;
    private static final int iRightSpace = 0;
    private static final int NUMBER_FIELD_LEN = 5;

    public static int iBrickW, iBrickH;
    private static int iFieldTop, iFieldLeft, iFieldRight, iFieldBottom;
    private static int iInfoTop, iInfoLeft, iNumberLeft;
    /* Fill */
    private static int iFillIndex = -1;
    private static int iFillStep = 0;
    private static final int STEP_PER_ONE = 3;

    public static boolean bIsOnFill = false;
    private static long lBlinkTime = 0;
    private static boolean bBlinkShow = true;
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
    private static final byte[] bArrTextState= new byte[]{1, 1, 1, 1, 0};
    private static final int[] iArrBtnPos = new int[3];
    /* Back */
    private static Image IBack = null;
    private static Graphics GBack = null;

    public static final void init(){
        bArrFill = new boolean[200];
        iBrickW = Gr2DFrame.getSubImageW(1);
        iBrickH = Gr2DFrame.getSubImageH(1);
        iFieldLeft = Gr2DFrame.getSubImageW(6);
        iFieldTop = Gr2DFrame.getSubImageH(6);
        iFieldRight = GUtillScreen.w - iBrickW - 2;
        iFieldBottom = iFieldTop + 20 * iBrickH;
        lBlinkTime = System.currentTimeMillis();
        createPos();
        createBack();
    }

    public static final void fill(boolean full){
        if(full){
            iFillIndex = 0;
            iFillStep = 1;
        }else{
            iFillIndex = 199;
            iFillStep = -1;
        }
        bIsOnFill = true;
    }

    public static final void disableFill(){
        for(int i = 0; i < 200; i++)
            bArrFill[i] = false;
        bIsOnFill = false;
    }

    public static final void render(GameLogic model){
        int blinkTimes = (int)(System.currentTimeMillis() - lBlinkTime) / 100;
        bBlinkShow = blinkTimes % 2 == 1;
        /* Render back */
        Gr2D.saveClip();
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
            && figure_pos[i] < 200){
            if(figure_elem[i] == 1
            || (figure_elem[i] == 2 && bBlinkShow)){
                getFieldPos(0 + iFieldTop,
                            0 + iFieldLeft
                            , 10
                            , figure_pos[i]
                            , pos);
                Gr2DFrame.renderSubImage(1, pos[0], pos[1], 20);
            }}
        }
        /* Render fill bricks */
        if(bIsOnFill){
            for(int i = 0; i < STEP_PER_ONE; i++){
                int index = GameField.fill[iFillIndex];
                bArrFill[index] = iFillStep == 1;
                iFillIndex += iFillStep;
                if(iFillIndex == -1 || iFillIndex == 200){
                    bIsOnFill = false;
                    iFillIndex = -1;
                    break;
                }
            }
        }
        for(int i = 0; i < 200; i++){
            if(bArrFill[GameField.fill[i]]){
                getFieldPos(0 + iFieldTop,
                            0 + iFieldLeft
                            , 10
                            , GameField.fill[i]
                            , pos);
                Gr2DFrame.renderSubImage(1, pos[0], pos[1], 20);
            }
        }
        if(!model.active && !bIsOnFill)
            Gr2DText.renderTextLine(34, 40, GUtillScreen.h2, 0);
    }

    public static final void setTextState(int id, byte state){
        bArrTextState[id] = state;
    }

    private static final void createPos(){
        int numberH = Gr2DFrame.getSubImageH(24);
        /* Highscore: */
        iArrTextX[0] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(13) + 5;
        iArrTextY[0] = iTopSpace + iFieldTop;
        iArrNumberY[0] = iTopSpace
                         + iFieldTop
                         + Gr2DFrame.getSubImageH(13) + 2;
        /* Score: */
        iArrTextY[1] = iArrNumberY[0] + numberH + 2;
        iArrTextX[1] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(10);
        iArrNumberY[1] = iArrTextY[1] + Gr2DFrame.getSubImageH(10) + 2;
        iArrNumberY[2] = iTopSpace
                         + iFieldBottom
                         - numberH;
        /* Speed: */
        iArrTextY[2] = iArrNumberY[2] - 2 - Gr2DFrame.getSubImageH(9);
        iArrTextX[2] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(9);
        iArrNumberY[3] = iArrTextY[2] - 2 - numberH;
        /* Level: */
        iArrTextY[3] = iArrNumberY[3] - 2 - Gr2DFrame.getSubImageH(11);
        iArrTextX[3] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(11);
        /* Ready: */
        iArrTextY[4] = iArrNumberY[1] + numberH + 2;
        iArrTextX[4] = iFieldRight - iRightSpace - Gr2DFrame.getSubImageW(12);
        /* Prev figure */
        iInfoTop = iArrTextY[4] + Gr2DFrame.getSubImageH(12) + 4;
        iInfoLeft = iFieldRight - iRightSpace - iBrickW * 4;
        /* Buttons: y, left x, right x */
        iArrBtnPos[0] = iTopSpace + iFieldBottom + Gr2DFrame.getSubImageH(4) + 1;
        iArrBtnPos[1] = 4;
        iArrBtnPos[2] = GUtillScreen.w - 4 - Gr2DFrame.getSubImageW(27);
        /* Numbers cols  */
        int subw = Gr2DFrame.getSubImageW(24);
        iNumberLeft = iFieldRight - iRightSpace - NUMBER_FIELD_LEN * subw;
    }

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
        Gr2DFrame.renderSubImage(GBack, 6, subx, suby, 20);
        /* Vertical: top right corner */
        iFieldWidth = iTopSpace + iFieldLeft + 10 * iBrickW + 6;
        subx = iTopSpace + iFieldLeft + 10 * iBrickW;
        suby = iTopSpace;
        Gr2DFrame.renderSubImage(GBack, 7, subx, suby, 20);
        /* Horizontal: bottom left corner */
        subx = iTopSpace;
        suby = iTopSpace + iFieldTop + 20 * iBrickH;
        Gr2DFrame.renderSubImage(GBack, 2, subx, suby, 20);
        /* Horizontal: bottom right corner */
        suby = iTopSpace + iFieldTop + 20 * iBrickH;
        subx = iTopSpace + iFieldLeft + 10 * iBrickW;
        Gr2DFrame.renderSubImage(GBack, 5, subx, suby, 20);
        /* Horizontal: top down */
        subx = iTopSpace + iFieldLeft;
        suby = iTopSpace;
        Gr2DFrame.renderSubImgOnCount(GBack,
                                    3,
                                    subx, suby,
                                    10, 1,
                                    20);
        /* Horizontal: bottom up */
        subx = iTopSpace + iFieldLeft;
        suby = iTopSpace + iFieldTop + 20 * iBrickH;
        Gr2DFrame.renderSubImgOnCount(GBack,
                                    4,
                                    subx, suby,
                                    10, 1,
                                    20);
        /* Vertical: left */
        subx = iTopSpace;
        suby = iTopSpace + iFieldTop;
        Gr2DFrame.renderSubImgOnCount(GBack,
                                    8,
                                    subx, suby,
                                    1, 20,
                                    20);
        /* Vertical: right */
        subx = iTopSpace + iFieldLeft + 10 * iBrickW;
        suby = iTopSpace + iFieldTop;
        Gr2DFrame.renderSubImgOnCount(GBack,
                                    8,
                                    subx, suby,
                                    1, 20,
                                    20);
        /* Game field */
        subx = iTopSpace + iFieldLeft;
        suby = iTopSpace + iFieldTop;
        Gr2DFrame.renderSubImgOnArea(GBack,
                                     0,
                                     subx, suby,
                                     iBrickW * 10, iBrickH * 20,
                                     20);
        /* Numbers */
        for(int i = 0; i < 4; i++)
        Gr2DFrame.renderSubImgOnCount(GBack,
                                     24,
                                     iNumberLeft - 5, iArrNumberY[i],
                                     NUMBER_FIELD_LEN, 1,
                                     0);
    }

    private static final void renderField(){
        int[] pos = new int[2];
        for(int i = 0; i < 200; i++){
            if(GameField.get(i) == 1
            || (bBlinkShow && GameField.get(i) == 2)){
                getFieldPos(0 + iFieldTop,
                            0 + iFieldLeft
                            , 10
                            , i
                            , pos);
                Gr2DFrame.renderSubImage(1, pos[0], pos[1], 20);
            }
        }
    }

    private static final void renderNumberField(int id, int value){
        int subw = Gr2DFrame.getSubImageW(24) + 1;
        byte[] number = Gr2DText.convertInt(value);
        int count = number.length < NUMBER_FIELD_LEN ? number.length : NUMBER_FIELD_LEN;
        for(int i = 0; i < count; i++)
            Gr2DFrame.renderSubImage(14 + number[count - 1 - i],
                                        iFieldRight - iRightSpace - (i * subw),
                                        iArrNumberY[id],
                                        20);
    }

    private static final void renderInfoField(boolean[] info){
        Gr2DFrame.renderSubImgOnArea(0,
                                    iInfoLeft, iInfoTop,
                                    iBrickW * 4, iBrickH * 4,
                                    20);
        if(info != null && info.length > 0){
            int[] pos = new int[2];
            for(int i = 0; i < 16; i++){
                if(info[i]){
                    getFieldPos(iInfoTop,
                                iInfoLeft
                                , 4
                                , i
                                , pos);
                    Gr2DFrame.renderSubImage(1, pos[0], pos[1], 20);
                }
            }
        }
    }

    private static final void renderButtons(){
        Gr2DFrame.renderSubImage(26, iArrBtnPos[1], iArrBtnPos[0], 20);
        int img = 28;
        if(EGame.iStateCur == 1)
            img = 27;
        Gr2DFrame.renderSubImage(img, iArrBtnPos[2], iArrBtnPos[0], 20);
    }

    public static final int[] getFieldPos(int top, int left, int w, int index, int[] pos){
        pos[1] = top + (index / w) * iBrickH;
        pos[0] = left + (index % w) * iBrickW;
        return pos;
    }

    public static final int getBrickIndex(int[] pos){
        int index = ((pos[1] - iTopSpace - iFieldTop) / iBrickH) * 10;
        index += (pos[0] - iFieldLeft - iLeftSpace) / iBrickW;
        return index;
    }
    
    public static final int[] getBrickPos(int index){
        int[] pos = new int[2];
        pos[1] = iTopSpace + iFieldTop + (index / 10) * iBrickH;
        pos[0] = iLeftSpace + iFieldLeft + (index % 10) * iBrickW;
        return pos;
    }

    public static boolean infoPressed(int[] pos){
        if(pos[0] >= iInfoLeft && pos[0] <= iInfoLeft + iBrickW * 4
          && pos[1] >= iInfoTop && pos[1] <= iInfoTop + iBrickH * 4)
            return true;
        return false;
    }
}
