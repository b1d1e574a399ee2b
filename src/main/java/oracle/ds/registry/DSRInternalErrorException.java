/*
 * Wraps an unexpected failure, putting "internal error: " before the cause's message.
 */
package oracle.ds.registry;

public class DSRInternalErrorException extends DSRegistryException {

    public DSRInternalErrorException(Throwable cause) {
        super("internal error: " + cause.getMessage(), cause);
    }
}
