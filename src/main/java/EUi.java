/*
 * Runs a small set of full-screen UI screens (menu, dialog, loading bar, slide show) through
 * static state shared by all of them. init lays out a common frame once: header, caption, a text
 * form with up and down scroll arrows, and two soft-button labels. setCurrentUi maps an id to a
 * screen kind, loads that screen's int array through E.getUI and calls the kind's init. Each
 * frame, update turns keys from E.kStates and taps from E.pPos into scrolling and button flags,
 * which the kind's update handler then consumes. render redraws only after a change has set
 * bIsRenderOn. Text layout and menus use the form geometry that init computes.
 */
import javax.microedition.lcdui.Image;

public class EUi {
    
    
    /**
     * Set to 1 to 4 by the input handlers, and by updateDialog to a dialog action id.
     */
    public static int MenuEx = 0;
    
    /**
     * Indexes into x,y coordinate pairs; PARAM_POS_LEN is the pair stride, so the right button's
     * pair starts at index 2 of iArrButtonCoord.
     */
    public static final int PARAM_POS_X = 0;
    public static final int PARAM_POS_Y = 1;
    public static final int PARAM_POS_LEN = 2;
    
    //images
    private static final int IMG_FRAME = 0;
    private static final int IMG_BACK = 1;
    private static final int IMG_HEADER = 2;
    private static final int IMG_SLIDE = 3;
    
    private static final int IMG_COUNT = 4;
    /**
     * Holds the arrow sheet, background, header and current slide image, indexed by the IMG_
     * constants; an entry stays null when its file fails to load.
     */
    private static final Image[] IArrImage = new Image[IMG_COUNT];
    
    
    public static final int RC_ARROW_U = 0;
    public static final int RC_ARROW_D = 1;
    public static final int RC_LEN = 2;
    private static final int ARR_RC_LEN = 8;
    /**
     * Source rectangles (x, y, w, h) inside the arrow sheet, four ints per arrow indexed by
     * RC_ARROW_U or RC_ARROW_D: the up arrow at (0,0) and the down arrow just below it at (0,8),
     * both 8 by 8.
     */
    private static final int[] iArrFrameRc = {
        0,0,ARR_RC_LEN,ARR_RC_LEN,
        0,ARR_RC_LEN,ARR_RC_LEN,ARR_RC_LEN
        };
    
    /**
     * Private and only initialised, so the header is always drawn and always counted in the
     * caption position.
     */
    private static boolean bIsHeadOn = true;
    
    /**
     * Text id shown in the form, or -1 for none; the line fields below are filled by setText.
     */
    private static int iText = -1;
    private static int iTextLineCount = 0;
    /**
     * 1-based number of the first visible line; scrolling keeps it between 1 and iTextLineVisLast.
     */
    private static int iTextLineCur = 0;
    private static int iTextLineVisCount = 0;
    private static int iTextLineVisLast = 0;
    private static int iFormLineCount = 0;
    private static int iTextTop = 0;
    
    /**
     * Text ids of the soft-button labels; -1 hides the label and disables that button in
     * updateScreen.
     */
    private static int iButtonLeftTxt = -1;
    private static int iButtonRightTxt = -1;
    
    /**
     * Raised by updateScreen on a soft key and cleared by whichever screen handler acts on it.
     */
    private static boolean bIsButtonLeftPressed = false;
    private static boolean bIsButtonRightPressed = false;
    
    private static boolean bIsNeedScroll = false;
    
    private static boolean bIsHeaderOnBack = false;
    /**
     * -1 means no background fill is drawn.
     */
    private static int iBackColor = -1;
    private static int iHeaderLeft = 0;
    /**
     * Y of the background image: the header height when the header sits above the background,
     * otherwise 0.
     */
    private static int iBackgroundTop = 0;
    private static int iFormT = 0;
    private static int iFormB = 0;
    private static int iFormH = 0;
    private static int iFormW = 0;
    
    private static int iCaptionText = -1;
    
    private static int[] iArrCaptionCoord = new int[2];
    /**
     * X,y of the up arrow followed by x,y of the down arrow, in screen space.
     */
    private static int[] iArrArrowCoord = new int[RC_LEN * 2];
    private static boolean[] bArrArrowVis = new boolean[RC_LEN];
    /**
     * Left button's bottom-left anchor followed by the right button's bottom-right anchor.
     */
    private static int[] iArrButtonCoord = new int[4];
    
    
    
    public static final byte TYPE_MENU = 0;
    public static final byte TYPE_DIALOG = 1;
    public static final byte TYPE_SLIDE = 2;
    public static final byte TYPE_LOADING = 3;
    public static final byte TYPE_COUNT = 4;
    
    /**
     * Current screen's data from E.getUI; menu, loading and slide handlers read it through their
     * offset constants, and menus write changed values back into it.
     */
    public static int[] iArrData;
    private static int iId;
    
    /**
     * Pixel margin used around the header, caption, arrows and buttons.
     */
    private static final int T_OFFSET = 2;
    

