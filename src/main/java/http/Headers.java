/*
 * Stores header fields in one flat list, with name i at 2i and its value at 2i+1; all lookups scan
 * from the end.
 */
package http;

import java.util.ArrayList;

/**
 * HTTP header fields in the order they were added; names compare without case.
 */
public final class Headers {
    public final ArrayList<String> namesAndValues = new ArrayList<>();

    public Headers add(String name, String value) {
        namesAndValues.add(name);
        namesAndValues.add(value);
        return this;
    }

    /** Replaces every field of that name with one holding value. */
    public Headers set(String name, String value) {
        // Walking backwards keeps the indexes still to visit valid, and removing the value first
        // keeps the name's index unchanged. Example: set("a", x) on fields A, B, a leaves B, a: x,
        // so the field moves to the end.
        for (int i = size() - 1; i >= 0; i--) {
            if (name(i).equalsIgnoreCase(name)) {
                namesAndValues.remove(2 * i + 1);
                namesAndValues.remove(2 * i);
            }
        }
        return add(name, value);
    }

    public int size() {
        return namesAndValues.size() / 2;
    }

    public String name(int index) {
        return namesAndValues.get(2 * index);
    }

    public String value(int index) {
        return namesAndValues.get(2 * index + 1);
    }

    /** The last value of the field named name, or null. */
    public String get(String name) {
        for (int i = size() - 1; i >= 0; i--) {
            if (name(i).equalsIgnoreCase(name)) {
                return value(i);
            }
        }
        return null;
    }
}
