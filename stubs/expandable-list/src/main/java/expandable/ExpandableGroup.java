// Stand-in for an expandable-list RecyclerView library that no registry serves: one group, a title and its child items.
package expandable;

import java.util.List;

/**
 * A titled group whose items are shown as child rows under it while the group is expanded.
 *
 * @param <T> the type of the child items
 */
public class ExpandableGroup<T> {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }
}
