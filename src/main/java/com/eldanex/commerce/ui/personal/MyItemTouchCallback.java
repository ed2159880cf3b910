package com.eldanex.commerce.ui.personal;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for the certification photo grid. Dragging is started by the screen (long
 * press), items move in all four directions in a grid, and the adapter is told every move; when
 * the drag ends the drag listener is told. Swiping is off.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

	private final ItemTouchAdapter itemTouchAdapter;
	private OnDragListener onDragListener;

	public MyItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
		this.itemTouchAdapter = itemTouchAdapter;
	}

	public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
		return this;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int dragFlags;
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}
		return makeMovementFlags(dragFlags, 0);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		int fromPosition = viewHolder.getAdapterPosition();
		int toPosition = target.getAdapterPosition();
		if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
			return false;
		}
		itemTouchAdapter.onMove(fromPosition, toPosition);
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		int position = viewHolder.getAdapterPosition();
		if (position != RecyclerView.NO_POSITION) {
			itemTouchAdapter.onSwiped(position);
		}
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// The dragged item is lifted a little.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
			viewHolder.itemView.setScaleX(1.05f);
			viewHolder.itemView.setScaleY(1.05f);
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		viewHolder.itemView.setScaleX(1f);
		viewHolder.itemView.setScaleY(1f);
		if (onDragListener != null) {
			onDragListener.onFinishDrag();
		}
	}

	/**
	 * The adapter whose items are moved.
	 */
	public interface ItemTouchAdapter {
		void onMove(int fromPosition, int toPosition);

		void onSwiped(int position);
	}

	public interface OnDragListener {
		void onFinishDrag();
	}
}
