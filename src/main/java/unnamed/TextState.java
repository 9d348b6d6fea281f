/*
 * Pairs current and previous text buffers; the constructor sets neither.
 */
package unnamed;

public final class TextState
{
    public StringBuffer current;
    public StringBuffer previous;

    public TextState(DataManager manager)
    {
    }
}
