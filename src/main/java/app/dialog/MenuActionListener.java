/*
 * ListTabItem queries this while building cells and calls it from its click handlers.
 */
package app.dialog;

/**
 * Callbacks of a ListTabItem grid; index is the item's place in the list.
 */
public interface MenuActionListener {
    /**
     * The grid is rebuilt right after this returns.
     */
    void onItemClick(int index);

    /** Raised by a long click, only on items marked selectable. */
    void onItemDelete(int index);

    /** True for the item to mark as the current one. */
    boolean isCurrentAvatar(int index);
}
