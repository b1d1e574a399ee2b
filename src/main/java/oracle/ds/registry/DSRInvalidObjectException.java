/*
 * Reports a rejected object string, with a numeric error code in the message.
 */
package oracle.ds.registry;

public class DSRInvalidObjectException extends DSRegistryException {

    public DSRInvalidObjectException(int code, String object) {
        super("error " + code + ": invalid object \"" + object + "\"", null);
    }
}
