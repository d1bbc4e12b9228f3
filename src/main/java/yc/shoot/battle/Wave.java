/*
 * Base class for every battle mode. The constructor copies the scene's wave tables, enemy
 * templates and paths, builds one Spawner per lane with its own timer, and starts a wave timer.
 * startWave(i) configures every spawner from row i of the tables and shows a notice that depends
 * on the mode. Subclasses call spawn from update, check allSpawnersDone and advance currentWave.
 * sentries, pools and cores are set only by the subclass that uses them, and the scoring hooks
 * return 0 unless overridden.
 */
package yc.shoot.battle;

import org.aldatro.timer.GameTimer;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.media.MusicTrack;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import java.util.Enumeration;

import yc.shoot.scene.EnemyData;
import yc.shoot.scene.Point;
import yc.shoot.scene.Scene;
import yc.shoot.sprite.EnemyWalker;
import yc.shoot.tower.registry.TowerRegistry;
import yc.shoot.ui.OverlayRenderer;

/**
 * 战斗回合
 */
public class Wave {
    public int sizes, pointCount, stepCount;

    public int remaining;
    public int[] intervals, spawnCounts, enemyIds;
    public float[] strengths;
    public EnemyData[] templates;
    public int templateCount;
    public int lanes;
    public Point[][] paths;
    /**
     * 是否处于等待状态
     */
    public boolean started;

    public Scene scene;
    public int countdown;
    public Spawner[] spawners;
    public int steps;
    public int waveCount;
    /**
     * -1 means no wave has started: update returns early and drawPaths skips lanes until startWave
     * sets it.
     */
    public int currentWave = -1;
    public int[] gaps;
    
    public TowerRegistry enemies;
    
    GameTimer timer;
    
    public boolean finished;
    
    /**
     * waitStart is when every spawner finished; startTime is the latest elapsed reading, which is
     * compared against gaps.
     */
    long waitStart, startTime;
    public Sentries sentries;
    public Pools pools;
    public RobotManager cores;
    Stage game;
    public MusicTrack[][] frames;
    public int mode;

    /**
     * 构造一个新的实例 Wave.
     */
    public Wave(Stage game, Scene p, int mode) {
        this.scene = p;
        this.game = game;
        this.mode = mode;
        init();
    }

    private void init() {
        frames = scene.frames;
        enemies = new TowerRegistry();
        waveCount = scene.waves.waveCount;
        spawnCounts = scene.waves.waveEnemyCount;
        intervals = scene.waves.waveEnemyTimeSpace;
        gaps = scene.waves.waveTimeSpace;
        strengths = scene.waves.waveDifficulty;
        templateCount = scene.enemies.length;
        enemyIds = scene.sceneInfo.enemyIds;
        templates = scene.enemies;
        lanes = scene.path.pathCount;
        pointCount = scene.path.pointCount;
        paths = scene.path.points;
        // One spawner per path, and startWave gives spawner i the path paths[i].
        spawners = new Spawner[lanes];
        for (int i = 0; i < spawners.length; i++) {
            spawners[i] = new Spawner(this, i);
        }
        timer = GameTimer.create();
        timer.start();
        started = false;
    }

    public int getTotal() {
        return 0;
    }

    public final void countStep() {
        steps++;
    }

