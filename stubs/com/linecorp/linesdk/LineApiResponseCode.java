// Stand-in for the LINE SDK's LineApiResponseCode: how a login ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
	SUCCESS, CANCEL
}
