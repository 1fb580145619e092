/*
 * Makes the rows of a list draggable up and down through ItemTouchHelper and reports each move to
 * an ItemTouchHelperAdapter, which reorders its own data.
 */
package com.galvedex.busroall.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows are dragged up or down after a long press; every step of a drag is handed to the adapter's
 * onItemMove. Swiping is off.
 */
public class FavoriteTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter adapter;

    public FavoriteTouchCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags allow only vertical moves; swipe flags are 0, so no swipe direction is
        // offered.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Called once for each row the dragged row passes, with both adapter positions at that
        // moment. Returning true tells ItemTouchHelper the move took place, so the next step
        // starts from the new position.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Forwards a swipe to the adapter's onItemDismiss; with swipe flags 0 and swiping
        // disabled, ItemTouchHelper starts no swipe itself.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
