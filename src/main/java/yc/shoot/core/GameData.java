/*
 * Static game tables: spawn coordinate pairs plus XML resource ids for scenes, enemies, bosses,
 * guns and walls. init turns the gun and wall resources into GunData and WallData objects. It must
 * run after the saved upgrade levels are loaded, because the wall boost reads them.
 */
package yc.shoot.core;

import yc.shoot.appydmm.R;

public final class GameData {

	public static final int[][] spawnPositions = { { 246, 319 }, { 262, 320 }, { 280, 302 }, { 328, 303 },
			{ 314, 297 }, { 348, 298 }, { 391, 310 }, { 407, 325 } };

	/**
	 * Four rows of fifteen scene resources, so valid indexes are [0..3][0..14].
	 */
	public static final int[][] sceneXmls = {
		{
			R.xml.scene_1_1, R.xml.scene_1_2, R.xml.scene_1_3, R.xml.scene_1_4, R.xml.scene_1_5,
			R.xml.scene_1_6, R.xml.scene_1_7, R.xml.scene_1_8, R.xml.scene_1_9, R.xml.scene_1_10,
			R.xml.scene_1_11, R.xml.scene_1_12, R.xml.scene_1_13, R.xml.scene_1_14, R.xml.scene_1_15
		},
		{
			R.xml.scene_2_1, R.xml.scene_2_2, R.xml.scene_2_3, R.xml.scene_2_4, R.xml.scene_2_5,
			R.xml.scene_2_6, R.xml.scene_2_7, R.xml.scene_2_8, R.xml.scene_2_9, R.xml.scene_2_10,
			R.xml.scene_2_11, R.xml.scene_2_12, R.xml.scene_2_13, R.xml.scene_2_14, R.xml.scene_2_15
		},
		{
			R.xml.scene_3_1, R.xml.scene_3_2, R.xml.scene_3_3, R.xml.scene_3_4, R.xml.scene_3_5,
			R.xml.scene_3_6, R.xml.scene_3_7, R.xml.scene_3_8, R.xml.scene_3_9, R.xml.scene_3_10,
			R.xml.scene_3_11, R.xml.scene_3_12, R.xml.scene_3_13, R.xml.scene_3_14, R.xml.scene_3_15
		},
		{
			R.xml.scene_4_1, R.xml.scene_4_2, R.xml.scene_4_3, R.xml.scene_4_4, R.xml.scene_4_5,
			R.xml.scene_4_6, R.xml.scene_4_7, R.xml.scene_4_8, R.xml.scene_4_9, R.xml.scene_4_10,
			R.xml.scene_4_11, R.xml.scene_4_12, R.xml.scene_4_13, R.xml.scene_4_14, R.xml.scene_4_15
		}
	};
	public static final int[] enemyXmls = { R.xml.enemy0, R.xml.enemy1, R.xml.enemy2, R.xml.enemy3, R.xml.enemy4,
			R.xml.enemy5, R.xml.enemy6, R.xml.enemy7, R.xml.enemy8, R.xml.enemy9, R.xml.enemy10, R.xml.enemy11,
			R.xml.enemy12 };
	public static final int[] bossXmls = { R.xml.boss0, R.xml.boss1, R.xml.boss2, R.xml.boss3 };

	public static final int[] gunXmls = { R.xml.gun0, R.xml.gun1, R.xml.gun2, R.xml.gun3 };

	public static final int[] wallXmls = { R.xml.wall0, R.xml.wall1, R.xml.wall2, R.xml.wall3, R.xml.wall4 };

	/**
	 * Must not exceed gunXmls.length, since GunData.load indexes gunXmls with each slot number.
	 */
	public static byte gunCount = 4;
	public static GunData[] guns;
	/**
	 * Must not exceed wallXmls.length, because init reads wallXmls[i] for each slot.
	 */
	public static byte wallCount = 5;
	public static WallData[] walls;

	/**
	 * Each call rebuilds both arrays from the resources, so the wall values reflect the upgrade
	 * levels in effect at the time of the call.
	 */
	public static void init() {
		guns = new GunData[gunCount];
		walls = new WallData[wallCount];
		for (int i = 0; i < guns.length; i++)
			guns[i] = GunData.load(i);
		for (int i = 0; i < walls.length; i++) {
			WallData data = new WallData();
			data.values = WallData.load(wallXmls[i]);
			data.applyBoost();
			walls[i] = data;
		}

	}
}
