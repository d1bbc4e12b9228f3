/*
 * Holds the player's whole progress and counters as static fields and persists them. Defaults come
 * from the static initializer, loadGame overwrites them from the "shoot.sav" record when it
 * exists, and saveGame writes them back in the same fixed order. Each stat mutator changes its
 * value first and then calls Achievements.checkAchievements with its own byte code, so the check
 * sees the new value. Many accessors index by the shared stage and level fields, so those must
 * point at the current position before they are called.
 */
package yc.shoot.core;

import android.graphics.Color;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.aldatro.storage.RecordStore;
import org.aldatro.timer.GameEngine;
import shoot.scene.Achievements;
import yc.shoot.battle.Stage;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.util.ShopItems;

public final class GameState {
	public static boolean gameOver;
	public static int tokens;
	public static int bestCombo;
	public static int killCount;
	public static int deathCount;
	public static int winCount;
	public static int lossCount;
	public static int reviveCount;
	public static boolean goldGained;
	public static int stage;
	public static int level;
	/**
	 * Three counters indexed 0 to 2; getAmmo and addAmmo do no range check, so any other index
	 * throws.
	 */
	public static int[] ammo = new int[3];
	public static boolean[] weaponUnlocked;
	public static boolean[] stageUnlocked;
	/**
	 * Rows are the 4 stages and columns their 15 levels. Each stage starts with only level 0 open,
	 * so unlockNextLevel only needs to open the next stage when the last level is passed.
	 */
	public static boolean[][] levelUnlocked;
	public static boolean[][] levelCompleted;
	public static int[][] bestScores;
	public static int gold;
	public static boolean[] achievements;
	/**
	 * Starts with some flags set in stage 0 only; dismissAlert clears the flag for the current
	 * stage and level.
	 */
	public static boolean[][] alertPending;
	public static int[] upgradeLevels;
	/**
	 * Per-item cap on upgradeLevels. Each row of upgradeValues and upgradeCosts has cap + 1
	 * entries, so index 0 is the unupgraded level and index cap is the last.
	 */
	public static final int[] maxUpgradeLevels;
	public static final int[][] upgradeValues;
	/**
	 * upgradeCosts[item][n] is the gold charged to go from level n - 1 to n. Entry 0 is never
	 * charged because upgradeWeapon always reads level + 1.
	 */
	public static final int[][] upgradeCosts;
	public static final String[] messages;
	/**
	 * Four identical rows, one per stage; getLevelRewards returns the row for the current stage.
	 */
	public static final int[][] levelRewards;
	public static boolean initialized;

