// Stand-in for the Facebook SDK's CallbackManager: hands the activity results of Facebook requests to their callbacks.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new Impl();
		}
	}

	/** One request code's result, turned into a callback. */
	interface ResultHandler {
		void onResult(int resultCode, Intent data);
	}

	class Impl implements CallbackManager {
		private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

		public void register(int requestCode, ResultHandler handler) {
			handlers.put(requestCode, handler);
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			ResultHandler handler = handlers.get(requestCode);
			// A login result sets the current token even where no login callback was registered.
			if (handler == null && requestCode == LoginManager.REQUEST_CODE) {
				handler = LoginManager.getInstance().handler(null);
			}
			if (handler == null) {
				return false;
			}
			handler.onResult(resultCode, data);
			return true;
		}

		/** True when the user agreed; otherwise the callback (if any) hears of the cancel or the error. */
		public static boolean agreed(FacebookCallback<?> callback, int resultCode, Intent data) {
			String error = resultCode != Activity.RESULT_OK ? null
					: data == null ? "no result" : data.getStringExtra("error");
			if (resultCode == Activity.RESULT_OK && error == null) {
				return true;
			}
			if (callback != null && error != null) {
				callback.onError(new FacebookException(error));
			} else if (callback != null) {
				callback.onCancel();
			}
			return false;
		}
	}
}
