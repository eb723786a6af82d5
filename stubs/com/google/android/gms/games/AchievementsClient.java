// Stand-in for Google Play Games services' AchievementsClient: keeps unlocked achievement ids in memory; its intent opens the Play Games achievements screen.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {
	static final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());

	public void unlock(String id) {
		unlocked.add(id);
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
				.putStringArrayListExtra("unlocked", new ArrayList<String>(unlocked));
	}
}