	static {
		weaponUnlocked = new boolean[]{ true, false, false, false };
		stageUnlocked = new boolean[]{ true, false, false, false };
		levelUnlocked = new boolean[][]{ new boolean[]{ true ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false }, 
				new boolean[]{ true ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false }, 
				new boolean[]{ true ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false }, 
				new boolean[]{ true ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false } };
		levelCompleted = new boolean[][]{ { false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false }, 
				{ false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false }, 
				{ false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false }, 
				{ false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false ,false } };
		bestScores = new int[][]{ new int[15], new int[15], new int[15], new int[15] };
		// Starting gold for a game with no save; loadGame replaces it when a record exists.
		gold = 1000;
		achievements = new boolean[42];
		alertPending = new boolean[][]{ new boolean[]{ true ,true ,true ,true ,true ,false ,true ,false ,false ,false ,false ,false ,false ,false ,true }, new boolean[15], new boolean[15], new boolean[15] };
		upgradeLevels = new int[9];
		maxUpgradeLevels = new int[]{ 5, 10, 5, 10, 5, 10, 10, 10, 10 };
		upgradeValues = new int[][]{ new int[]{ 0 ,1 ,2 ,3 ,4 ,5 }, 
				new int[]{ 0 ,300 ,500 ,800 ,1500 ,2450 ,3600 ,4950 ,5740 ,6600 ,7450 }, 
				new int[]{ 0 ,3 ,5 ,7 ,9 ,11 }, 
				new int[]{ 20 ,40 ,45 ,50 ,55 ,60 ,65 ,70 ,75 ,80 ,85 }, 
				new int[]{ 0 ,3 ,5 ,7 ,9 ,11 }, 
				new int[]{ 0 ,35 ,60 ,95 ,140 ,180 ,210 ,250 ,290 ,320 ,350 }, 
				new int[]{ 0 ,400 ,900 ,1500 ,2200 ,3000 ,3900 ,4900 ,6000 ,7200 ,8500 }, 
				new int[]{ 0 ,10 ,15 ,20 ,25 ,30 ,35 ,40 ,45 ,50 ,55 }, 
				new int[]{ 0 ,2 ,4 ,6 ,8 ,10 ,12 ,14 ,16 ,18 ,20 } };
		upgradeCosts = new int[][]{ new int[]{ 0 ,760 ,2600 ,4666 ,6220 ,8600 }, 
				new int[]{ 0 ,300 ,760 ,1240 ,2140 ,2800 ,3480 ,4546 ,5486 ,6680 ,7400 }, 
				new int[]{ 0 ,620 ,1880 ,3280 ,4393 ,6220 }, 
				new int[]{ 0 ,420 ,1000 ,1720 ,2420 ,3080 ,4133 ,5146 ,5860 ,6880 ,7600 }, 
				new int[]{ 0 ,860 ,2240 ,3793 ,5606 ,7120 }, 
				new int[]{ 0 ,300 ,760 ,1240 ,1960 ,3000 ,3993 ,5146 ,6100 ,6980 ,7960 }, 
				new int[]{ 0 ,180 ,420 ,1000 ,1380 ,2140 ,3080 ,4133 ,5436 ,6880 ,8320 }, 
				new int[]{ 0 ,300 ,860 ,1580 ,2240 ,3480 ,4313 ,5486 ,6480 ,7120 ,7800 }, 
				new int[]{ 0 ,180 ,620 ,1380 ,1880 ,2600 ,3993 ,4906 ,5860 ,6780 ,7240 } };
		messages = new String[]{ "最高等级", "升级成功", "金钱不足" };
		levelRewards = new int[][]{ new int[]{ 0, 2, 0, 3, 0, 0, 1, 0, 2, 0, 0, 3, 0, 1, 4 }, 
				new int[]{ 0, 2, 0, 3, 0, 0, 1, 0, 2, 0, 0, 3, 0, 1, 4 }, 
				new int[]{ 0, 2, 0, 3, 0, 0, 1, 0, 2, 0, 0, 3, 0, 1, 4 }, 
				new int[]{ 0, 2, 0, 3, 0, 0, 1, 0, 2, 0, 0, 3, 0, 1, 4 } };
		// Set when the class loads; it is also written to and read back from the save record.
		initialized = true;
	}

	public static int getAmmo(final int index) {
		return ammo[index];
	}

	public static void addAmmo(final int index, final int amount) {
		ammo[index] += amount;
	}

	public static boolean canStartLevel() {
		// True only in stage 0 at level 0 or 1, and only while gameOver is false.
		return !gameOver && stage == 0 && (level == 0 || level == 1);
	}

	public static void addGold(final int amount) {
		gold += amount;
		// Any positive amount sets goldGained. Spending or a zero amount leaves the flag as it is.
		if (amount > 0) {
			goldGained = true;
		}
		Achievements.checkAchievements((byte)2);
	}

	public static boolean isSpecialLevel() {
		return !gameOver && stage == 0 && level == 1;
	}

	public static void dismissAlert() {
		// Out-of-range stage or level values throw here rather than being ignored.
		alertPending[stage][level] = false;
	}

	public static void setBestCombo(final int bestCombo) {
		GameState.bestCombo = bestCombo;
		Achievements.checkAchievements((byte)0);
	}

	public static void recordKill() {
		++killCount;
		Achievements.checkAchievements((byte)1);
	}

