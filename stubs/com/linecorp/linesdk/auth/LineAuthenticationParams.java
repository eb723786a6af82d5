// Stand-in for the LINE SDK's LineAuthenticationParams: the scopes a login asks for (the stand-in's login screen asks the same of everyone).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;

public class LineAuthenticationParams {
	public static class Builder {
		public Builder scopes(List<Scope> scopes) {
			return this;
		}

		public LineAuthenticationParams build() {
			return new LineAuthenticationParams();
		}
	}
}
