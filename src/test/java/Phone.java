import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless phone, with the descriptor in stubs/, the way the
 * emulator starts it; then presses keys on its canvas and waits for the game's own loop to act.
 */
final class Phone {
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    static E canvas;

    static void start() throws Exception {
        Headless.main(new String[]{"--appclassloader", "system", "M", "--propertiesjad", "stubs/brickgame.jad"});
        waitUntilUi(Constants.UI_SLIDE_LOGO, 10000);
        canvas = (E) Display.getDisplay(M.getInstance()).getCurrent();
    }

    /** Starts the game and answers the first run's questions: English, no sound. */
    static void startToMenu() throws Exception {
        start();
        waitUntilUi(Constants.UI_MENU_LANGUAGE, 10000);
        key(SELECT);
        waitUntilUi(Constants.UI_DLG_SOUND, 2000);
        key(SOFT_RIGHT);
        waitUntilUi(Constants.UI_MENU_MAIN, 2000);
    }

    static void key(int code) throws Exception {
        canvas.keyPressed(code);
        Thread.sleep(150);
        canvas.keyReleased(code);
    }

    static void keys(int code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    static boolean waitUntilUi(int id, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (EUi.getUiId() != id && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return EUi.getUiId() == id;
    }

    static Object field(Object owner, String name) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, value);
    }
}
