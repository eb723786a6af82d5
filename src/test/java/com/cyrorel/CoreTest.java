/*
 * Robolectric tests of three helpers that need no network: BillingStringUtil's checks and display
 * formats, the FeedbackList to FeedbackFile round trip, and AccountManager's saved, current and
 * random accounts. setUp gives MyEngine the Robolectric application as its context before every
 * test. The account helper at the bottom is also used by SessionAndPageTest.
 */
package com.cyrorel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.feedback.FeedbackFile;
import com.cyrorel.feedback.FeedbackList;
import com.cyrorel.feedback.FeedbackParams;
import com.cyrorel.os.MyEngine;
import com.cyrorel.util.BillingStringUtil;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Before
	public void setUp() {
		MyEngine.getEngine().setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void stringRules() {
		// Each bad input is also the assert message, so a failure names it. The cases are empty,
		// digits only, letters only, one letter repeated, five characters, a symbol, and
		// twenty-one characters. The accepted a1b2c3 mixes six letters and digits.
		for (String bad : new String[]{"", "123456", "fedcba", "aaaaaa", "ab12c", "ab12c!", "a1b2c3d4e5f6g7h8i9j0k"}) {
			assertFalse(bad, BillingStringUtil.isValidPwd(bad));
		}
		assertTrue(BillingStringUtil.isValidPwd("a1b2c3"));
		assertTrue(BillingStringUtil.isValidMobile("13812345678"));
		assertFalse(BillingStringUtil.isValidMobile("2381234567"));
		assertTrue(BillingStringUtil.isValidEmail("a.b@mail.com"));
		assertFalse(BillingStringUtil.isValidEmail("a@mail"));
		// Masking keeps the first and last three digits of the eleven-digit number. In the email
		// it keeps the first three letters of the name, here hiding d, e and f behind three stars.
		assertEquals("138*****678", BillingStringUtil.showMobile("13812345678"));
		assertEquals("abc***@x.com", BillingStringUtil.showEmail("abcdef@x.com"));
		// 12.345 shows as 12.34, so the trailing 5 is not rounded up, and the whole number 5 is
		// padded to two decimals.
		assertEquals("12.34", BillingStringUtil.showPrice(new BigDecimal("12.345")));
		assertEquals("5.00", BillingStringUtil.showPrice(new BigDecimal(5)));
		assertTrue(BillingStringUtil.isPortrait(Robolectric.buildActivity(Activity.class).setup().get()));
		// The landscape qualifier reaches only activities built after it, so the first activity
		// stays portrait.
		RuntimeEnvironment.setQualifiers("+land");
		assertFalse(BillingStringUtil.isPortrait(Robolectric.buildActivity(Activity.class).setup().get()));
	}

	@Test
	public void feedbackRecordsFoundByAccount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FeedbackList list = new FeedbackList();
		for (String name : new String[]{"ann", "bob"}) {
			FeedbackParams p = new FeedbackParams();
			p.setAccount(name);
			p.setAid("aid-" + name);
			p.setOrderId("o-" + name);
			// The message holds quotes, a backslash and a newline, which must survive toString,
			// the file and parsing back unchanged.
			p.setErrorMsg(name + " said \"no\\\"\n");
			list.add(p);
		}
		new FeedbackFile().setFile(list.toString());
		list = new FeedbackList(new FeedbackFile().getFile());
		FeedbackParams bob = list.getAccount("bob");
		assertEquals("o-bob", bob.getOrderId());
		assertEquals("bob said \"no\\\"\n", bob.getErrorMsg());
		// Lookup matches the account name only, so bob's aid finds nothing.
		assertNull(list.getAccount("aid-bob"));
		list.remove(bob);
		assertEquals(1, list.length());
		assertEquals("ann", new FeedbackList(list.toString()).getAll().get(0).getAccount());
	}

	@Test
	public void accountsKeptAndRemoved() {
		Account random = account("type.random", "r1", "p1");
		AccountManager.setRandomAccount(random);
		AccountManager.setAccount(account("type.common", "c1", "old"));
		AccountManager.setAccount(account("type.common", "c1", "new"));
		AccountManager.setCurrentAccount(account("type.facebook", null, null));
		assertEquals("type.facebook", AccountManager.getCurrentAccount().getType());
		assertEquals("r1", AccountManager.getRandomAccount().getAccount());
		// The two entries are the random account and a single c1. Saving c1 again replaced the
		// first save and put it first with the new password, and setting the current account added
		// nothing.
		assertEquals(2, AccountManager.getAccountList().length());
		assertEquals("new", AccountManager.getAccountList().getAll().get(0).getPwd());
		AccountManager.removeAccount(random);
		assertNull(AccountManager.getRandomAccount());
		assertEquals(1, AccountManager.getAccountList().length());
		AccountManager.clearCurrentAccount();
		assertNull(AccountManager.getCurrentAccount());
	}

	static Account account(String type, String name, String pwd) {
		Account a = new Account();
		a.setType(type);
		a.setAccount(name);
		a.setPwd(pwd);
		// The aid is 9 plus the name, so r1 gives the 9r1 that SessionAndPageTest expects, and a
		// null name gives 9null.
		a.setAid("9" + name);
		return a;
	}
}
