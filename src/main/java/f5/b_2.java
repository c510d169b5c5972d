package f5;

/**
 * Strategy that reads or writes one kind of value through app.fields.
 */
public interface b_2 {
}
