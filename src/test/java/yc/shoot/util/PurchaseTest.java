package yc.shoot.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import mm.purchasesdk.Purchase;

import org.aldatro.timer.GameEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yc.shoot.appydmm.shootActivity;
import yc.shoot.core.GameState;

/**
 * Orders paid with money: ShopItems → PurchaseThread → PurchaseHelper → the billing stand-in →
 * PurchaseListener.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Before
	public void setUp() {
		if (GameEngine.getInstance() == null) {
			GameEngine.create(Robolectric.buildActivity(Activity.class).setup().get());
		}
		// The activity as the start leaves it for billing: the instance, then initPurchase.
		shootActivity.instance = Robolectric.buildActivity(shootActivity.class).get();
		PurchaseHelper.initPurchase(shootActivity.instance);
		// Status 0 lets an order start; the wait in order loops while it reads 50.
		PurchaseHelper.setStatus((byte) 0);
		GameState.gameOver = false;
		GameState.gold = 1000;
		GameState.ammo = new int[] { 2, 2, 2 };
	}

	@After
	public void tearDown() {
		// The paid flag is static and would leak into the next test.
		Purchase.answerPaid(false);
		GameState.gameOver = false;
	}

	/** Places the order as the shop does and waits for the billing answer. */
	private static void order(int item) throws InterruptedException {
		ShopItems.purchaseItem(item);
		// Waits at most 500 × 10 ms = 5 s for the answer.
		for (int i = 0; i < 500 && PurchaseHelper.getStatus() == 50; i++) {
			Thread.sleep(10);
		}
		assertEquals("answered, ready for the next order", 0, PurchaseHelper.getStatus());
		// A grant runs on the order's thread just after the status is cleared.
		Thread.sleep(200);
	}

	@Test
	public void refusedOrdersGrantNothingAndTheNextCanBePlaced() throws Exception {
		// Items 1, 11 and 8 all get refused: gold, trial and ammo stay unchanged.
		order(1);
		order(11);
		order(8);
		assertEquals(1000, GameState.gold);
		assertFalse("the trial stays", GameState.gameOver);
		assertArrayEquals(new int[] { 2, 2, 2 }, GameState.ammo);
	}

	@Test
	public void aPaidAnswerGrantsExactlyItsItem() throws Exception {
		Purchase.answerPaid(true);
		order(7);
		// Item 7 adds 10 to the third ammo slot: 2 + 10 = 12.
		assertArrayEquals(new int[] { 2, 2, 12 }, GameState.ammo);
		assertEquals(1000, GameState.gold);
		assertFalse(GameState.gameOver);
	}
}
