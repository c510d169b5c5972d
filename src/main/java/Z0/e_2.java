package Z0;

import java.util.List;

/**
 * A value that may change along keyframes: b() lists them, c() says whether the value stays the
 * same, and a() makes the animation that walks them.
 */
public interface e_2 {
    W0.e_2 a();

    List b();

    boolean c();
}
