/*
 * Parses one wall's stats from an XML resource id into a nine-slot float array and raises its hit
 * points by the wall upgrade and a shop purchase. GameData.init creates one WallData per wall
 * resource and calls applyBoost on each.
 */
package yc.shoot.core;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.aldatro.timer.GameEngine;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import yc.shoot.util.ShopItems;

public final class WallData {

	public float[] values;

	public static float[] load(int xmlId) {
		// Slot layout: 0 id, 1 hp, 2 maxhp, 3 def, 4 sp, 5 dx, 6 resume, 7 base hp, 8 base maxhp.
		float[] values = new float[9];
		// Unlike GunData.load, this takes the resource id itself.
		XmlResourceParser parser = GameEngine.getInstance().getContext().getResources().getXml(xmlId);

		try {
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if (tagName.equals("wall")) {
						String id = parser.getAttributeValue(null, "id");
						String hp = parser.getAttributeValue(null, "hp");
						String maxHp = parser.getAttributeValue(null, "maxhp");
						String def = parser.getAttributeValue(null, "def");
						String sp = parser.getAttributeValue(null, "sp");
						String dx = parser.getAttributeValue(null, "dx");
						String resume = parser.getAttributeValue(null, "resume");
						values[0] = Float.parseFloat(id);
						values[1] = Float.parseFloat(hp);
						values[2] = Float.parseFloat(maxHp);
						// Slots 7 and 8 keep the unboosted values so that applyBoost starts from
						// the base.
						values[7] = Float.parseFloat(hp); // HP
						values[8] = Float.parseFloat(maxHp); // MaxHP
						values[3] = Float.parseFloat(def);
						values[4] = Float.parseFloat(sp);
						values[5] = Float.parseFloat(dx);
						values[6] = Float.parseFloat(resume);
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
		return values;

	}

	public final void applyBoost() {

		// Repeated calls give the same result; for example, a base hp of 500, an upgrade value of
		// 100 and a purchased wall give 500 + 100 + 2000 = 2600.
		values[1] = (int) values[7] + GameState.upgradeValues[6][GameState.upgradeLevels[6]];
		values[1] = ShopItems.isWallPurchased() ? values[1] + 2000 : values[1];

		values[2] = (int) values[8] + GameState.upgradeValues[6][GameState.upgradeLevels[6]];
		values[2] = ShopItems.isWallPurchased() ? values[2] + 2000 : values[2];
	}
}
