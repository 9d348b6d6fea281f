/*
 * Declares one readiness check that implementers answer with true or false.
 */
package unnamed;

public interface Confirmable {
    boolean isReady();
}
