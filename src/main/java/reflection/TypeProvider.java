package reflection;

import java.lang.reflect.Type;

/**
 * Gives a type.
 */
public interface TypeProvider {
    Type getType();
}
