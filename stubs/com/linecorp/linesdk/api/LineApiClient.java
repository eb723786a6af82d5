// Stand-in for the LINE SDK's LineApiClient: the token and profile of the last LINE login.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;

public interface LineApiClient {
	LineApiResponse<LineAccessToken> getCurrentAccessToken();

	LineApiResponse<LineProfile> getProfile();

	void logout();
}
