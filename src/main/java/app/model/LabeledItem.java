/*
 * Item with a fixed key, order and label and a mutable state; toString returns only the label.
 */
package app.model;

public final class LabeledItem {
    public final int key;
    public final String label;
    public final int order;
    public int state;

    /**
     * The argument order is key, order, label, state, which differs from the field order.
     */
    public LabeledItem(int key, int order, String label, int state) {
        this.key = key;
        this.label = label;
        this.order = order;
        this.state = state;
    }

    @Override
    public final String toString() {
        return label;
    }
}
