/*
 * Supplies a wheel with its item count, its item text by index, and a maximum length.
 */
package parsa.mobile.paf.utility.wheel;

public abstract interface WheelAdapter
{
  public abstract int getItemsCount();

  public abstract String getItem(int index);

  public abstract int getMaximumLength();
}
