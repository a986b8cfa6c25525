/*
 * Serializable snapshot of a game in progress; components such as GroupBot copy their fields in
 * through saveData and read them back through loadData.
 */
package landarex.puzzle.colorrings.color.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GameData implements Serializable {
	public int counterScoreRings;
	public HashMap<String, ArrayList<String>> listDataRings = new HashMap<String, ArrayList<String>>();
	public String score;
	public String[] curRIngs = new String[3];
	public int timeChangeRings;
	public int timeReward;

	public GameData() {

	}

}
