/*
 * Base checked exception of the registry, with a message and an optional cause.
 */
package oracle.ds.registry;

public class DSRegistryException extends Exception {

    public DSRegistryException(String message, Throwable cause) {
        super(message, cause);
    }
}
