/*
 * A plain mutable holder; both fields stay null until filled.
 */
package search;

/**
 * A row of the TV search list: the two lines of text it shows.
 */
public class SearchItem {
    public String title;
    public String subtitle;
}
