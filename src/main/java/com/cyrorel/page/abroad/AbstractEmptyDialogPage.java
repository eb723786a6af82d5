package com.cyrorel.page.abroad;

import com.cyrorel.util.Res;

/**
 * A page with nothing to show (an empty layout) that does its work in onCreate.
 */
public abstract class AbstractEmptyDialogPage extends AbstractDialogPage {

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("empty_page");
	}
}
