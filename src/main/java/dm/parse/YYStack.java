package dm.parse;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The parser stack: a state, a semantic value and a location for each symbol.
 */
public class YYStack {
	private final List<Integer> states = new ArrayList<Integer>();
	private final List<Object> values = new ArrayList<Object>();
	private final List<Location> locations = new ArrayList<Location>();
	/** Index of the top element: -1 when empty. */
	public int height = -1;

	public void push(int state, Object value, Location loc) {
		states.add(state);
		values.add(value);
		locations.add(loc);
		height++;
	}

	public void pop() {
		pop(1);
	}

	public void pop(int num) {
		for (int i = 0; i < num; i++) {
			int top = states.size() - 1;
			states.remove(top);
			values.remove(top);
			locations.remove(top);
			height--;
		}
	}

	/** i places down from the top: 0 is the top. */
	public int stateAt(int i) {
		return states.get(states.size() - 1 - i);
	}

	public Object valueAt(int i) {
		return values.get(values.size() - 1 - i);
	}

	public Location locationAt(int i) {
		return locations.get(locations.size() - 1 - i);
	}

	public void print(PrintStream out) {
		out.print("Stack now");
		for (int state : states) {
			out.print(' ');
			out.print(state);
		}
		out.println();
	}
}
