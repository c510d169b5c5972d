package reflect;

/**
 * Describes a property whose value a PropertyDelegate reads.
 */
public interface PropertyInfo {
}
