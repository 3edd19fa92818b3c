/*
 * Callback told when a WheelView's value changes from oldValue to newValue.
 */
package parsa.mobile.paf.utility.wheel;

public abstract interface OnWheelChangedListener
{
  public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
