/*
 * Boxes one mutable int so callers can share and change it.
 */
package app.storage;

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
