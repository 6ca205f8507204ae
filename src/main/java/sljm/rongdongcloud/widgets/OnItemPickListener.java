package sljm.rongdongcloud.widgets;

/**
 * Hears the item chosen in a SinglePicker when its submit text is tapped.
 */
public interface OnItemPickListener<T> {

    /**
     * index is the item's position in the array or list the picker was made with.
     */
    void onItemPicked(int index, T item);
}
