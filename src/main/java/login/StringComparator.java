/*
 * Orders two objects by casting both to String and comparing them lexicographically; a non-String
 * argument throws ClassCastException.
 */
package login;

import java.util.Comparator;

public class StringComparator implements Comparator {
    @Override
    public int compare(Object string1, Object string2) {
        return ((String) string1).compareTo((String) string2);
    }
}
