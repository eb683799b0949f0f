// Stand-in for an expandable-list RecyclerView library that no registry serves: the holder of a group row.
package expandable;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one group row. A click on the row asks the adapter to toggle the group, then calls
 * {@link #expand()} or {@link #collapse()} with the group's new state. The adapter also calls one
 * of them on every bind, so a recycled holder shows the state of the group it now holds.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Set by the adapter on every group holder it creates. */
    public interface OnGroupClickListener {
        /**
         * Toggles the group at this adapter position.
         *
         * @return true if the group is expanded afterwards
         */
        boolean onGroupClick(int flatPosition);
    }

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int flatPosition = getAdapterPosition();
        if (listener == null || flatPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (listener.onGroupClick(flatPosition)) {
            expand();
        } else {
            collapse();
        }
    }

    /** Called when the group is shown expanded. Override to update the row, e.g. an arrow. */
    public void expand() {
    }

    /** Called when the group is shown collapsed. Override to update the row, e.g. an arrow. */
    public void collapse() {
    }
}