    /**
     * The order matters: setHeader sets iBackgroundTop and the header image, both of which the
     * caption position needs, and the arrows, buttons and form are each placed relative to what
     * comes before them. Example for a 320-pixel screen and 16-pixel font: iFormB = 320 - 4 - 16 =
     * 300; if iFormT came out at 70, iFormH is 230 and iFormLineCount is 230 / 16 = 14, with the
     * leftover 6 pixels unused.
     */
    public static final void init(String imgheader, boolean onBackground, 
        String imgback, String imgarrow){
        
        E.LoadExS = "EUi.init";
        E.LoadEx = 0;
                
        setHeader(imgheader, onBackground);
        E.debug();
        
        setBackImage(imgback);
        E.debug();
        
        // One image holds both arrows; renderScreen clips it so only one arrow shows at a time.
        IArrImage[IMG_FRAME] = Gr2D.createImage(imgarrow);
        E.debug();
        
        final int fontH = Gr2DText.getFontHeight();
        E.debug();
        
        iArrCaptionCoord[0] = GUtillScreen.w2;
        E.debug();
        // Caption sits below the header; the header image must have loaded, or getHeight throws a
        // NullPointerException because bIsHeadOn is always true.
        iArrCaptionCoord[1] = iBackgroundTop + T_OFFSET + 
            (bIsHeadOn ? IArrImage[IMG_HEADER].getHeight() : 0);
        E.debug();
        
        // Centres the up arrow horizontally using the up arrow's rectangle entry; the down arrow
        // reuses this x below.
        iArrArrowCoord[0] = (GUtillScreen.w - 
            GUtillRc.get(iArrFrameRc, RC_ARROW_U, 2)) / 2;
        E.debug();
        iArrArrowCoord[1] = iArrCaptionCoord[1] + fontH + T_OFFSET;
        E.debug();
        
        iArrArrowCoord[2] = iArrArrowCoord[0];
        E.debug();
        // Keeps the down arrow above the button row, which takes two margins plus one font line at
        // the bottom.
        iArrArrowCoord[3] = GUtillScreen.h - T_OFFSET*2 - fontH - 
            GUtillRc.get(iArrFrameRc, RC_ARROW_D, 3);
        E.debug();
        //buttons
        iArrButtonCoord[0] = T_OFFSET;
        E.debug();
        // Buttons share one baseline at the screen bottom; their labels are anchored by their
        // bottom corners.
        iArrButtonCoord[1] = GUtillScreen.h - T_OFFSET;
        E.debug();
        iArrButtonCoord[2] = GUtillScreen.w - T_OFFSET;
        E.debug();
        iArrButtonCoord[3] = iArrButtonCoord[1];
        E.debug();
        //text form
        iFormT = iArrArrowCoord[1] + 
            GUtillRc.get(iArrFrameRc, RC_ARROW_U, 3) + T_OFFSET;
        E.debug();
        iFormB = GUtillScreen.h - T_OFFSET*2 - fontH;
        E.debug();
        iFormH = iFormB - iFormT;
        E.debug();
        
        System.out.println("iFormT " + iFormT);
        System.out.println("iFormB " + iFormB);
        System.out.println("iFormH " + iFormH);
        
        // Multiplies before dividing so integer math keeps precision: a 240-pixel screen gives
        // 216.
        iFormW = GUtillScreen.w * 9/10;
        E.debug();
        // Only whole lines are counted; both the text form and the menu use this as their visible
        // row count.
        iFormLineCount = iFormH / fontH;
        E.debug();
        
        System.out.println("iFormLC " + iFormLineCount);
        
    }
    
    /**
     * When onBackground is false the background image is pushed down by the header height so the
     * two don't overlap; a header that fails to load leaves the earlier position values unchanged.
     */
    public static final void setHeader(String imgFile, boolean onBackground){
        IArrImage[IMG_HEADER] = Gr2D.createImage(imgFile);
        
        if(IArrImage[IMG_HEADER] != null) {
            iHeaderLeft = (GUtillScreen.w - IArrImage[IMG_HEADER].getWidth()) / 2;
            bIsHeaderOnBack = onBackground;
            if(!bIsHeaderOnBack) iBackgroundTop = IArrImage[IMG_HEADER].getHeight();
        }
    }
    
    public static final void setBackImage(String imgFile){
        IArrImage[IMG_BACK] = Gr2D.createImage(imgFile);
    }
    
    public static final void setBackColor(int color){
        
        iBackColor = color;
    }
    
    private static final void setCaption(int captTxt){
        iCaptionText = captTxt;
    }
    
    /**
     * Passing -1 clears the text and leaves the line fields as they were. Example with 14 form
     * lines and a 16-pixel font: 6 lines of text shift the top down by (14 - 6) * 16 / 2 = 64 to
     * centre it, show all 6 lines and hide both arrows, giving iTextLineVisLast = 1. With 20
     * lines, 14 are shown, scrolling is enabled with only the down arrow visible, and
     * iTextLineVisLast = 20 - 14 + 1 = 7.
     */
    private static final void setText(int txt){
        
        iText = txt;
        
        if(iText != -1){
            
            iTextLineCur = 1;
            
            // Needed only for the vertical centring offset below.
            final int fontH = Gr2DText.getFontHeight();
            
            iTextTop = iFormT;
            
            iTextLineCount = Gr2DText.getTextLineCount(iText, iFormW);
            iTextLineVisCount = iFormLineCount;
            if(iTextLineVisCount >= iTextLineCount) {
                iTextTop += (iTextLineVisCount - iTextLineCount) * fontH / 2;
                iTextLineVisCount = iTextLineCount;
                
                bIsNeedScroll = false;
                setArrow(true, false);
                setArrow(false, false);
            }else {
                bIsNeedScroll = true;
                setArrow(true, false);
                setArrow(false, true);
            }
            
            iTextLineVisLast = (iTextLineCount - iTextLineVisCount + 1);
        }
    }
    
    private static final void setButtons(int butLeft, int butRight){
        iButtonLeftTxt = butLeft;
        iButtonRightTxt = butRight;
    }
    
    private static final void setArrow(boolean top, boolean visible){
        final int index = (top)? RC_ARROW_U : RC_ARROW_D;
        bArrArrowVis[index] = visible;
    } 
    
