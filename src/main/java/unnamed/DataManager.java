/*
 * Keeps one lazily created instance and loads a calendar resource chosen at random into a
 * TextState. The resource is read as two strings, in order: first into current, then into
 * previous.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 *
 * Loads a randomly chosen calendar resource.
 */
public final class DataManager
{
    private static DataManager instance = null;

    public static DataManager getInstance()
    {
        if (instance == null)
        {
            instance = new DataManager();
        }

        return instance;
    }

    public final TextState loadRandomCalendar()
    {
        // The random source is seeded from the clock. For example, a non-negative draw of 53 gives
        // 53 % 26 + 1 = 2, so /cal/2.h is opened. A non-negative draw always maps to 1 through 26.
        int number = Math.abs((new Random(System.currentTimeMillis())).nextInt()) % 26 + 1;
        TextState state = new TextState(this);

        InputStream stream;
        DataInputStream dis;
        try
        {
            stream = this.getClass().getResourceAsStream("/cal/" + number + ".h");
            // If the resource is missing, the state is returned with whatever values the TextState
            // constructor gave it.
            if (stream == null)
            {
                return state;
            }

            dis = new DataInputStream(stream);

            //Add entries
            state.current = ListEntry.readString(dis);
            state.previous = ListEntry.readString(dis);

            stream.close();
        }
        catch (IOException e)
        {
            // On a read error the trace is printed and the state is still returned, possibly with
            // only current filled.
            e.printStackTrace();
        }
        return state;
    }
}
