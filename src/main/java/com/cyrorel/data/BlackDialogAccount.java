package com.cyrorel.data;

/**
 * The account a login has just finished with, as BlackDialogPage reports it.
 */
public class BlackDialogAccount {
	public Account account;
	public String userName;
	public String userId;
	public String token;
	public String tokenBusiness;
	public String isRegister;
	public String thumbnailImagePath;
	public String profileImagePath;
}
