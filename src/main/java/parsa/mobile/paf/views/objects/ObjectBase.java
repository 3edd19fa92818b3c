/*
 * Contract for views that apply their custom XML attributes after construction.
 */
package parsa.mobile.paf.views.objects;

import android.util.AttributeSet;

public interface ObjectBase {
	public void loadStateFromAttrs(AttributeSet attrs);
}