    /**
     * Does nothing when all lines fit. A true argument moves the first visible line one step later
     * in the text. The result is clamped to the range 1 to iTextLineVisLast, and an arrow is
     * hidden exactly when that end has been reached.
     */
    private static final void scrollCurUiText(boolean up){
        if(bIsNeedScroll) {
                    
            iTextLineCur += up? 1 : -1;

            if(iTextLineCur <= 1) {
                iTextLineCur = 1;
                setArrow(true, false);
                setArrow(false, true);
            }else
            if (iTextLineCur >= iTextLineVisLast) {
                iTextLineCur = iTextLineVisLast;
                setArrow(true, true);
                setArrow(false, false);
            }else{
                setArrow(true, true);
                setArrow(false, true);
            }
        }
    }
    
    
    /**
     * Runs before each screen's own update. Text scroll keys are consumed here, so a screen
     * showing text never sees K_UP or K_DOWN. Soft keys are turned into pressed flags for the
     * screen handler to read. When no key was pressed, the pointer is checked, and a tap that maps
     * to a key is handled through a nested call in the same frame.
     */
    private static final void updateScreen(){
        //check if has text scrolling
        if(iText != -1){
            if(E.kStates[E.K_UP]) {
                E.kStates[E.K_UP] = false;
                // K_UP passes false, moving the first visible line back toward the start of the
                // text.
                scrollCurUiText(false);
                bIsRenderOn = true;
            }else 
            if (E.kStates[E.K_DOWN]) {
                E.kStates[E.K_DOWN] = false;
                scrollCurUiText(true);
                bIsRenderOn = true;
            }
            else updatePointPress();
        }
        //check if has buttons pressed
        if(iButtonLeftTxt != -1){
            if(E.kStates[E.K_SOFT1]) {
                E.kStates[E.K_SOFT1] = false;
                bIsButtonLeftPressed = true;
                MenuEx = 1;
            }
            else updatePointPress();
        }
        
        if(iButtonRightTxt != -1){
            if(E.kStates[E.K_SOFT2]) {
                E.kStates[E.K_SOFT2] = false;
                bIsButtonRightPressed = true;
                MenuEx = 1;
            }
            else updatePointPress();
        }
    }
    
    /**
     * A tap below the button baseline minus one font height counts as the left soft key if it
     * lands on the left half of the screen, otherwise the right. Any other tap on a screen showing
     * text is tested against the arrow hit boxes, each reaching two arrow widths either side of
     * the screen centre and two heights around the arrow's y. With 8-pixel arrows and a centre of
     * 120, taps with x from 105 to 135 qualify.
     */
    private static final void updatePointPress(){
        if(E.pPos[0] != -1){
                
                int[] point = {E.pPos[0], E.pPos[1]};
                if(point[1] > iArrButtonCoord[1] - Gr2DText.getFontHeight()) {
                    
                    if(point[0] < GUtillScreen.w2)
                        E.kStates[E.K_SOFT1] = true;
                    else E.kStates[E.K_SOFT2] = true;
                    
                        // Clearing the point before the nested updateScreen keeps that call from
                        // handling the same tap again.
                        E.clearPoint();
                        updateScreen();
                }
                else {
                    if(iText != -1){
                        
                        int srcW = iArrFrameRc[RC_ARROW_U*4 + 2];
                        int srcH = iArrFrameRc[RC_ARROW_U*4 + 3];
                        
                        int left = GUtillScreen.w2 - srcW*2;
                        int right = GUtillScreen.w2 + srcW*2;
                        
                        if(point[0] > left && point[0] < right) {
                            // The up zone only reacts while scrolled past the first line, matching
                            // the visible up arrow.
                            if(iTextLineCur > 1) {
                                int top = iArrArrowCoord[1] - srcH*2;
                                int bottom = iArrArrowCoord[1] + srcH*2;
                                if(point[1] > top && point[1] < bottom){
                                    E.kStates[E.K_UP] = true;
                                    E.clearPoint();
                                    updateScreen();
                                }
                            }
                            
                            if(iTextLineCur < iTextLineVisLast) {
                                int top = iArrArrowCoord[RC_ARROW_D*2 + 1] - srcH*2;
                                int bottom = iArrArrowCoord[RC_ARROW_D*2 + 1] + srcH*2;
                                if(point[1] > top && point[1] < bottom){
                                    E.kStates[E.K_DOWN] = true;
                                    E.clearPoint();
                                    updateScreen();
                                }
                            }
                        }
                    }
                }
            }
    }
    
    /**
     * Draws the shared frame in back-to-front order: fill, background image, header, caption,
     * text, arrows, button labels. The caller's clip is saved first and restored at the end. Each
     * arrow is drawn by clipping to its on-screen rectangle and offsetting the whole arrow sheet
     * by that arrow's source origin. For the down arrow at source (0,8), the sheet is drawn 8
     * pixels higher, so only its lower 8 rows fall inside the clip.
     */
    private static final void renderScreen(){
        
        Gr2D.saveClip();
        
        Gr2D.setClip(0,0, GUtillScreen.w, GUtillScreen.h);
        
        if(iBackColor != -1) {
            Gr2D.renderRect(0,0, GUtillScreen.w, GUtillScreen.h, iBackColor);
        }
        if(IArrImage[IMG_BACK] != null) {
            Gr2D.renderImage(IArrImage[IMG_BACK], 0, iBackgroundTop, 20);
        }
        
        if(bIsHeadOn)
            Gr2D.renderImage(IArrImage[IMG_HEADER], iHeaderLeft, T_OFFSET, 20);
        
        if(iCaptionText != -1) 
            Gr2DText.renderTextLine(iCaptionText, 
                iArrCaptionCoord[EUi.PARAM_POS_X], iArrCaptionCoord[EUi.PARAM_POS_Y], Gr2DText.ANCHOR_TXT_TOP);
        
        
        if(iText != -1) {
            Gr2DText.renderTextMultiline(
                iText, 
                iTextLineCur, 
                iTextLineVisCount, iFormW, 
                GUtillScreen.w2, iTextTop, Gr2DText.ANCHOR_TXT_CENTER);
        }
        
        for(int i = 0; i < RC_LEN; i++){
            if(bArrArrowVis[i]){
                Gr2D.saveClip();
                Gr2D.setClip(iArrArrowCoord[i*2 + 0], iArrArrowCoord[i*2 + 1], 
                    iArrFrameRc[i*4 + 2], iArrFrameRc[i*4 + 3]);
                
                Gr2D.renderImage(IArrImage[IMG_FRAME],                     
                    iArrArrowCoord[i*2 + 0] - iArrFrameRc[i*4 + 0],
                    iArrArrowCoord[i*2 + 1] - iArrFrameRc[i*4 + 1],
                    20);
                Gr2D.restoreClip();
            }
        }
        
        if(iButtonLeftTxt != -1) 
            Gr2DText.renderTextLine(iButtonLeftTxt, 
                iArrButtonCoord[EUi.PARAM_POS_X], iArrButtonCoord[EUi.PARAM_POS_Y], Gr2DText.ANCHOR_TXT_BOTTOMLEFT);
        
        if(iButtonRightTxt != -1) 
            Gr2DText.renderTextLine(iButtonRightTxt, 
                iArrButtonCoord[PARAM_POS_LEN + EUi.PARAM_POS_X], 
                iArrButtonCoord[PARAM_POS_LEN + EUi.PARAM_POS_Y], Gr2DText.ANCHOR_TXT_BOTTOMRIGHT);
        
        Gr2D.restoreClip();
        
    }
    
    
    
