import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LanguageTest {

    private static boolean contains(byte[] text, byte[] part) {
        for (int i = 0; i + part.length <= text.length; i++) {
            int j = 0;
            while (j < part.length && text[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRowOfTheLanguageListKeepsEnglishAndEachLanguageShowsTheVersion() throws Exception {
        Phone.start();
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_LANGUAGE, 10000));
        Phone.key(Phone.SELECT);
        assertTrue(Phone.waitUntilUi(Constants.UI_DLG_SOUND, 2000));
        assertEquals(0, Gr2DText.getLangCur());

        byte[] version = Gr2DText.convertString("1.1.0");
        byte[] english = Gr2DText.getText(Constants.T_ABOUT_TEXT);
        assertTrue(contains(english, version));

        E.updateAction(Constants.ACTION_LANG, 1);
        byte[] russian = Gr2DText.getText(Constants.T_ABOUT_TEXT);
        assertTrue(contains(russian, version));
        assertTrue(russian.length != english.length);
    }
}
