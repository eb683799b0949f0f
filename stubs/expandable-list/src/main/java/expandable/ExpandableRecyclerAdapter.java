// Stand-in for an expandable-list RecyclerView library that no registry serves: the adapter that flattens groups and their visible children.
package expandable;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * A RecyclerView adapter over a list of groups. The adapter positions are the groups in order,
 * each followed by its children while it is expanded; every group starts collapsed. Tapping a
 * group row inserts or removes its children.
 *
 * @param <GVH> the group row holder
 * @param <CVH> the child row holder
 */
@SuppressWarnings("rawtypes") // groups of any item type, as subclasses override with raw ExpandableGroup
public abstract class ExpandableRecyclerAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GroupViewHolder.OnGroupClickListener {

    /** View type of a child row. */
    public static final int CHILD = 1;
    /** View type of a group row. */
    public static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private boolean[] expanded;

    public ExpandableRecyclerAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group,
            int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case GROUP:
                GVH groupHolder = onCreateGroupViewHolder(parent, viewType);
                groupHolder.setOnGroupClickListener(this);
                return groupHolder;
            case CHILD:
                return onCreateChildViewHolder(parent, viewType);
            default:
                throw new IllegalArgumentException("Unknown view type " + viewType);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        int[] place = locate(flatPosition);
        ExpandableGroup group = groups.get(place[0]);
        if (place[1] < 0) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, flatPosition, group);
            if (state()[place[0]]) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, flatPosition, group, place[1]);
        }
    }

    @Override
    public int getItemCount() {
        boolean[] state = state();
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (state[i] ? childCount(i) : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int flatPosition) {
        return locate(flatPosition)[1] < 0 ? GROUP : CHILD;
    }

    /**
     * Expands a collapsed group or collapses an expanded one, and tells the RecyclerView which
     * child rows were inserted or removed.
     *
     * @return true if the group is expanded afterwards
     */
    @Override
    public boolean onGroupClick(int flatPosition) {
        int[] place = locate(flatPosition);
        boolean[] state = state();
        if (place[1] >= 0) {
            // A child row is only visible while its group is expanded.
            return true;
        }
        int group = place[0];
        int children = childCount(group);
        state[group] = !state[group];
        if (children > 0) {
            if (state[group]) {
                notifyItemRangeInserted(flatPosition + 1, children);
            } else {
                notifyItemRangeRemoved(flatPosition + 1, children);
            }
        }
        return state[group];
    }

    /** Expanded flags, one per group, kept in step with the size of the group list. */
    private boolean[] state() {
        if (expanded.length != groups.size()) {
            expanded = Arrays.copyOf(expanded, groups.size());
        }
        return expanded;
    }

    private int childCount(int group) {
        List<?> items = groups.get(group).getItems();
        return items == null ? 0 : items.size();
    }

    /**
     * Maps an adapter position to {group index, child index}; the child index is -1 for the
     * group row itself.
     */
    private int[] locate(int flatPosition) {
        boolean[] state = state();
        int position = flatPosition;
        for (int i = 0; i < groups.size(); i++) {
            if (position == 0) {
                return new int[] {i, -1};
            }
            position--;
            int visible = state[i] ? childCount(i) : 0;
            if (position < visible) {
                return new int[] {i, position};
            }
            position -= visible;
        }
        throw new IndexOutOfBoundsException("No row at position " + flatPosition);
    }
}