    private static int iTypeCurrent = -1;
    private static boolean bIsRenderOn = false;
    private static boolean bIsActive = false;
    
    /**
     * Negative ids are ignored. Constants.UI_TYPE is read as inclusive upper bounds per kind: the
     * first kind whose bound is at least id wins, and an id above every bound falls back to menu.
     * Only menus use index, and for kind 0 it equals id. Arrows are cleared before the kind's init
     * so kinds that never set them draw none.
     */
    public static final void setCurrentUi(int id){
        
        if(id >= 0){
            iId = id;
            
            int type = 0;
            for(int i = 0; i < TYPE_COUNT; i++)
            {
                if(id <= Constants.UI_TYPE[i]) {
                    type = i;
                    break;
                }
            }
            final int dis = (type > 0) ? Constants.UI_TYPE[type] : 0;
            final int index = id - dis;
            iArrData = E.getUI(id);
            
            setArrow(true, false);
            setArrow(false, false);
            
            switch(type){
                case TYPE_MENU: { initMenu(index);   break;}
                case TYPE_DIALOG: { initDialog();   break;}
                case TYPE_LOADING: { initLoading();   break;}
                case TYPE_SLIDE: { initSlide();  break;}
            }
            
            // Asks the VM to reclaim the previous screen's data before the new one is shown.
            System.gc();
            
            iTypeCurrent = type;
            bIsActive = true;
            bIsRenderOn = true;
        }
    }
    
    /**
     * Returns -1 while paused, even though iId still holds the last screen.
     */
    public static final int getUiId(){
        int result = -1;
        if(bIsActive) 
            result =  iId;
        
        return result;
    }
    
    /**
     * Forces a redraw, since the display may have changed while paused.
     */
    public static final void resume(){
        bIsActive = true;
        bIsRenderOn = true;
    }
    
    public static final void update(){
        
        // Runs updateScreen first so the scroll and button flags are ready before the kind handler
        // reads them.
        if(bIsActive) {
            
            updateScreen();
            
            switch(iTypeCurrent){
                case TYPE_MENU: { updateMenu(); break;}
                case TYPE_DIALOG: { updateDialog();   break;}
                case TYPE_LOADING: { updateLoading();   break;}
                case TYPE_SLIDE: { updateSlide(); break;}
            }
        }
    }
    
    /**
     * Drawing happens at most once per state change: the flag is cleared after each draw and set
     * again by whatever changes the screen.
     */
    public static final void render(){
        if(bIsActive && bIsRenderOn)
        {
            switch(iTypeCurrent){
                case TYPE_MENU: { renderMenu(); break;}
                case TYPE_DIALOG: { renderDialog(); break;}
                case TYPE_LOADING: { renderLoading(); break;}
                case TYPE_SLIDE: { renderSlide(); break;}
            }
            
            bIsRenderOn = false;
        }
    }
    
    public static final void pause(){
        bIsActive = false;
    }
    
    //MENU------------------------------------------------------------------------------------------
    public static final int MENU_CAPTION = 0;
    public static final int MENU_BUT_L_TXT = 1;
    public static final int MENU_BUT_R_TXT = 2;
    public static final int MENU_BUT_R_ACT = 3;
    public static final int MENU_ITEM_BEGIN = 4;
    
    public static final int MENU_ITEM_TEXT = 0;
    public static final int MENU_ITEM_AVAILABLE = 1;
    public static final int MENU_ITEM_ACTION = 2;
    public static final int MENU_ITEM_UI_LOAD = 3;
    public static final int MENU_ITEM_PARAM_TYPE = 4;
    public static final int MENU_ITEM_PARAM_INDEX = 5;
    public static final int MENU_ITEM_PARAM = 6;
    public static final int MENU_ITEM_LEN = 7;
    
    /**
     * Kinds of value an item can show after its text; PARAM_NULL means the item has no value.
     */
    public static final int PARAM_NUMBER = 1;
    public static final int PARAM_TEXT = 2;
    public static final int PARAM_LANG = 3;
    public static final int PARAM_NULL = 0;
    
    public static final int PARAM_LANG_INDEX_SELECT = -1;
    public static final int PARAM_LANG_INDEX_CUR = 0;
    
    private static int iMenuId;
    /**
     * Flat pairs of (menu id, item index) remembering the selected item of menus the user left;
     * getItemId removes a pair when it reads it.
     */
    private static int[] iArrMenuItemActive = new int[0];
    private static int iMenuItemCur;
    /**
     * Indexes of the items whose availability check passed, in data order; iMenuItemFirst and
     * iMenuItemLast are positions in this array, while iMenuItemCur is a raw item index.
     */
    private static int[] iArrMenuItemVis;
    private static int iMenuItemVisCount;
    private static int iMenuItemFirst;
    private static int iMenuItemLast;
    private static int iMenuItemH;
    private static int iMenuItemCount;
    private static int iMenuButAction;
    
