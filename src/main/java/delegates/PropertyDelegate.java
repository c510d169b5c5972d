/*
 * Returns the value of the described property for the given object.
 */
package delegates;

import reflect.PropertyInfo;

public interface PropertyDelegate {
    Object getValue(Object obj, PropertyInfo property);
}
