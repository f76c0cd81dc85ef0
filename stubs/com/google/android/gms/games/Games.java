// Stand-in for Google Play services: only the members this project calls; not the vendor's code.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class Games {
	public static final Object API = new Object();
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	/** Every games call, as text ("increment id steps", "unlock id", "submitScore id score"); tests read it. */
	public static final List<String> calls = new ArrayList<String>();

	public static class AchievementsApi {
		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public void increment(GoogleApiClient client, String id, int steps) {
			calls.add("increment " + id + " " + steps);
		}

		public void unlock(GoogleApiClient client, String id) {
			calls.add("unlock " + id);
		}
	}

	public static class LeaderboardsApi {
		public Intent getLeaderboardIntent(GoogleApiClient client, String id) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", id);
		}

		public void submitScore(GoogleApiClient client, String id, long score) {
			calls.add("submitScore " + id + " " + score);
		}
	}

	public static class GamesOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static class Builder {
			public Builder setShowConnectingPopup(boolean show) {
				return this;
			}

			public GamesOptions build() {
				return new GamesOptions();
			}
		}
	}
}