    /**
     * Builds the visible item list, caps the visible row count at the number of items, and
     * restores any saved selection for this menu. If the restored item, or the default item 0, is
     * not available, the selection steps to the next available item. The arrows and scroll window
     * are then set by updateMenuItems.
     */
    private static final void initMenu(final int menuId)
    {
        iMenuId = menuId;
        
        iMenuButAction = iArrData[MENU_BUT_R_ACT];
        
        iArrMenuItemVis = new int[0];
        
        setCaption(iArrData[MENU_CAPTION]);
        setText(-1);
        setButtons(iArrData[MENU_BUT_L_TXT], iArrData[MENU_BUT_R_TXT]);
        
        // Integer division drops leftover ints: a 25-int array holds (25 - 4) / 7 = 3 items.
        int count = (iArrData.length - MENU_ITEM_BEGIN)/MENU_ITEM_LEN;
        
        iMenuItemCount = 0;
        for(int i = 0; i < count; i++) {
            if(E.updateAvailable(getItemParam(i, MENU_ITEM_AVAILABLE))) {
                iArrMenuItemVis = GUtillArray.add(iArrMenuItemVis, i);
                iMenuItemCount++;
            }
        }
        
        iMenuItemH = Gr2DText.getFontHeight();
        
        iMenuItemVisCount = iFormLineCount;
        
        if(iMenuItemCount < iMenuItemVisCount) 
            iMenuItemVisCount = iMenuItemCount;
        
        
        iMenuItemCur = getItemId(iMenuId);
        
        if(!E.updateAvailable(getItemParam(iMenuItemCur, MENU_ITEM_AVAILABLE)))
        {
            iMenuItemCur = getMoreAvailable(iMenuItemCur);
        }
        
        updateMenuItems();
        
        System.gc();
    }
    
    /**
     * Handles at most one input per frame, in fixed priority: up, down, left, right, fire, left
     * button, right button, tap. Up and down step through available items without wrapping. Left
     * and right cycle the current item's value. Fire runs the item: a language item with
     * PARAM_LANG_INDEX_CUR applies its stored value, other valued items cycle forward, and plain
     * items run their action with -1. If the item names another screen, the selection is saved and
     * that screen is opened.
     */
    private static final void updateMenu(){
        
        if(E.kStates[E.K_UP]) {
            E.kStates[E.K_UP] = false;
            
            //UP
            iMenuItemCur = getLessAvailable(iMenuItemCur);
            updateMenuItems();
            
        }else 
        if (E.kStates[E.K_DOWN]) {
            E.kStates[E.K_DOWN] = false;
            
            //DOWN
            iMenuItemCur = getMoreAvailable(iMenuItemCur);
            updateMenuItems();
        }else
        if (E.kStates[E.K_LEFT]) {
            E.kStates[E.K_LEFT] = false;
            
            //line left
            updateMenuItemCur(true);
        }else
        if (E.kStates[E.K_RIGHT]) {
            E.kStates[E.K_RIGHT] = false;
            
            //line right
            updateMenuItemCur(false);
        } else
        if (E.kStates[E.K_FIRE]){
            E.kStates[E.K_FIRE] = false;
            
            final int initId = getItemParam(iMenuItemCur, MENU_ITEM_UI_LOAD);
            final int action = getItemParam(iMenuItemCur, MENU_ITEM_ACTION);
            final int paramType = getItemParam(iMenuItemCur, MENU_ITEM_PARAM_TYPE);
            
            if(paramType == PARAM_LANG && getItemParam(iMenuItemCur, MENU_ITEM_PARAM_INDEX) == PARAM_LANG_INDEX_CUR)
                E.updateAction(action, getItemParam(iMenuItemCur, MENU_ITEM_PARAM));
            else
            if(paramType != PARAM_NULL) updateMenuItemCur(false);
            else E.updateAction(action, -1);
            
            // Opening the same menu again is skipped so its saved selection is not overwritten.
            if(initId >= 0 && initId != iMenuId) {
                saveItemId();
                setCurrentUi(initId);
                bIsRenderOn = true;
            }
        }else 
        if (bIsButtonLeftPressed) {
            // The left button simply replays fire through the same method.
            MenuEx = 2;
            bIsButtonLeftPressed = false;
            
            //OK
            E.kStates[E.K_FIRE] = true;
            updateMenu();
        }
        else
        if (bIsButtonRightPressed) {
            bIsButtonRightPressed = false;
            
            //CANCEL
            if(iMenuButAction < -1) E.updateAction(iMenuButAction, -1);
            else if(iMenuButAction >= 0) {
                setCurrentUi(iMenuButAction);
                // Only the side effect of dropping a saved pair for iMenuId is used; the returned
                // item is discarded.
                getItemId(iMenuId);
                bIsRenderOn = true;
            }
        }else 
        if (E.pPos[0] != -1) {
            if(E.pPos[0] > 0 && E.pPos[0] < GUtillScreen.w){
                // Integer division truncates toward zero, so a tap just above the form would also
                // yield row 0; the y >= iFormT check below rejects it. Example: iFormT 70 and
                // 16-pixel rows, a tap at y 110 gives row 2; at y 60 it gives 0 but fails the
                // check.
                final int itemIndex = (E.pPos[1] - iFormT)/iMenuItemH;
                
                if(E.pPos[1] >= iFormT && itemIndex >= 0 && itemIndex < iMenuItemVisCount){
                // rows on screen start at iMenuItemFirst
                iMenuItemCur = iArrMenuItemVis[iMenuItemFirst + itemIndex];

                E.clearPoint();
                E.kStates[E.K_FIRE] = true;
                updateMenu();
                }
            }
        }
    }
    
