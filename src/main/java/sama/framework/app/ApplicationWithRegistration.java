/*
 * Abstract Application subtype whose constructor adds nothing to the base setup.
 */
package sama.framework.app;

public abstract class ApplicationWithRegistration extends Application {
    public ApplicationWithRegistration() {

    }
}