    public void startWave(int waveIndex) {
        for (int i = 0; i < spawners.length; i++) {
            spawners[i].interval = intervals[waveIndex];
            // The wave's total is split evenly across lanes, the remainder is dropped, and each
            // lane gets at least 1. For example, 10 enemies over 3 lanes gives 3 each (9 in all),
            // and 2 over 3 lanes gives 1 each.
            int spawnCount = spawnCounts[waveIndex] / spawners.length;
            if (spawnCount == 0) {
                spawnCount = 1;
            }
            spawners[i].count = spawnCount;
            spawners[i].pointCount = pointCount;
            spawners[i].path = paths[i];
            spawners[i].strength = strengths[waveIndex];
            Spawner spawner = spawners[i];
            spawner.done = false;
            // Setting spawnTime far back makes the wave's first enemy due on the next spawn call.
            spawner.spawnTime = spawner.timer.getElapsed() - 10000000L;
        }
        OverlayRenderer.setTextSize(24);
        if (Stage.stageMode == 0) {
            OverlayRenderer.show("第"+(waveIndex+1)+"波僵尸来袭！！", GameEngine.getInstance().getViewWidth()/2,
                    150, Color.RED);
        }
        if(Stage.stageMode == 3){
        // In mode 3 the notice counts the waves left after this one: with waveCount 5, index 2
        // shows 2 left and index 4 shows the final-wave text.
        if(waveCount-waveIndex-1==0){
        OverlayRenderer.show("最后一波僵尸来袭", GameEngine.getInstance().getViewWidth()/2, 150, Color.RED);
        }else{
			OverlayRenderer.show("还剩下"+(waveCount-waveIndex-1)+
		    		"波僵尸",GameEngine.getInstance().getViewWidth()/2, 150, Color.RED);        	
        	
        }
        }
        currentWave = waveIndex;
    }

    public void update() {
        if (currentWave < 0) {
            return;
        }
    }

    public void onStart() {
    }

    public void onEnd() {
    }

    public void drawPaths(Canvas canvas, Paint paint) {
        for (int i = 0; i < spawners.length; i++) {
            Spawner u = spawners[i];
            // Lanes are skipped until a wave starts, because path is assigned in startWave. Each
            // path is drawn as blue lines between consecutive points, with a circle of radius 3 at
            // every point.
            if (u.wave.currentWave == -1) {
                continue;
            }
            paint.setColor(Color.BLUE);
            paint.setStyle(Style.STROKE);
            for (int j = 0; j < u.path.length; j++) {
                if (j < u.path.length - 1) {
                    canvas.drawLine(u.path[j].x, u.path[j].y, u.path[j + 1].x, u.path[j + 1].y, paint);
                }
                canvas.drawCircle(u.path[j].x, u.path[j].y, 3, paint);
            }
        }
    }

    /**
     * Each spawner timer is switched along with the registry so spawn intervals do not run on
     * while paused; as for the enemies' setPaused, true pauses and false resumes.
     */
    public void setActive(boolean active) {
        enemies.setAllEnabled(active);
        int i = 0;
        for (; i < spawners.length; i++) {
            if (active) {
                spawners[i].timer.pause();
            } else {
                spawners[i].timer.resume();
            }
        }
    }

    public int getScore() {
        return 0;
    }

    public int getLives() {
        return 0;
    }

    public int getHits() {
        return 0;
    }

    /**
     * Only the phase flags are cleared; currentWave and the spawner settings stay as they are
     * until startWave is called again.
     */
    public void reset() {
        started = false;
        finished = false;
    }

    /**
     * Releases the wave timer and every spawner timer; timer is null afterwards, so update phases
     * that read it must not run again.
     */
    public void dispose() {
        enemies.clear();
        timer.release();
        timer = null;
        for (int i = 0; i < spawners.length; i++) {
            spawners[i].timer.release();
        }
    }

    /**
     * True only when every spawner has set done, and true when there are no spawners. Spawners set
     * done on the call after their last enemy.
     */
    public boolean allSpawnersDone() {
        boolean done = true;
        for (int i = 0; i < spawners.length; i++) {
            if (spawners[i].done == false) {
                done = false;
            }
        }
        return done;
    }

    public void removeEnemies() {
        TowerRegistry enemies = this.enemies;
        Enumeration enumeration = enemies.items.elements();
        while (enumeration.hasMoreElements()) {
            // Each enemy is removed by its registry id before die is called, and clear then
            // empties whatever is left.
            EnemyWalker enemy = (EnemyWalker) enumeration.nextElement();
            enemies.remove(enemy.getRegistryId());
            enemy.die();
        }
        enemies.clear();
    }
}
