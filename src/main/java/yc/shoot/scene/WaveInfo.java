package yc.shoot.scene;

/**
 * Every array has waveCount entries, one for each wave, in wave order.
 */
public final class WaveInfo 
{
   public int waveCount;//波次数量
   public float[] waveDifficulty;//每波难度
   public int[] waveEnemyCount;//每波敌人数量
   public int[] waveEnemyTimeSpace;//每波出现敌人间隔时间
   public int[] waveTimeSpace;//每波间的间隔时间
}
