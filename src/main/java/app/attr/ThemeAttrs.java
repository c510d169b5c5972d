package app.attr;

public abstract class ThemeAttrs {
    // Resource ids of the attributes of a styleable.
    public static final int[] attrIds = {
            16843071, 16843072, 2130968709, 2130968710,
            2130968711, 2130968713, 2130968714, 2130968715,
            2130968884, 2130968885, 2130968887, 2130968888,
            2130968890};
}
