/*
 * Holds one obstacle's position, image, shape, density, anchor bits and rotation in radians; Scene
 * creates one per Barrier tag and sets its public fields.
 */
package yc.shoot.scene;

import android.graphics.Bitmap;

import yc.shoot.sprite.Shape;

public final class Barrier 
{
   public float x,y;//障碍物在场景中的位置
   public Bitmap bitmap;//障碍物位图
   public Shape shape;//设定的形状
   public float density;//设定的密度   	
   public int anchor;//设定的anchor方式
   public float rotation;//障碍物图像的旋转角度(弧度)
   final Scene scene;
   public Barrier(Scene scene)
   {
	   this.scene=scene;
   }
}
