package mobi.bradelix.SantaClausKids.util;

/**
 * This interface is for observing {@link Observable} objects.
 * It contains {@link #update(Observable o, Object arg) update} method
 * which you must override with your own implementation.
 */
public interface Observer {
    /**
     * Implementations get the notifying Observable and an untyped argument, which they must cast
     * themselves.
     */
    void update(Observable o, Object arg);
}
