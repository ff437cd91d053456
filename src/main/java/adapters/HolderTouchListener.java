/*
 * Starts a drag of a manage-cities row through the adapter's callback as soon as a finger goes
 * down on the view, while letting the touch continue to other handlers.
 */
package adapters;

import android.view.MotionEvent;
import android.view.View;

import checks.NullChecks;

public final class HolderTouchListener implements View.OnTouchListener {
    public final ManageCitiesAdapter adapter;
    public final ManageCitiesAdapter.CityViewHolder viewHolder;

    public HolderTouchListener(ManageCitiesAdapter manageCitiesAdapter, ManageCitiesAdapter.CityViewHolder cityViewHolder) {
        this.adapter = manageCitiesAdapter;
        this.viewHolder = cityViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ManageCitiesAdapter adapter = this.adapter;
        ManageCitiesAdapter.CityViewHolder viewHolder = this.viewHolder;
        NullChecks.checkNotNullParameter(adapter, "this$0");
        NullChecks.checkNotNullParameter(viewHolder, "$viewHolder");
        // ACTION_DOWN
        if (event.getAction() == 0) {
            // Only the first touch triggers the drag, and later move and up events do nothing
            // here.
            adapter.callback.onStartDrag(viewHolder);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
