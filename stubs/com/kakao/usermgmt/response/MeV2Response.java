// Stand-in for the Kakao SDK's MeV2Response: a user's id, nickname and image paths.
package com.kakao.usermgmt.response;

public class MeV2Response {
	private final long id;
	private final String nickname, thumbnailImagePath, profileImagePath;

	public MeV2Response(long id, String nickname, String thumbnailImagePath, String profileImagePath) {
		this.id = id;
		this.nickname = nickname;
		this.thumbnailImagePath = thumbnailImagePath;
		this.profileImagePath = profileImagePath;
	}

	public long getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getThumbnailImagePath() {
		return thumbnailImagePath;
	}

	public String getProfileImagePath() {
		return profileImagePath;
	}
}
