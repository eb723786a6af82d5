// Stand-in for the LINE SDK's LineApiResponse: what a LineApiClient call gave (null when nothing).
package com.linecorp.linesdk;

public class LineApiResponse<R> {
	private final R responseData;

	public LineApiResponse(R responseData) {
		this.responseData = responseData;
	}

	public R getResponseData() {
		return responseData;
	}
}
