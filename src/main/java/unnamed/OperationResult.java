package unnamed;

/**
 * What a ResultSupplier provides.
 */
public class OperationResult {
}
