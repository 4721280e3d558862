/*
 * Lets a grid ask which item is selected and report clicks, both by position.
 */
package widget;

/**
 * Callbacks of a ThemePage grid; position is the item's place in the list.
 */
public interface PageListener {
    /** True for the item to mark as selected. */
    boolean isItemSelected(int position);

    void onItemClick(int position);
}
