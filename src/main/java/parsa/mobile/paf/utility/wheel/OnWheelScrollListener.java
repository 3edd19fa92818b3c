/*
 * Callbacks for when scrolling on a WheelView starts and when it finishes.
 */
package parsa.mobile.paf.utility.wheel;

public abstract interface OnWheelScrollListener
{
  public abstract void onScrollingFinished(WheelView wheel);

  public abstract void onScrollingStarted(WheelView wheel);
}
