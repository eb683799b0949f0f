// Stand-in for an expandable-list RecyclerView library that no registry serves: the holder of a child row.
package expandable;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one child row, bound by {@link ExpandableRecyclerAdapter#onBindChildViewHolder}.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
