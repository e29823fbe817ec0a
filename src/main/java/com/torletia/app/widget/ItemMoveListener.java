package com.torletia.app.widget;

/**
 * Told when a dragged grid item is dropped at another position.
 */
public interface ItemMoveListener {
    void onItemMove(int oldPos, int newPos);
}
