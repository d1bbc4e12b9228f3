/*
 * Hashtable keyed by Integer ids, with removal by id.
 */
package yc.shoot.tower.registry;

import java.util.Hashtable;

public final class IdRegistry {
   public Hashtable items;
   IdRegistry self;
   public int count;

   public final void remove(int id) {
      this.items.remove(Integer.valueOf(id));
   }

   public IdRegistry() {
      this.items = new Hashtable();
      this.self = this;
   }
}
