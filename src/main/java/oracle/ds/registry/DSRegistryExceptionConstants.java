package oracle.ds.registry;

/**
 * Implemented by the registry classes that throw DSRegistryException.
 */
public interface DSRegistryExceptionConstants {
}
