/*
 * Empty class with no fields or methods.
 */
package login;

public class DataHolder {
}
