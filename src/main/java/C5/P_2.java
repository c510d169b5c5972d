package C5;

/**
 * How long an I/O operation may take; this one sets no limit.
 */
public class P_2 {
}