	// Returns 0 when already at max level, 1 on success, 2 when gold is insufficient.
	public static int upgradeWeapon(final int item) {
		// The cap check comes first, and a level at or beyond the cap is clamped back to the cap
		// before returning 0.
		if (upgradeLevels[item] + 1 > maxUpgradeLevels[item]) {
			upgradeLevels[item] = maxUpgradeLevels[item];
			OverlayRenderer.show("已达到最高等级", GameEngine.getInstance().getViewWidth() / 2, 150, Color.BLUE);
			return 0;
		}
		// Example: item 0 at level 0 with 1000 gold. The check reads upgradeCosts[0][1] = 760, the
		// level becomes 1, the same entry is charged, and 240 gold is left. The increment between
		// the check and the charge keeps both on the same index.
		if (gold >= upgradeCosts[item][upgradeLevels[item] + 1]) {
			++upgradeLevels[item];
			gold -= upgradeCosts[item][upgradeLevels[item]];
			// Saves at once so the spent gold and the new level are stored together.
			saveGame();
			OverlayRenderer.show(messages[1], GameEngine.getInstance().getViewWidth() / 2, 150, Color.BLUE);
			// Item 6 is the level that getWeaponTier reads, so the score board is refreshed only
			// after that item changes.
			if (item == 6) {
				Stage.getInstance().scoreBoard.refreshLevel();
			}
			return 1;
		}
		// When gold is short nothing changes and no message is shown.
		return 2;
	}

	public static void recordDeath() {
		++deathCount;
		Achievements.checkAchievements((byte)3);
	}

	public static boolean isUpgradeMaxed(final int item) {
		return upgradeLevels[item] >= maxUpgradeLevels[item];
	}

	public static void recordWin() {
		++winCount;
		Achievements.checkAchievements((byte)4);
	}

	public static void updateBestScore(final int score) {
		// Only a higher score replaces the stored best. The achievement check below runs even when
		// the score is not a new best.
		if (score > bestScores[stage][level]) {
			bestScores[stage][level] = score;
		}
		Achievements.checkAchievements((byte)7);
	}

	public static void recordLoss() {
		++lossCount;
		Achievements.checkAchievements((byte)5);
	}

	public static void setStage(final int stage) {
		GameState.stage = stage;
	}

	public static void recordRevive() {
		++reviveCount;
		Achievements.checkAchievements((byte)6);
	}

	public static int getWeaponTier() {
		// Maps the level of upgrade item 6 to a tier: 0 to 2 gives 0, 3 to 5 gives 1, 6 to 9 gives
		// 2, and exactly 10 gives 3. For example, level 7 returns 2. Values above 10 match no
		// branch and give 0.
		int tier = 0;
		final int upgradeLevel = upgradeLevels[6];
		if (upgradeLevel >= 3) {
			if (upgradeLevel >= 3 && upgradeLevel < 6) {
				tier = 1;
			}
			else if (upgradeLevel >= 6 && upgradeLevel < 10) {
				tier = 2;
			}
			else if (upgradeLevel == 10) {
				tier = 3;
			}
		}
		return tier;
	}

	public static void consumeToken() {
		--tokens;
	}

	public static int[] getLevelScores() {
		// Returns the live row for the current stage, not a copy, so a caller's writes change
		// bestScores. The same holds for the getters below.
		return bestScores[stage];
	}

	public static boolean[] getStageUnlocked() {
		return stageUnlocked;
	}

	public static int[] getLevelRewards() {
		return levelRewards[stage];
	}

	public static boolean[] getLevelUnlocked() {
		return levelUnlocked[stage];
	}

	public static void unlockNextLevel() {
		// Example: at level 3, level 4 of the same stage is opened. At level 14, the last of 15,
		// stage + 1 is opened instead. In the last stage nothing changes.
		if (level + 1 < levelUnlocked[stage].length) {
			levelUnlocked[stage][level + 1] = true;
		}
		else {
			final int nextStage = stage + 1;
			if (nextStage < stageUnlocked.length) {
				stageUnlocked[nextStage] = true;
			}
		}
	}

	public static void markLevelCompleted() {
		levelCompleted[stage][level] = true;
	}

