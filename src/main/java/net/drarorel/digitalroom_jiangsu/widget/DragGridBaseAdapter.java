package net.drarorel.digitalroom_jiangsu.widget;

/**
 * What a drag-sortable grid asks of its adapter.
 */
public interface DragGridBaseAdapter {

    /** Moves the item at oldPosition to newPosition. */
    void reorderItems(int oldPosition, int newPosition);

    /** Hides the cell being dragged; -1 hides none. */
    void setHideItem(int hidePosition);
}
