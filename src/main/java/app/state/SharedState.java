/*
 * Holds a static list, a static set and a flag shared by all code using this class.
 */
package app.state;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class SharedState {
	public static final ArrayList items = new ArrayList();
	public static final HashSet seen = new HashSet();
	public static boolean active;
}
