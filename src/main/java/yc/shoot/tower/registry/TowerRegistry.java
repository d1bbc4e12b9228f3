package yc.shoot.tower.registry;

import org.aldatro.timer.media.MusicTrack;
import java.util.Enumeration;
import java.util.Hashtable;


import yc.shoot.physics.PhysicsModel;
import yc.shoot.scene.Point;
import yc.shoot.sprite.EnemyWalker;
import yc.shoot.sprite.Player;

public final class TowerRegistry {
   public Hashtable items;
   TowerRegistry self;
   public int count;

   public final void clear() {
      this.count = 0;
      this.items.clear();
   }

   /**
    * Ids are handed out in order from count, and the same number is passed to setRegistryId. After
    * clear the count restarts at 0 and reuses ids.
    */
   public final Player create(PhysicsModel model, Point[] points, MusicTrack[] animations, float[] values, int mode, float strength) {
      Player player = new EnemyWalker(model, points, animations, values, mode, strength);
      player.setRegistryId(this.count);
      this.items.put(this.count, player);
      this.count++;
      return player;
   }

   public final void remove(int id) {
      this.items.remove(Integer.valueOf(id));
   }

   /**
    * Each stored item must be an EnemyWalker, or the cast throws.
    */
   public final void setAllEnabled(boolean enabled) {
      Enumeration elements = this.items.elements();

      while(elements.hasMoreElements()) {
         ((EnemyWalker)elements.nextElement()).setPaused(enabled);
      }

   }

   /**
    * True when every walker reports step 6, and also when the table is empty.
    */
   public final boolean allDone() {
      Enumeration elements = this.items.elements();
      boolean done = true;

      while(elements.hasMoreElements()) {
         if(((EnemyWalker)elements.nextElement()).getCurrentStep() != 6) {
            done = false;
         }
      }

      return done;
   }

   public TowerRegistry() {
      this.items = new Hashtable();
      this.self = this;
   }
}
