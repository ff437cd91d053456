package callback

import adapters.ManageCitiesAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the saved-city rows be dragged up and down (no swipe). Drags are started from the row's
 * move handle, so long press does not start one.
 */
class ItemTouchCallback(private val listener: Listener) : ItemTouchHelper.Callback() {

    interface Listener {
        /** A row was dragged from one position to another. */
        fun onItemMove(i: Int, i2: Int)

        /** The dragged row was dropped. */
        fun saveCitiesToDb(myViewHolder: ManageCitiesAdapter.CityViewHolder)

        /** A row was picked up for dragging. */
        fun onItemClear(viewHolder: ManageCitiesAdapter.CityViewHolder)
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        listener.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            listener.onItemClear(viewHolder as ManageCitiesAdapter.CityViewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener.saveCitiesToDb(viewHolder as ManageCitiesAdapter.CityViewHolder)
    }
}
