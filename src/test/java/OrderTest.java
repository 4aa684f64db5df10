import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class OrderTest {

    private static boolean waitForOutput(ByteArrayOutputStream out, String line) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (out.toString().indexOf(line) < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return out.toString().indexOf(line) >= 0;
    }

    @Test
    public void orderDialogSendsTheSmsAndMoreGamesOpensTheSiteThenCloses() throws Exception {
        Phone.startToMenu();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Phone.keys(Phone.DOWN, 3);
            Phone.key(Phone.SELECT);
            assertTrue(Phone.waitUntilUi(Constants.UI_DLG_ORDER, 2000));
            Phone.key(Phone.SOFT_LEFT);
            assertTrue(waitForOutput(out, "SMS to 1234: BRICKGAME"));
            assertTrue(Phone.waitUntilUi(Constants.UI_MENU_MAIN, 2000));

            Phone.key(Phone.UP);
            Phone.key(Phone.SELECT);
            assertTrue(waitForOutput(out, "http://localhost/games"));
            assertTrue(waitForOutput(out, "notifyDestroyed"));
        } finally {
            System.setOut(console);
        }
    }
}
