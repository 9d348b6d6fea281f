package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one sound resource at a time. The player is static, so release() stops whatever is
 * playing; a sound that cannot be played is skipped quietly.
 */
public final class AudioPlayer {
    private static Player player = null;

    public AudioPlayer() {
    }

    /**
     * Volume is 0 to 100; loops is the play count (-1 repeats until released).
     */
    public final void play(String resPath, String mime, int volume, int loops) {
        // Stops and closes any earlier sound first, so at most one player is open at a time.
        release();
        try {
            InputStream in = getClass().getResourceAsStream(resPath);
            if (in == null) {
                return;
            }
            Player p = Manager.createPlayer(in, mime);
            // Stored before realize, so the release() in the catch also closes a player that fails
            // part way through.
            player = p;
            p.realize();
            VolumeControl control = (VolumeControl) p.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
            p.setLoopCount(loops);
            p.start();
        } catch (Throwable ignored) {
            // Any failure (bad format, bad resource) ends quietly with nothing left playing.
            release();
        }
    }

    public static void release() {
        Player p = player;
        player = null;
        if (p == null) {
            return;
        }
        try {
            p.stop();
        } catch (Throwable ignored) {
        }
        try {
            p.close();
        } catch (Throwable ignored) {
        }
    }
}
