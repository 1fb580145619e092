/*
 * The callbacks FavoriteTouchCallback uses to move or remove an adapter's rows by position.
 */
package com.galvedex.busroall.helper;

/**
 * An adapter whose rows can be dragged to another position or swiped away.
 */
public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
