// Stand-in for Google Play Games services (com.google.android.gms.games.Games): hands out the achievements client.
package com.google.android.gms.games;

import android.app.Activity;

public final class Games {
	public static AchievementsClient getAchievementsClient(Activity activity) {
		return new AchievementsClient();
	}
}
