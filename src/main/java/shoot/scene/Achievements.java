/*
 * Tracks 42 achievements as flags in GameState.achievements and unlocks them when a caller reports
 * which kind of progress changed. checkAchievements takes an event code from 0 to 9 and compares
 * the matching GameState counter or derived total with that event's row of thresholds. It calls
 * unlock for each tier reached. unlock sets the flag once and shows the achievement's name in an
 * overlay. achievementInfo supplies that name and, through getDescription, the text after it.
 */
package shoot.scene;

import org.aldatro.timer.GameEngine;
import yc.shoot.core.GameState;
import yc.shoot.ui.OverlayRenderer;

public final class Achievements {
		
		// each entry is "name|description||"
		public static final String[] achievementInfo = {
			"初窥门道|连击数达到10次||",
			"武器专精|连击数达到20次||",
			"神枪手|连击数达到30次||",
			"武器大师|连击数达到50次||",
			"弹无虚发|连击数达到80次||",
			
			"小试牛刀|杀敌数达到100||",
			"大杀特杀|杀敌数达到500||",
			"难以匹敌|杀敌数达到5000||",
			"僵尸克星|杀敌数达到10000||",
			"收割者|杀敌数达到100000||",
			
			"略有盈余|金钱数达到2000||",
			"大富翁|金钱数达到5000||",
			"不差钱|金钱数达到50000||",
			"土豪|金钱数达到100000||",
			"巨富|金钱数达到500000||",
			
			"初次消费|商城任意商品累计付费1次||",
			"再次消费|商城任意商品累计付费5次||",
			"疯狂消费|商城任意商品累计付费30次||",
			"一掷千金|商城任意商品累计付费50次||",
			"至尊消费|商城任意商品累计付费200次||",
			
			"太简单|关卡累计完成5关||",
			"继续前进|关卡累计完成20关||",
			"清除障碍|关卡累计完成30关||",
			"趁胜追击|关卡累计完成40关||",
			"扫清残敌|关卡累计完成55关||",
			
			"第一滴血|死亡累计1次||",
			"不惧|死亡累计20次||",
			"坚韧|死亡累计50次||",
			"无畏|死亡累计100次||",
			"勇士|死亡累计500次||",
			
			"奇迹|使用复活累计1次||",
			"祝福|使用复活累计20次||",
			"再战|使用复活累计50次||",
			"屹立不倒|使用复活累计100次||",
			"天使护佑|使用复活累计300次||",
			
			"初露锋芒|评价星星数累计10个||",
			"小有成就|评价星星数累计50个||",
			"赫赫战功|评价星星数累计100个||",
			"显赫战绩|评价星星数累计150个||",
			"名垂青史|评价星星数累计170个||",
			
			"欢迎光临|成功激活游戏||",
			"爱好者|拥有全部枪械||",
		};
		
		/**
		 * Row k serves event k and maps to flags 5k to 5k+4, tested in rising order. One call can
		 * unlock several tiers: with killCount at 600, event 1 unlocks flags 5 and 6 (thresholds
		 * 100 and 500) but not flag 7 (5000).
		 */
		public static final int[][] achievementThresholds = new int[][] {
			new int[] {
				10,	20,	30, 50, 80	
			},
			new int[] {
				100, 500, 5000,	10000, 100000	
			},
			new int[] {
				2000, 5000,	50000, 100000, 500000	
			},
			new int[] {
				1, 5, 30, 50, 200	
			},
			new int[] {
				5, 20, 30, 40,	55
			},
			new int[] {
				1,	20,	50,	100, 500
			},
			new int[] {
				1,	20,	50,	100, 300 	
			},
			new int[] {
				10,	50,	100, 150, 170	
			},
			
		};
	
		public static int[] unlockedFlags = new int[30];
		
