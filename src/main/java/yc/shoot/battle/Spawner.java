/*
 * Spawns the enemies for one lane of a Wave. startWave loads its interval, count, path and
 * strength. Each spawn call then creates at most one enemy from a random template, once interval
 * has passed on the spawner's own timer, and marks the spawner done once count reaches zero.
 */
package yc.shoot.battle;

import org.aldatro.timer.GameTimer;
import yc.shoot.scene.Point;
import yc.shoot.ui.ButtonFactory;

/**
 * 生成器:生成精灵
 */
final class Spawner {
   

	public int pointCount;
    public Point[] path;
    float strength;
    int count;
    final Wave wave;
    long spawnTime;
	GameTimer timer;
	long lastTick;
	int interval;
	public boolean done;
	private int index;

    /**
     * 构造一个新的实例 Spawner.
     */
    public Spawner(Wave wave, int index) {
        this.wave = wave;
        timer = GameTimer.create();// 每个军队的生成器有一个定时器
        timer.start();
        // spawnTime is set far back so the first spawn is not held back by interval.
        spawnTime = timer.getElapsed() - 1000000L;
        this.index = index;
    }

    /**
     * 按时间间隔生成敌人
     */
    public final void spawn() {
        // Nothing spawns while the wave holds 40 or more enemies, and done is not updated in that
        // case either.
        if (wave.enemies.items.size() >= 40) {
            return;
        }
        // count is checked before spawning, so done is set on the call after the last enemy: with
        // count 1, the first due call spawns and leaves 0, and the next call sets done.
        if (count <= 0) {
            done = true;
        }
        lastTick = timer.getElapsed();
        if (lastTick - spawnTime < interval || this.done) {
            return;
        }

        int template = ButtonFactory.randomInt(0, wave.templateCount - 1);
        // The template stats are copied, so each enemy gets its own array.
        float[] stats = new float[wave.templates[template].stats.length];
    	System.arraycopy(wave.templates[template].stats, 0, stats, 0, wave.templates[template].stats.length);
    	if(Stage.stageMode==1){
			// In mode 1 a lane spawns only while its guard pools.guards[index] is unfinished. Mode
			// 2 does not lower count, so it keeps spawning every interval while under the cap.
			// Modes outside 0 to 4 spawn nothing.
			if( !wave.game.logic.pools.guards[index].isFinished()){
				wave.game.addEnemy(wave.enemies.create(wave.game.world.physics, path, wave.frames[template], stats, wave.mode, strength));
				count--;
		        spawnTime = timer.getElapsed();
		    }	
    	}else if(Stage.stageMode==3){
		wave.game.addEnemy(wave.enemies.create(wave.game.world.physics, path, wave.frames[template], stats, wave.mode, strength));
         count--;
	        spawnTime = timer.getElapsed();
    	}else if(Stage.stageMode==2){
    		wave.game.addEnemy(wave.enemies.create(wave.game.world.physics, path, wave.frames[template], stats, wave.mode, strength));
    		spawnTime = timer.getElapsed();
    	}else if(Stage.stageMode==0){
    		wave.game.addEnemy(wave.enemies.create(wave.game.world.physics, path, wave.frames[template], stats, wave.mode, strength));
    		count--;
        spawnTime = timer.getElapsed();
    	}else if(Stage.stageMode==4){
    		wave.game.addEnemy(wave.enemies.create(wave.game.world.physics, path, wave.frames[template], stats, wave.mode, strength));
    		count--;
            spawnTime = timer.getElapsed();
    	}
    	
    }
}
