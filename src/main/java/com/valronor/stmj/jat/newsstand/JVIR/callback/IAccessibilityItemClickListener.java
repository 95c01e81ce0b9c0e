/*
 * Single-method callback that receives the clicked row's position and title.
 */
package com.valronor.stmj.jat.newsstand.JVIR.callback;

/**
 * Row click of the accessibility menu list.
 */
public interface IAccessibilityItemClickListener {

    void onItemClicked(int optionPosition, String optionTitle);
}