		public static String getDescription(int i) {
			
			// For "A|B||", begin is 2 and end is 3, so the result is "B". An entry without "||"
			// makes end -1, and substring then throws.
			int begin = achievementInfo[i].indexOf("|") + 1;
			int end = achievementInfo[i].indexOf("||");
			
			return achievementInfo[i].substring(begin, end);
			
		}

		
		public static void checkAchievements(byte event) { 
			
			// Nothing is checked or unlocked while GameState.canStartLevel() returns true.
			if (GameState.canStartLevel()) { return; }
			
			// An event code outside 0 to 9 matches no case and does nothing.
			switch (event) {
				case 0:
					for (int i = 0; i < achievementThresholds[event].length; i++) {
						// Tiers already unlocked are skipped, so repeated calls with the same
						// counters show no overlay again.
						if (!GameState.achievements[0 + i]) {
							if (GameState.bestCombo >= achievementThresholds[event][i]) {
								unlock(0 + i);
							}
						}
					}
					break;
				case 1:
					for (int i = 0; i < achievementThresholds[event].length; i++) {
						if (!GameState.achievements[5 + i]) {
							if (GameState.killCount >= achievementThresholds[event][i]) {
								unlock(5 + i);
							}
						}
					}
					break;
				case 2:
					for (int i = 0; i < achievementThresholds[event].length; i++) {
						if (!GameState.achievements[10 + i]) {
							if (GameState.gold >= achievementThresholds[event][i]) {
								unlock(10 + i);
							}
						}
					}
					break;
				case 3:
					for (int i = 0; i < achievementThresholds[event].length; i++) {
						if (!GameState.achievements[15 + i]) {
							if (GameState.deathCount >= achievementThresholds[event][i]) {
								unlock(15 + i);
							}
						}
					}
					break;
				case 4:
					for (int i = 0; i < achievementThresholds[event].length; i++) {
						if (!GameState.achievements[20 + i]) {
							if (GameState.winCount >= achievementThresholds[event][i]) {
								unlock(20 + i);
							}
						}
					}
					break;
				case 5:
					for (int i = 0; i < achievementThresholds[event].length; i++) {
						if (!GameState.achievements[25 + i]) {
							if (GameState.lossCount  >= achievementThresholds[event][i]) {
								unlock(25 + i);
							}
						}
					}
					break;
				case 6:
					for (int i = 0; i < achievementThresholds[event].length; i++) {
						if (!GameState.achievements[30 + i]) {
							if (GameState.reviveCount  >= achievementThresholds[event][i]) {
								unlock(30 + i);
							}
						}
					}
					break;
				case 7:
					// The total is the sum of every entry in every row of GameState.bestScores.
					int count = 0;
					for (int i = 0; i < GameState.bestScores.length; i++) {
						for (int j = 0; j < GameState.bestScores[i].length; j++) {
							count += GameState.bestScores[i][j];
						}
					}
					for (int i = 0; i < achievementThresholds[event].length; i++) {
						if (!GameState.achievements[35 + i]) {
							if (count  >= achievementThresholds[event][i]) {
								unlock(35 + i);
							}
						}
					}
					break;
				case 8:
					if (!GameState.achievements[40]) {
						if (GameState.gameOver) {
							unlock(40);
						}
					}
					break;
				case 9:
					// count starts at 1 and is ANDed with each weapon flag, so it stays 1 only if
					// every weapon is unlocked. An empty weaponUnlocked array also leaves it at 1.
					count = 1;
					for (int i = 0; i < GameState.weaponUnlocked.length; i++) {
						count &= (GameState.weaponUnlocked[i] ? 1 : 0);
					}
					if (!GameState.achievements[41]) {
						if (count == 1) {
							unlock(41);
						}
					}
					break;
			}
		}



		private static boolean unlock(int i) {
			boolean newUnlock = false;
			// Returns true only on the call that first sets the flag. Later calls for the same
			// index change nothing and return false.
			if (!GameState.achievements[i]) {
				GameState.achievements[i] = true;
				String message = "";
				if (i >= 0) {
					// The overlay text is the part of the entry before its first "|", which is the
					// achievement's name, followed by a status suffix.
					int begin = achievementInfo[i].indexOf("|");
					message = achievementInfo[i].substring(0, begin)
							+ (GameState.achievements[i] ? "(已达成)" : "(未达成)");
				}
				// Shown centred horizontally in the view, at y 200, in opaque red.
				OverlayRenderer.show(message,  GameEngine.getInstance().getViewWidth()/2, 200, 0xffff0000);
				newUnlock = true;
			}
			return newUnlock;
		}
		
}
