package yc.shoot.scene;

/**
 * enemyIds has enemyTypeCount entries, and they index GameData.enemyXmls.
 */
public final class SceneInfo
{
   public int battleMode;//战斗模式
   public int battleDifficulty;//战斗难度
   public int enemyTypeCount;//出现敌人类型数量
   public int[] enemyIds;//敌人ID号 
    
}