	// The write order here must match the read order in loadGame().
	public static void saveGame() {
		// The whole record is rewritten on each save. Every array is written in full at its
		// current length, so changing an array's size or the order of writes changes the file
		// layout, and loadGame would read existing records out of step.
		final DataOutputStream stream = RecordStore.openOutput("shoot.sav");
		try {
			stream.writeBoolean(initialized);
			stream.writeInt(gold);
			stream.writeInt(tokens);
			for (int i = 0; i < upgradeLevels.length; ++i) {
				stream.writeInt(upgradeLevels[i]);
			}
			for (int i = 0; i < stageUnlocked.length; ++i) {
				stream.writeBoolean(stageUnlocked[i]);
			}
			for (int i = 0; i < levelUnlocked.length; ++i) {
				for (int j = 0; j < levelUnlocked[i].length; ++j) {
					stream.writeBoolean(levelUnlocked[i][j]);
				}
			}
			for (int i = 0; i < levelCompleted.length; ++i) {
				for (int j = 0; j < levelCompleted[i].length; ++j) {
					stream.writeBoolean(levelCompleted[i][j]);
				}
			}
			for (int i = 0; i < bestScores.length; ++i) {
				for (int j = 0; j < bestScores[i].length; ++j) {
					stream.writeInt(bestScores[i][j]);
				}
			}
			for (int i = 0; i < alertPending.length; ++i) {
				for (int j = 0; j < alertPending[i].length; ++j) {
					stream.writeBoolean(alertPending[i][j]);
				}
			}
			stream.writeInt(killCount);
			stream.writeInt(deathCount);
			stream.writeInt(winCount);
			stream.writeInt(lossCount);
			stream.writeInt(reviveCount);
			for (int i = 0; i < achievements.length; ++i) {
				stream.writeBoolean(achievements[i]);
			}
			for (int i = 0; i < weaponUnlocked.length; ++i) {
				stream.writeBoolean(weaponUnlocked[i]);
			}
			// This array belongs to ShopItems but is stored in the same record.
			for (int i = 0; i < ShopItems.purchased.length; ++i) {
				stream.writeBoolean(ShopItems.purchased[i]);
			}
			stream.writeBoolean(gameOver);
			for (int i = 0; i < ammo.length; ++i) {
				stream.writeInt(ammo[i]);
			}
		}
		catch (IOException ex) {
			// The failure is only printed and the caller gets no signal. The finally block still
			// closes the stream.
			ex.printStackTrace();
		}
		finally {
			try {
				stream.close();
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void loadGame() {
		// With no record nothing is read and the static defaults remain.
		if (RecordStore.exists("shoot.sav")) {
			final DataInputStream stream = RecordStore.openInput("shoot.sav");
			// Values are read into the existing arrays, so the lengths set by the static
			// initializer and by ShopItems decide how many values are taken.
			try {
				initialized = stream.readBoolean();
				gold = stream.readInt();
				tokens = stream.readInt();
				for (int i = 0; i < upgradeLevels.length; ++i) {
					upgradeLevels[i] = stream.readInt();
				}
				for (int i = 0; i < stageUnlocked.length; ++i) {
					stageUnlocked[i] = stream.readBoolean();
				}
				for (int i = 0; i < levelUnlocked.length; ++i) {
					for (int j = 0; j < levelUnlocked[i].length; ++j) {
						levelUnlocked[i][j] = stream.readBoolean();
					}
				}
				for (int i = 0; i < levelCompleted.length; ++i) {
					for (int j = 0; j < levelCompleted[i].length; ++j) {
						levelCompleted[i][j] = stream.readBoolean();
					}
				}
				for (int i = 0; i < bestScores.length; ++i) {
					for (int j = 0; j < bestScores[i].length; ++j) {
						bestScores[i][j] = stream.readInt();
					}
				}
				for (int i = 0; i < alertPending.length; ++i) {
					for (int j = 0; j < alertPending[i].length; ++j) {
						alertPending[i][j] = stream.readBoolean();
					}
				}
				killCount = stream.readInt();
				deathCount = stream.readInt();
				winCount = stream.readInt();
				lossCount = stream.readInt();
				reviveCount = stream.readInt();
				for (int i = 0; i < achievements.length; ++i) {
					achievements[i] = stream.readBoolean();
				}
				for (int i = 0; i < weaponUnlocked.length; ++i) {
					weaponUnlocked[i] = stream.readBoolean();
				}
				for (int i = 0; i < ShopItems.purchased.length; ++i) {
					ShopItems.purchased[i] = stream.readBoolean();
				}
				gameOver = stream.readBoolean();
				for (int i = 0; i < ammo.length; ++i) {
					ammo[i] = stream.readInt();
				}
			}
			catch (IOException ex) {
				// A short or damaged record ends in an IOException (an EOFException when the data
				// runs out). Fields read before that point keep their new values, and the rest
				// keep what they had.
				ex.printStackTrace();
			}
			finally {
				try {
					stream.close();
				}
				catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
