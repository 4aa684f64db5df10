import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

/** The menu music through SoundPool, with a player that counts its starts in place of the phone's. */
public class SoundPoolTest {

    @Test
    public void theLoopingTuneStartsAgainAtItsEndAndASoundThatFailedToLoadTakesTheVolume() throws Exception {
        SoundPool pool = new SoundPool(new String[0], new int[0]);
        final int[] starts = {0};
        // Counts starts. Long-returning methods get 0, since a proxy returning null for a
        // primitive type throws NullPointerException.
        Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[]{Player.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("start")) {
                        starts[0]++;
                    }
                    return method.getReturnType() == long.class ? Long.valueOf(0) : null;
                });
        Phone.setField(SoundPool.class, "PPlayer", new Player[]{player});
        Phone.setField(SoundPool.class, "bArrRepeat", new boolean[]{true});
        Phone.setField(SoundPool.class, "iCount", Integer.valueOf(1));
        pool.play(0);
        pool.play(0);
        assertEquals(1, starts[0]);
        // End of media on a slot marked to repeat starts it again.
        pool.playerUpdate(player, PlayerListener.END_OF_MEDIA, null);
        assertEquals(2, starts[0]);

        // A null player, as left by a sound that failed to load, must not make setSoundVol throw.
        Phone.setField(SoundPool.class, "PPlayer", new Player[]{null});
        pool.setSoundVol(5);
    }
}
