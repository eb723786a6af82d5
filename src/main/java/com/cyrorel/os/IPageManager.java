package com.cyrorel.os;

import android.os.Bundle;

import com.cyrorel.page.abroad.AbstractDialogPage;

public interface IPageManager {

	void forward(Class<? extends AbstractDialogPage> page);

	void forward(Class<? extends AbstractDialogPage> page, Bundle args);

	/** Removes every page but the top one. */
	void clearAllPageStack();
}
