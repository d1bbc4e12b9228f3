/*
 * Holds the shop's item tables, all indexed by the same item number, and routes each purchase
 * either to in-game gold or to the MM SDK. Items 5, 10 and 12 cost gold and are granted at once.
 * The rest go through PurchaseThread and are granted from the billing callback. grantItem applies
 * the effect, saves the game and shows the item's success text.
 */
package yc.shoot.util;

import android.graphics.Color;

import org.aldatro.timer.GameEngine;

import yc.shoot.core.GameState;
import yc.shoot.battle.Stage;
import yc.shoot.ui.OverlayRenderer;
import shoot.scene.Achievements;

/**
 * 计费项目工具类
 */
public final class ShopItems {
	
	/**
	 * 可购项目描述
	 */
	public static final String[][] itemTexts = new String[][] {
		{"金币2000\u00a0", "僵尸已经陈兵城下，此时金币不足怎么能行，战斗开始之前，赶紧拿走这2000金币吧！只需2元！", "购买金币2000成功"}, //0
		{"金币5000", "瞬间拥有财富，让你横扫僵尸全无后顾之忧。还等什么呢，足足有5000金币哦！只需4元！", "购买金币5000成功"}, //1
		{"冷射枪", "使用特殊的冰弹，除了威力加大之外，更是有特殊的冰冻效果，可以冻结行动中的僵尸！只需2元", "购买冷射枪成功"}, //2
		{"炎龙枪", "使用火焰子弹，僵尸会受到持续的火焰灼烧伤害，这把武器绝对值得拥有！只需2元", "购买炎龙枪成功"}, //3
		{"巨炮", "使用生化子弹，威力极其巨大，独特的扇形攻击更是僵尸无处藏身！绝对神器！只需2元", "购买巨炮成功"}, //4
		{"水晶墙", "水晶墙：附带了额外的2000点防御值，经过特殊处理的钢化材料墙体，让你在僵尸前得到最有力的安全保障！为此你将消耗2000金币，是否购买？", "购买水晶墙成功"}, //5
		{"主角无敌", "5秒内主角出于无敌状态，战斗中无所畏惧！出售10个主角无敌，值得拥有。只需2元", "购买主角无敌成功"}, //6
		{"时间静止", "让行动中的僵尸静止5秒，任你肆意屠杀！出售10个时间静止，绝对划算！只需2元", "购买时间静止成功"}, //7
		{"核弹秒杀\u00a0", "核弹秒杀，全屏清怪！作为第一神技，还有什么可犹豫的呢？现出售5个核弹秒杀，绝对物超所值！只需2元", "购买核弹秒杀\u00a0成功"}, //8
		{"死亡复活", "大群的僵尸入侵，谁来保卫身后的家园？作为幸存的人类，又怎能在这激烈的战斗中倒下！我们的字典中没有胆怯二字，继续拿起手中的武器，勇敢的战斗吧！是否复活继续当前的战斗？只需2元", "购买死亡复活成功"}, //9
		{"补充机器人", "补充机器人：立刻补满你的机器人数量，为此你将消耗500金币，是否购买？", "机器人补充完毕"}, //10
		{"关卡激活", "多种武器助你横扫僵尸，多种玩法让你大呼过瘾！数种技能瞬间就能逆转战场。还等什么，在僵尸横行的世界，让我们拿起武器，与僵尸来一次决战吧！只需4元", "游戏激活成功"}, //11
		{"关卡补血", "回血：立刻补满你的生命值，为此你将消耗1000金币，是否购买？", "补血完成"}, //12
	};
	
	/**
	 * 可购项目价格
	 */
	public static final int[] itemCosts = new int[] {
		0, 0, 0, 0, 0, 2000, 0, 0, 0, 0,
		500, 0, 1000
	};
	
	/**
	 * 可购项目Code
	 */
	public static String[] itemCodes = {"30000681004602", "30000681004603",
		"30000681004604", "30000681004605", "30000681004606",
		"墙", "30000681004607", "30000681004608",
		"30000681004609", "30000681004610", "机器人",
		"30000681004601", "回血"
	};
	
	/**
	 * 可购项目购买状态
	 */
	public static boolean[] purchased = new boolean[]{
	    	false, false, false, false, false, false, false, false,
	    	false, false, false,false, false
	    };
	
	/**
	 * 可购项目可用性
	 */
	public static boolean[] available = new boolean[] {
		true, true, false, false, false, false, true, true,
		true, true, true, false, true	
	};

	/**
	 * 将要购买的项目
	 */
	public static int pendingItem;
	