    /**
     * Rows start half a font height below iFormT, and each row is the item text, followed for
     * valued items by a delimiter and the value as a number, a table entry or a language name. The
     * current item gets a full-width highlight bar before its text is drawn, and each line is
     * centred from its measured width.
     */
    private static final void renderMenu()
    {
        renderScreen();
        
        
        final int fontH = Gr2DText.getFontHeight();
        final int fontH2 = fontH / 2;
        int itemY = iFormT + fontH2;
        
        for(int i = iMenuItemFirst; i <= iMenuItemLast; i++) {
            final int itemTxt = getItemParam(iArrMenuItemVis[i], MENU_ITEM_TEXT);
            final int itemParam_Type = getItemParam(iArrMenuItemVis[i], MENU_ITEM_PARAM_TYPE);
            final int itemParam_Index = getItemParam(iArrMenuItemVis[i], MENU_ITEM_PARAM_INDEX);
            final int itemParam = getItemParam(iArrMenuItemVis[i], MENU_ITEM_PARAM);
            
            byte[] itemText = Gr2DText.getText(itemTxt);
            
            if(itemParam_Type != PARAM_NULL){
                itemText = GUtillArray.concat(itemText, Gr2DText.getText(Constants.T_DELIMITER));
                
                switch(itemParam_Type){
                    case PARAM_NUMBER:{
                        itemText = GUtillArray.concat(itemText, Gr2DText.convertInt(itemParam));
                        break;
                    }
                    case PARAM_TEXT:{
                        itemText = GUtillArray.concat(itemText, 
                            Gr2DText.getText(Constants.dMenuItemParamText[itemParam_Index][itemParam]));
                        break;
                    }
                    case PARAM_LANG:{
                        itemText = GUtillArray.concat(itemText, 
                            Gr2DText.getLangName(itemParam));
                        break;
                    }
                }
            }
            
            if(iMenuItemCur == iArrMenuItemVis[i]) {
                Gr2D.renderRect(0, itemY - fontH2, GUtillScreen.w, fontH, Constants.COLOR_ITEM_CURRENT);
            }
            
            final int width = Gr2DText.getTextWidth(itemText);
            
            Gr2DText.renderTextLine(itemText, 
                (GUtillScreen.w - width) / 2, itemY, Gr2DText.ANCHOR_TXT_LEFT);
            
            itemY += fontH;
        }
    }
    
    /**
     * Keeps the current item on screen, placing it on the last visible row once it is past the
     * first screenful. Example with 10 items and 4 rows: current at position 6 gives rows 3 to 6,
     * and position 9 gives first 6, clamped to last 9. When all items fit, the whole list is shown
     * and the arrows stay as setCurrentUi cleared them.
     */
    private static final void updateMenuItems(){
        final int last = iMenuItemCount - 1;
        
        iMenuItemFirst = 0;
        iMenuItemLast = last;
        
        if(iMenuItemVisCount < iMenuItemCount) {
            for(int i = 0; i <= last; i++){
                if(iArrMenuItemVis[i] == iMenuItemCur) {
                    iMenuItemFirst = i + 1 > iMenuItemVisCount ? i + 1 - iMenuItemVisCount : 0;
                    iMenuItemLast = iMenuItemFirst > last - iMenuItemVisCount ? 
                            last : iMenuItemFirst + iMenuItemVisCount - 1;
                    break;
                }
            }
            
            if(iMenuItemFirst > 0) setArrow(true, true);
            else setArrow(true, false);
            
            if(iMenuItemLast < iMenuItemCount - 1) setArrow(false, true);
            else setArrow(false, false);
        }
        
        bIsRenderOn = true;
    }
    
    /**
     * Cycles the current item's value with wrap-around and does nothing for items without a value.
     * The ranges are: numbers 1 to the item's index field, text entries 0 to the end of that table
     * row, languages 0 to the language count minus 1. Example with a maximum of 5: right from 5
     * gives 1, and left from 1 gives 5. A change runs the item's action with the new value and
     * stores it in iArrData so it is drawn and kept.
     */
    private static final void updateMenuItemCur(boolean left){
        
        final int paramType = getItemParam(iMenuItemCur, MENU_ITEM_PARAM_TYPE);
        final int paramIndex = getItemParam(iMenuItemCur, MENU_ITEM_PARAM_INDEX);
        final int action = getItemParam(iMenuItemCur, MENU_ITEM_ACTION);
        
        if(paramType != PARAM_NULL) {
            
            final int param = getItemParam(iMenuItemCur, MENU_ITEM_PARAM);
            
            int paramLast = 0;
            int paramFirst = 0;
            
            switch(paramType){
                case PARAM_NUMBER:{
                    paramLast = paramIndex;
                    paramFirst = 1;
                    break;
                }
                case PARAM_TEXT:{
                    paramLast = Constants.dMenuItemParamText[paramIndex].length - 1;
                    break;
                }
                case PARAM_LANG:{
                    paramLast = Gr2DText.getLangCount() - 1;
                    break;
                }
                
            }
            
            int paramNew = param;
            
            if(left) {
                paramNew = param == paramFirst ? paramLast : param - 1;
            }else{
                paramNew = param == paramLast ? paramFirst : param + 1;
            }
            
            if(paramNew != param) {
                E.updateAction(action, paramNew);
                setItemParam(iMenuItemCur, MENU_ITEM_PARAM, paramNew);
                bIsRenderOn = true;
            }
        }
    }
    
    /**
     * Reads field param of item itemId from the flat layout; no bounds check beyond the array's
     * own.
     */
    private static final int getItemParam(int itemId, int param){
        
        final int itemIndex = MENU_ITEM_BEGIN + itemId * MENU_ITEM_LEN;
        
        return iArrData[itemIndex + param];
    }
    
    private static final void setItemParam(int itemId, int param, int value){
        
        final int itemIndex = MENU_ITEM_BEGIN + itemId * MENU_ITEM_LEN;
        
        iArrData[itemIndex + param] = value;
    }
    
    /**
     * Moves one position back in the visible list and stays on the first item instead of wrapping.
     */
    private static final int getLessAvailable(int itemId){
        int result;
        
        final int begin = GUtillArray.getIndex(iArrMenuItemVis, itemId);
        
        int index = (begin > 0) ? begin - 1 : 0;
        
        result = iArrMenuItemVis[index];
        
        return result;
    }
    
