/*
 * Carries the prev and next links that DM_LIST_BASE_NODE_T reads and rewrites on each element.
 */
package dm;

public class DM_LIST_NODE_T<T> {
	public T prev;
	public T next;
}
