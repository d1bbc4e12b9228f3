package yc.shoot.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.aldatro.camera.InputHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import shoot.scene.UpgradeScene;
import yc.shoot.core.GameData;
import yc.shoot.core.GameState;
import yc.shoot.util.ShopItems;

/**
 * The in-battle HUD, shop and upgrade panel, tapped as a player does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

	private Stage stage;

	@Before
	public void setUp() throws Exception {
		GameState.gameOver = false;
		// Fresh arrays, so no upgrade, achievement or purchase carries over from another test.
		GameState.upgradeLevels = new int[9];
		GameState.achievements = new boolean[42];
		ShopItems.purchased = new boolean[13];
		// Level 2 of stage 1: a trial level that sends repair robots (mode 2).
		GameState.alertPending[0][1] = false;
		stage = Battle.open(0, 1);
		// One frame lets the level show before the first tap.
		Battle.frame(30);
	}

	@After
	public void tearDown() {
		GameState.gameOver = false;
	}

	/** A member the panels keep to themselves. */
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared by the runtime class itself, not inherited
		// ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static InputHandler item(Object owner, String name, int i) throws Exception {
		return ((InputHandler[]) field(owner, name))[i];
	}

	@Test
	public void upgradeRaisesTheLevelSpendsGoldAppliesAndSaves() throws Exception {
		GameState.gold = 5000;
		float maxHp = stage.scoreBoard.levelStats.values[2];
		Battle.press(stage.player.shopPanel.upgradeButton);
		UpgradeScene upgrade = stage.upgradePanel;
		assertTrue(upgrade.isVisible());
		InputHandler buy = (InputHandler) field(upgrade, "purchaseButton");
		// Slot 6 costs 180 gold at its first level and adds 400 to the wall's maximum.
		Battle.press(item(upgrade, "slots", 6));
		Battle.press(buy);
		assertEquals(1, GameState.upgradeLevels[6]);
		assertEquals(5000 - 180, GameState.gold);
		assertEquals(maxHp + 400, stage.scoreBoard.levelStats.values[2], 0f);
		// Cleared in memory so that loadGame proves the level was saved.
		GameState.upgradeLevels[6] = 0;
		GameState.loadGame();
		assertEquals("saved", 1, GameState.upgradeLevels[6]);

		// At the top level nothing is taken and the panel says so.
		GameState.upgradeLevels[6] = 10;
		Battle.press(buy);
		assertEquals(10, GameState.upgradeLevels[6]);
		// 5000 - 180, the same as before the refused press.
		assertEquals(4820, GameState.gold);
		assertTrue(((String) field(field(upgrade, "descPanel"), "description")).endsWith("（当前为最高等级）"));

		// Without the gold the panel offers the shop, which the trial keeps closed.
		GameState.gold = 10;
		Battle.press(item(upgrade, "slots", 0));
		Battle.press(buy);
		assertEquals(0, GameState.upgradeLevels[0]);
		assertEquals(10, GameState.gold);
		assertTrue(upgrade.dialog.isVisible());
		// The left icon offers the shop, which stays closed while gameOver is false.
		Battle.press(upgrade.dialog.leftIcon);
		assertFalse(stage.menuPanel.isVisible());
		// With gameOver set, as in the full game, the same offer opens the shop and closes the
		// panel.
		GameState.gameOver = true;
		Battle.press(buy);
		Battle.press(upgrade.dialog.leftIcon);
		assertTrue(stage.menuPanel.isVisible());
		assertFalse(upgrade.isVisible());
	}

	@Test
	public void goldBuysTheWallHealAndRobotsAfterAConfirm() throws Exception {
		// Heal: not enough gold says so and takes nothing; the shop it offers is closed in the
		// trial, as is the HUD's shop button.
		GameState.gold = 500;
		// The wall below full, so the heal is offered.
		stage.scoreBoard.levelStats.values[1] -= 100;
		Battle.press(stage.player.shopPanel.healButton);
		assertTrue(stage.confirmDialog.isVisible());
		Battle.press(stage.confirmDialog.leftIcon);
		assertEquals(500, GameState.gold);
		assertFalse(stage.isEnergyFull());
		// After the failed heal the dialog is in its shop offer, type 3.
		assertEquals(3, stage.confirmType);
		Battle.press(stage.confirmDialog.leftIcon);
		assertFalse(stage.menuPanel.isVisible());
		// The right icon closes the dialog.
		Battle.press(stage.confirmDialog.rightIcon);
		Battle.press(stage.player.shopPanel.shopButton);
		assertFalse(stage.menuPanel.isVisible());
		GameState.gameOver = true;
		Battle.press(stage.player.shopPanel.shopButton);
		assertTrue(stage.menuPanel.isVisible());

		GameState.gold = 2500;
		Object shop = stage.menuPanel;
		// Item 5 costs 2000 gold: 2500 before, 500 after.
		Battle.press(item(shop, "buyButtons", 5));
		InputHandler notice = (InputHandler) field(shop, "notice");
		assertTrue(notice.isVisible());
		Battle.press(((shoot.scene.NoticeScene) notice).leftIcon);
		assertEquals(500, GameState.gold);
		assertTrue(ShopItems.purchased[5]);
		// The crystal wall: the top wall and 2000 more.
		assertEquals((int) GameData.walls[4].values[8] + 2000, stage.scoreBoard.getMaxHealth());
		assertTrue(item(shop, "ownedMarks", 5).isVisible());
		// The button beside the items shows the selected item's notice again.
		Battle.press((InputHandler) field(shop, "closeButton"));
		assertTrue(notice.isVisible());
		Battle.press(((shoot.scene.NoticeScene) notice).rightIcon);
		assertFalse(notice.isVisible());
		Battle.press(stage.menuPanel.backButton.wheel);
		assertFalse(stage.menuPanel.isVisible());

		// Heal with the gold, after a confirm.
		GameState.gold = 1200;
		Battle.press(stage.player.shopPanel.healButton);
		Battle.press(stage.confirmDialog.leftIcon);
		// The heal costs 1000: 1200 before, 200 after.
		assertEquals(200, GameState.gold);
		assertTrue(stage.isEnergyFull());
		assertFalse(stage.confirmDialog.isVisible());

		// Robots: a refill for 500 once some are used.
		GameState.gold = 700;
		stage.logic.countdown = 2;
		Battle.press(stage.player.armorBuy.buyButton);
		Battle.press(stage.confirmDialog.leftIcon);
		// A refill raises the countdown from 2 to 5 for 500 gold.
		assertEquals(5, stage.logic.countdown);
		assertEquals(200, GameState.gold);
		assertFalse(stage.confirmDialog.isVisible());
		stage.logic.countdown = 2;
		Battle.press(stage.player.armorBuy.buyButton);
		Battle.press(stage.confirmDialog.leftIcon);
		// With 200 gold left the refill is refused and nothing changes.
		assertEquals(2, stage.logic.countdown);
		assertEquals(200, GameState.gold);
	}

	@Test
	public void achievementsUnlockAtTheirMarksOnlyInTheFullGame() throws Exception {
		GameState.killCount = 99;
		// The hundredth kill, but gameOver is false, so nothing unlocks.
		GameState.recordKill();
		assertFalse("trial", GameState.achievements[5]);
		GameState.gameOver = true;
		GameState.killCount = 98;
		GameState.recordKill();
		assertFalse(GameState.achievements[5]);
		// The hundredth kill with gameOver set unlocks achievement 5 only.
		GameState.recordKill();
		assertTrue(GameState.achievements[5]);
		assertFalse(GameState.achievements[6]);
	}
}
