/*
 * Describes an item by an integer type id and a text label.
 */
package app.meta.descriptor;

public class Descriptor {

    public int getTypeId() {
        throw null;
    }

    public String getLabel() {
        throw null;
    }

    @Override
    public String toString() {
        throw null;
    }
}
