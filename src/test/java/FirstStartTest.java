import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FirstStartTest {

    @Test
    public void slidesLeadToTheLanguageListThenTheSoundQuestionThenTheMainMenu() throws Exception {
        Phone.start();
        assertTrue(GUtillSystem.runFirst);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_LANGUAGE, 10000));

        // the second row: Russian
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertTrue(Phone.waitUntilUi(Constants.UI_DLG_SOUND, 2000));
        assertEquals(1, Gr2DText.getLangCur());

        Phone.key(Phone.SOFT_LEFT);
        assertTrue(Phone.waitUntilUi(Constants.UI_MENU_MAIN, 2000));
        assertTrue(E.bIsSoundOn);
        assertFalse(GUtillSystem.runFirst);
        // New game, Options, More games, Order, Help, About: no Continue before a game
        assertEquals(Integer.valueOf(6), Phone.field(EUi.class, "iMenuItemCount"));
    }
}
