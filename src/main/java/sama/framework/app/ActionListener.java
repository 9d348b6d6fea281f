package sama.framework.app;

/**
 * Callback that receives the object which triggered an action.
 */
public interface ActionListener {
    /**
     * obj is the handler whose action fired.
     */
    public void doAction(java.lang.Object obj);
}
