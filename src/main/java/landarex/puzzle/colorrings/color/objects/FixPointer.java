/*
 * Board slot image that holds the rings placed on it and answers questions about them from their
 * names. The second character of a name decides which rings may share the slot, and the first
 * character decides matches.
 */
package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

public class FixPointer extends Image {
	private volatile ArrayList<Ring> listRings = new ArrayList<Ring>();

	public FixPointer(Skin skin, String drawableName) {
		super(skin, drawableName);
	}

	/**
	 * Returns false as soon as any held ring and any incoming ring share the second name
	 * character; an empty slot accepts any group.
	 */
	public boolean canAddRings(GroupRing ring) {
		for (Ring t : listRings) {
			for (Ring temp : ring.getListRing()) {
				if (t.getName().charAt(1) == temp.getName().charAt(1)) {
					return false;
				}
			}
		}
		return true;
	}

	public ArrayList<Ring> threeSameColor() {
		ArrayList<Ring> temp = new ArrayList<Ring>();
		// Only a slot holding exactly three rings with the same first character matches. It then
		// returns the live list itself; otherwise it returns a new empty list.
		if (listRings.size() == 3) {
			char key1 = listRings.get(0).getName().charAt(0);
			char key2 = listRings.get(1).getName().charAt(0);
			char key3 = listRings.get(2).getName().charAt(0);
			if (key1 == key2 && key2 == key3) {
				return listRings;
			}
		}
		return temp;
	}

	public ArrayList<Ring> getListRing(char key) {
		ArrayList<Ring> temp = new ArrayList<Ring>();
		for (Ring r : listRings) {
			if (r != null) {
				char k = r.getName().charAt(0);
				if (key == k) {
					temp.add(r);
				}
			}

		}
		return temp;
	}

	public ArrayList<Ring> getListRings() {
		return listRings;
	}

	public void clearAll() {
		for (Ring temp : listRings) {
			temp.remove();
			temp.getPoolParent().free(temp);
			temp.clearFixPointer();

		}
		// Cleared after the loop, because removing elements inside the for-each would break the
		// iteration.
		listRings.clear();
	}
}
