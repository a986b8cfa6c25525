package landarex.puzzle.colorrings.color.objects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

import landarex.puzzle.colorrings.color.assets.CoreAssets;

/**
 * Image taken from the skin by name. It records which FixPointer list holds it.
 */
public class Ring extends Image implements Pool.Poolable{

	/** pointer dang fix o MAC life */
	private FixPointer fixPointer = null;
	/** con tro xoa this */
	private Image thisImage;
	/** ho tro free object */
	private Pool<Ring> poolParent;
	private GroupBoard parent;

	/**
	 * can len duoc name
	 * 
	 * @param name
	 *            : ten cua vong tron
	 */
	public Ring(Pool<Ring> pool, String name, GroupBoard parent) {
		super(CoreAssets.getInstance().getSkin(), name);
		this.poolParent = pool;
		setName(name);
		this.parent = parent;
		thisImage = this;
	}
	
	@Override
	public void reset() {
		// reset gia tri alpha cua ring ve 1
		synchronized (thisImage) {
			// Alpha goes back to 1 so a reused ring never starts faded.
			getColor().a = 1f;
			thisImage.remove();
		}
	}
	
	public Pool<Ring> getPoolParent() {
		return poolParent;
	}


	/** add ring vo danh sach cua fixPointer */
	public void setFixPointer(FixPointer fixPointer) {
		this.fixPointer = fixPointer;
		// The previous pointer's list is left untouched, so call removeFixPointer before moving a
		// ring.
		this.fixPointer.getListRings().add(this);
		return;
	}

	/** xoa ring ra khoi danh sach cua fixPointer */
	public void removeFixPointer() {
		if (fixPointer != null) {
			
			int sizeBefore = fixPointer.getListRings().size();
			
			fixPointer.getListRings().remove(this);
			
			int sizeAfter = fixPointer.getListRings().size();
			
			System.out.println("== Size before/after: " + sizeBefore+"/"+sizeAfter);
			
			// Equal sizes mean this ring was not in the list.
			if(sizeAfter == sizeBefore) System.out.println("== VCL eo remove duoc");
			
			fixPointer = null;
		} else
			System.out.printf("== VCL khong co cha");
	}

	public void clearFixPointer() {
		// Only the reference is dropped; the pointer's list still holds this ring.
		fixPointer = null;
	}

}
