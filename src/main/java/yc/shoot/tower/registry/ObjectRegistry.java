/*
 * Hashtable of Tank objects keyed by Integer ids. releaseAll removes each tank and recycles it,
 * then resets the count and empties the table.
 */
package yc.shoot.tower.registry;

import java.util.Enumeration;
import java.util.Hashtable;

import yc.shoot.sprite.Tank;

public final class ObjectRegistry {
   public Hashtable items;
   ObjectRegistry self;
   public int count;

   public final void remove(int id) {
      this.items.remove(Integer.valueOf(id));
   }

   public final void releaseAll() {
      Tank tank;
      // The loop's update clause calls recycle on each tank after it has been removed by its
      // registry id.
      for(Enumeration elements = this.items.elements(); elements.hasMoreElements(); tank.recycle()) {
         tank = (Tank)elements.nextElement();
         this.remove(tank.getRegistryId());
      }

      this.count = 0;
      this.items.clear();
   }

   public ObjectRegistry() {
      this.items = new Hashtable();
      this.self = this;
   }
}