    /**
     * Moves one position forward in the visible list and stays on the last item instead of
     * wrapping.
     */
    private static final int getMoreAvailable(int itemId){
        int result;
        
        final int begin = GUtillArray.getIndex(iArrMenuItemVis, itemId);
        
        final int last = iMenuItemCount - 1;
        
        int index = (begin < last) ? begin + 1 : last;
        
        result = iArrMenuItemVis[index];
        
        return result;
    }
    
    
    /**
     * Returns the saved item for menuId only if it is still available, else item 0. The first
     * matching pair is removed either way, so a saved selection is restored at most once.
     */
    private static final int getItemId(int menuId){
        
        int result = 0;
        
        final int count = iArrMenuItemActive.length - 1;
        
        if(count > -1)
        {
            for(int i = 0; i <= count; i+=2)
            {
                if(iArrMenuItemActive[i] == menuId)
                {
                    if(E.updateAvailable(
                    getItemParam(iArrMenuItemActive[i + 1], MENU_ITEM_AVAILABLE))) 
                    result = iArrMenuItemActive[i + 1];
                    
                    iArrMenuItemActive = GUtillArray.remove(iArrMenuItemActive, i, 2);
                    break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Appends without removing older pairs, so getItemId finds the oldest pair for a menu first.
     */
    private static final void saveItemId(){
        iArrMenuItemActive = GUtillArray.add(iArrMenuItemActive, iMenuId);
        iArrMenuItemActive = GUtillArray.add(iArrMenuItemActive, iMenuItemCur);
    }
    
    /**
     * Removes one existing pair for menuId before appending, so the next visit to that menu opens
     * on itemIndex.
     */
    public static final void setItemActive(int menuId, int itemIndex)
    {
        getItemId(menuId);
        iArrMenuItemActive = GUtillArray.add(iArrMenuItemActive, menuId);
        iArrMenuItemActive = GUtillArray.add(iArrMenuItemActive, itemIndex);
    }
    
    
    //DIALOG-----------------------------------------------------------------------
    public static int[] iArrDlgData = new int[7];
    public static final int DLG_P_CAPTION = 0;
    public static final int DLG_P_TEXT = 1;
    public static final int DLG_P_BUT_L_TXT = 2;
    public static final int DLG_P_BUT_R_TXT = 3;
    public static final int DLG_P_BUT_L_ACT = 4;
    public static final int DLG_P_BUT_R_ACT = 5;
    public static final int DLG_P_UI = 6;
    public static final int DLG_P_LEN = 7;
    
    private static final void initDialog(){
        
        setArrow(true, false);
        setArrow(false, false);
        
        setCaption(iArrDlgData[DLG_P_CAPTION]);
        setText(iArrDlgData[DLG_P_TEXT]);
        setButtons(iArrDlgData[DLG_P_BUT_L_TXT], iArrDlgData[DLG_P_BUT_R_TXT]);
        
        bIsRenderOn = true;
    }
    
    /**
     * When both buttons share one action, it runs with 0 for the left button and 1 for the right
     * so the handler can tell them apart; otherwise each button's own action runs with -1. Either
     * way the dialog then closes.
     */
    private static final void updateDialog(){
        
        if (bIsButtonLeftPressed) {
            MenuEx = 3;
            bIsButtonLeftPressed = false;
            //OK
            if(iArrDlgData[DLG_P_BUT_R_ACT] == iArrDlgData[DLG_P_BUT_L_ACT]) {
                MenuEx = iArrDlgData[DLG_P_BUT_L_ACT];
                E.updateAction(iArrDlgData[DLG_P_BUT_L_ACT], 0);
            } else E.updateAction(iArrDlgData[DLG_P_BUT_L_ACT], -1);
            closeDialog();
        }
        else
        if (bIsButtonRightPressed) {
            MenuEx = 3;
            bIsButtonRightPressed = false;
            //CANCEL
            if(iArrDlgData[DLG_P_BUT_R_ACT] == iArrDlgData[DLG_P_BUT_L_ACT]) {
                MenuEx = iArrDlgData[DLG_P_BUT_R_ACT];
                E.updateAction(iArrDlgData[DLG_P_BUT_R_ACT], 1);
            } else E.updateAction(iArrDlgData[DLG_P_BUT_R_ACT], -1);
            closeDialog();
        }
    }
    
    /**
     * -1 keeps the dialog's screen in place and only requests a redraw.
     */
    private static final void closeDialog()
    {
        if(iArrDlgData[DLG_P_UI] != -1) setCurrentUi(iArrDlgData[DLG_P_UI]);
        else bIsRenderOn = true;
    }
    
    private static final void renderDialog()
    {
        renderScreen();
    }

    
    //LOADING-----------------------------------------------------------------------
    public static final int LOAD_ACTION = 0;
    public static final int LOAD_CAPTION = 1;
    public static final int LOAD_TEXT = 2;
    public static final int LOAD_LOADING = 3;
    public static final int LOAD_LOADED = 4;
    public static final int LOAD_LEN = 5;
    
    /**
     * Progress is iCurrent out of iLength; init starts at 0 of 1 so loading counts as unfinished
     * until setLoadingLength is called.
     */
    private static int iCurrent;
    private static int iLength;
    private static int iLoadingLen = 0;
    private static int iLoadingXR = 0;
    /**
     * Percent digits: slots 1 and 2 hold up to two digit values, and the other slots keep the
     * values initLoading gives them.
     */
    private static final byte[] bArrPercent = new byte[4];
    
    private static final void initLoading()
    {
        iCurrent = 0;
        iLength = 1;
        
        setCaption(iArrData[LOAD_CAPTION]);
        setText(-1);
        setButtons(-1, -1);
        
        iLoadingLen = Gr2DText.getTextWidth(iArrData[LOAD_LOADING]);
        
        bArrPercent[0] = -1;
        bArrPercent[1] = -1;
        bArrPercent[2] = 0;
        
        final int percentLen = Gr2DText.getTextWidth(bArrPercent);
        
        // Label and percent are centred as one unit, with the label ending and the percent
        // starting at iLoadingXR. Example: label width 60, percent width 20 and centre 120 give
        // 140, so the label spans 80 to 140 and the percent 140 to 160.
        iLoadingXR = GUtillScreen.w2 + (iLoadingLen - percentLen) / 2;
    }
    
    public static final void setLoadingText(int textId){
        iArrData[LOAD_TEXT] = textId;
        setText(textId);
        bIsRenderOn = true;
    }
    
    /**
     * Fire is only consumed once loading has finished; until then it stays set and fires the
     * completion action on the first update after completion. The left button, which appears only
     * when done, replays fire.
     */
    private static final void updateLoading(){
        if(E.kStates[E.K_FIRE]){
            if(iCurrent == iLength) {
                E.kStates[E.K_FIRE] = false;
                E.updateAction(iArrData[LOAD_ACTION], -1);
            }
        }else 
        if (bIsButtonLeftPressed) {
            MenuEx = 4;
            bIsButtonLeftPressed = false;
            //OK
            E.kStates[E.K_FIRE] = true;
            updateLoading();
        }
    }
    
    /**
     * While unfinished, draws the frame with the label and percent on the button baseline,
     * dropping any exception from text drawing. Once done, it replaces the progress with a single
     * left button labelled LOAD_LOADED.
     */
    private static final void renderLoading(){
        
        if(iCurrent < iLength) {
            
            
            renderScreen();
            
            try{
            Gr2DText.renderTextLine(iArrData[LOAD_LOADING], 
                iLoadingXR, iArrButtonCoord[EUi.PARAM_POS_Y], Gr2DText.ANCHOR_TXT_RIGHT);
            Gr2DText.renderTextLine(bArrPercent, 
                iLoadingXR, iArrButtonCoord[EUi.PARAM_POS_Y], Gr2DText.ANCHOR_TXT_LEFT);
            }catch (Exception e){}
            
        }else {
            setButtons(iArrData[LOAD_LOADED], -1);
            
            renderScreen();
            
            
        }
    }
    
    /**
     * Starts at -1 so the following setLoadingUp lands on 0 and shows 0 percent; length must be
     * non-zero because it is the divisor.
     */
    public static final void setLoadingLength(int length)
    {
        iLength = length;
        iCurrent = -1;
        setLoadingUp();
    }
    
    /**
     * Advances one step and rebuilds the percent digits. Example: step 3 of 8 gives 3 * 100 / 8 =
     * 37, stored as two digits. A single digit goes into slot 2, with slot 1 reset to the value
     * initLoading gives it.
     */
    public static final void setLoadingUp(){
        iCurrent++;
        byte[] number = Gr2DText.convertInt(iCurrent*100/iLength);
        
        if(number.length < 1) {
            bArrPercent[1] = -1;
            bArrPercent[2] = 0;
        }else
            if(number.length < 2){
            bArrPercent[1] = -1;
            bArrPercent[2] = number[0];
        }else
        {
            bArrPercent[1] = number[0];
            bArrPercent[2] = number[1];
        }
        
        
        bIsRenderOn = true;
    }
    
    
    //SLIDE-----------------------------------------------
    public static final int SLIDE_FIRST = 0;
    public static final int SLIDE_COUNT = 1;
    public static final int SLIDE_ACTION = 2;
    public static final int SLIDE_UI_NEXT = 3;
    public static final int SLIDE_IMG_TIME = 4;
    public static final int SLIDE_BACKCOLOR = 5;
    public static final int SLIDE_LENGTH = 6;
    
    private static long lTime;
    private static int iSlideCur;
    private static int iBackcolor;
    private static final int[] iArrSlideCoord = new int[2];
    
    
    /**
     * lTime starts at 0 so the first update loads a slide at once.
     */
    private static final void initSlide(){
        
        iSlideCur = iArrData[SLIDE_FIRST];
        
        setCaption(-1);
        setText(-1);
        setButtons(-1, -1);
        
        lTime = 0;
        
    }
    
    /**
     * Each time the deadline passes, loads the image named by FILENAME_SLIDE plus the slide number
     * and centres it. If the load fails, neither the slide number nor the deadline moves, so the
     * same file is tried again on the next update. After the last slide, the image is released,
     * the action runs and the next screen opens.
     */
    private static final void updateSlide(){
        
        if (lTime < System.currentTimeMillis()) {
            if(iSlideCur < iArrData[SLIDE_COUNT]){
            StringBuffer fileName = new StringBuffer(Constants.FILENAME_SLIDE);
            fileName.append(iSlideCur);
            IArrImage[IMG_SLIDE] = Gr2D.createImage(fileName.toString());
            
            if(IArrImage[IMG_SLIDE] != null){
            final int slH = IArrImage[IMG_SLIDE].getHeight();
            final int slW = IArrImage[IMG_SLIDE].getWidth();
            
            iArrSlideCoord[0] = (GUtillScreen.w - slW)/2;
            iArrSlideCoord[1] = (GUtillScreen.h - slH)/2;
            
            lTime = System.currentTimeMillis() + iArrData[SLIDE_IMG_TIME];
            
            // Colours are indexed by slide number; numbers past the end reuse the array's last
            // int. Example: first 0, count 3 and a 7-int array give slide 0 index 5 and slides 1
            // and 2 index 6.
            iBackcolor = (SLIDE_BACKCOLOR + iSlideCur) < iArrData.length?
                iArrData[SLIDE_BACKCOLOR + iSlideCur] :
                iArrData[iArrData.length - 1];
            
            iSlideCur++;
            
            bIsRenderOn = true;
            }
            }else{
                IArrImage[IMG_SLIDE] = null;
                Thread.yield();
                System.gc();
                E.updateAction(iArrData[SLIDE_ACTION], -1);
                setCurrentUi(iArrData[SLIDE_UI_NEXT]);
            }
                
        }
    }
    
    private static final void renderSlide(){
        
        // Uses <= because iSlideCur was already advanced past the slide being shown.
        if(iSlideCur <= iArrData[SLIDE_COUNT]){
        Gr2D.renderRect(0,0, GUtillScreen.w, GUtillScreen.h, iBackcolor);
            
        Gr2D.setClip(0,0, GUtillScreen.w, GUtillScreen.h);
        Gr2D.renderImage(IArrImage[IMG_SLIDE], iArrSlideCoord[0], 
                iArrSlideCoord[1], 20);
        
        bIsRenderOn = false;
        }
    }
    
}
