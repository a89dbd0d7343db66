package com.android.widget.menu;

/**
 * An item of an ExpandView menu: a parent with a title and zero or more child titles.
 */
public interface ExpandViewEntity {
	String getFatherTitle();

	int getSonCount();

	/**
	 * sonPosition is 0 to getSonCount() - 1. A parent may have no children.
	 */
	String getSonTitle(int sonPosition);
}
