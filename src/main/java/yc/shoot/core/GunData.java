/*
 * Reads one gun's stats from an XML resource into a ten-slot float array and exposes them through
 * getters. Several getters add the player's upgrade bonuses from GameState each time they are
 * called. Because the bonuses are looked up on every call, a GunData built once still reflects
 * later upgrades.
 */
package yc.shoot.core;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.aldatro.timer.GameEngine;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class GunData {

	private float[] values;

	/**
	 * index selects an entry of GameData.gunXmls; it is not a resource id.
	 */
	public static GunData load(int index) {
		GunData gunData = new GunData();
		gunData.values = parseStats(GameData.gunXmls[index]);
		return gunData;
	}

	private static float[] parseStats(int xmlId) {
		// Slot layout: 0 id, 1 att, 2 speed, 3 count, 4 sp, 5 price, 6 slowTime, 7 fireTime, 8
		// slowSpeed, 9 fireAtt. Every slot stays 0 if no gun tag is found.
		float[] stats = new float[10];
		XmlResourceParser parser = GameEngine.getInstance().getContext().getResources().getXml(xmlId);
		try {
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					// If there are several gun tags, the last one wins. A missing attribute makes
					// Float.parseFloat throw a NullPointerException, which is not caught here.
					if (tagName.equals("gun")) {
						String id = parser.getAttributeValue(null, "id");
						String damage = parser.getAttributeValue(null, "att");
						String speed = parser.getAttributeValue(null, "speed");
						String count = parser.getAttributeValue(null, "count");
						String sp = parser.getAttributeValue(null, "sp");
						String price = parser.getAttributeValue(null, "price");
						String slowTime = parser.getAttributeValue(null, "slowTime");
						String fireTime = parser.getAttributeValue(null, "fireTime");
						String slowSpeed = parser.getAttributeValue(null, "slowSpeed");
						String fireAtt = parser.getAttributeValue(null, "fireAtt");
						stats[0] = Float.parseFloat(id);
						stats[1] = Float.parseFloat(damage);
						stats[2] = Float.parseFloat(speed);
						stats[3] = Float.parseFloat(count);
						stats[4] = Float.parseFloat(sp);
						stats[5] = Float.parseFloat(price);
						stats[6] = Float.parseFloat(slowTime);
						stats[7] = Float.parseFloat(fireTime);
						stats[8] = Float.parseFloat(slowSpeed);
						stats[9] = Float.parseFloat(fireAtt);

					}
				}
				parser.next();
			}
			parser.close();
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return stats;
	}

	public static int getPriceBonus() {
		return GameState.upgradeValues[5][GameState.upgradeLevels[5]];
	}

	public static int getCountBonus() {
		return GameState.upgradeValues[3][GameState.upgradeLevels[3]];
	}

	public final int getId() {
		return (int) values[0];
	}

	/**
	 * For example, a base of 12.5 plus an upgrade value of 3 gives (int) 15.5 = 15.
	 */
	public final int getAtt() {
		return (int) (values[1] + GameState.upgradeValues[1][GameState.upgradeLevels[1]]);
	}

	public final float getSpeed() {
		return values[2];
	}

	public final int getCount() {
		return (int) (values[3] + GameState.upgradeValues[0][GameState.upgradeLevels[0]]);
	}

	public final int getSpeedPoint() {
		return (int) values[4];
	}

	public final int getPrice() {
		return (int) values[5];
	}

	public final int getSlowTime() {
		// The base is truncated before the slot 2 upgrade times 1000 is added, so a base of 1500.7
		// with an upgrade value of 2 gives 1500 + 2000 = 3500.
		return (int) values[6] + GameState.upgradeValues[2][GameState.upgradeLevels[2]] * 1000;
	}

	public final int getFireTime() {
		return (int) (values[7] + (GameState.upgradeValues[4][GameState.upgradeLevels[4]] * 1000));
	}

}
