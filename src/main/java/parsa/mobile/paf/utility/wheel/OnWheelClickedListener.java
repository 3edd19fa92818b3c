/*
 * Callback given a WheelView and the index of the clicked item.
 */
package parsa.mobile.paf.utility.wheel;

public abstract interface OnWheelClickedListener
{
  public abstract void onItemClicked(WheelView wheel, int itemIndex);
}
