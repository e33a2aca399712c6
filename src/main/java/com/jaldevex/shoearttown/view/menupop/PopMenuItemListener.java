package com.jaldevex.shoearttown.view.menupop;

/**
 * Called with the position of the PopMenu item tapped.
 */
public interface PopMenuItemListener {
    void onItemClick(PopMenu popMenu, int position);
}
