/*
 * Single callback that receives a window's focus change as a boolean.
 */
package com.jaldevex.shoearttown.interfaces;

public interface WindowFocusChanged {
	public void onWindowFocusChanged(boolean hasFocus);
}