	/**
	 * Items already owned only show a notice. For example, item 5 costs 2000: with 2500 gold it
	 * leaves 500 and is granted, while with 1500 gold nothing is spent and the store prompt
	 * appears.
	 */
	public static void purchaseItem(int item) {
		if(purchased[item]) {
			OverlayRenderer.show("已经购买！", GameEngine.getInstance().getViewWidth() / 2, GameEngine.getInstance().getViewHeight() / 2 - 20, Color.BLUE);
		} else {
			// Recorded before either branch, since grantItem chooses its effect from pendingItem.
			pendingItem = item;	
			if(item == 5 || item == 10 || item == 12) {
				if(GameState.gold >= itemCosts[item]) {	
					GameState.gold -= itemCosts[item];	
					PurchaseHelper.setStatus((byte) 100);
					grantItem(pendingItem);				
				} else {
					Stage.getInstance().startTransition("金钱不足！是否到商城购买！", true, 3);
				}
			} else {
				// Only one SDK order may be in flight at a time: while status 50 stays set, later
				// calls do nothing, and the billing callback later changes the status.
				if(PurchaseHelper.getStatus() == 0) {
					PurchaseHelper.setStatus((byte) 50);
					new PurchaseThread(item).start();
				}
			}
		}
	}
	
	public static boolean isWallPurchased() {
		return purchased[5];
	}

	/**
	 * Applies the effect of pendingItem. Both callers pass pendingItem, so item, which is used for
	 * purchased and for the message text, names the same entry.
	 */
	public static void grantItem(int item) {
		// The status gate makes each purchase grant once, because the status drops to 0 before any
		// effect runs.
		if(PurchaseHelper.getStatus() == 100) {
			PurchaseHelper.setStatus((byte) 0);	
			if (pendingItem == 0) {
				GameState.addGold(2000);
			}
			if (pendingItem == 1) {
				 GameState.addGold(5000);
			}
			// Items 2 to 4 unlock weapon slots 1 to 3 and stay marked as purchased, so
			// purchaseItem refuses them afterwards.
			if (pendingItem == 2) {
				 purchased[item] = true;
				 GameState.weaponUnlocked[1] = true;
				 Achievements.checkAchievements((byte) 9);
				 Stage.getInstance().player.infoPanel.refreshWeaponState();
				 Stage.getInstance().menuPanel.refreshOwned();
				
			}
			if (pendingItem == 3) {
				 purchased[item] = true;
				 GameState.weaponUnlocked[2] = true;
				 Achievements.checkAchievements((byte) 9);
				 Stage.getInstance().player.infoPanel.refreshWeaponState();
				 Stage.getInstance().menuPanel.refreshOwned();
			}
			if (pendingItem == 4) {
				 purchased[item] = true;
				 GameState.weaponUnlocked[3] = true;
				 Achievements.checkAchievements((byte) 9);
				 Stage.getInstance().player.infoPanel.refreshWeaponState();
				 Stage.getInstance().menuPanel.refreshOwned();
			}
			if (pendingItem == 5) {
				 purchased[item] = true;
				 Stage.getInstance().scoreBoard.refreshLevel();
				 Stage.getInstance().menuPanel.refreshOwned();
			}
			if (pendingItem == 6) {
				 // Items 6, 7 and 8 add 10, 10 and 5 to ammo slots 1, 2 and 0 respectively.
				 GameState.addAmmo(1, 10);
			}
			if (pendingItem == 7) {
				 GameState.addAmmo(2, 10);
			}
			if (pendingItem == 8) {
				 GameState.addAmmo(0, 5);
			}
			if (pendingItem == 9) {
				Stage.getInstance().advanceRound();
			}
			if (pendingItem == 10) {//补充机器人
				Stage.getInstance().logic.countStep();
				Stage.getInstance().logic.countdown = 5;
				GameState.consumeToken();
				Stage.getInstance().logic.remaining = 10;
				Stage.getInstance().logic.countStep();
				Stage.getInstance().startTransition(null, false, -1);	
				GameState.consumeToken();
			}
			// Activation resets progress to a starting profile: 999 gold, only the first weapon,
			// cleared upgrade levels and 2 of each ammo kind.
			if (pendingItem == 11) {//激活游戏
				GameState.gameOver = true;
				Achievements.checkAchievements((byte) 8);
				GameState.gold = 999;
				GameState.weaponUnlocked = new boolean[] { true, false,
						false, false };
				GameState.upgradeLevels = new int[9];
				GameState.ammo = new int[] {2, 2, 2};
			}
			if (pendingItem == 12) {
				Stage.getInstance().restoreEnergy();
				Stage.getInstance().startTransition(null, false, -1);			
			}
			// Runs for every granted item, so each purchase is saved immediately.
			GameState.recordDeath();
			GameState.saveGame();
			OverlayRenderer.setTextSize(26);
			OverlayRenderer.show(itemTexts[item][2], GameEngine.getInstance()
					.getViewWidth() / 2, GameEngine.getInstance().getViewHeight() / 2 - 20, Color.BLUE);
		}
	}
}
