/*
 * Draws the selected level's description, which LevelPanel stores in label, inside layout box (7,
 * 6) with the menu scene's shared paint. Nothing is drawn while selectedIndex is -1.
 */
package yc.shoot.menu;

import android.graphics.Canvas;

import org.aldatro.engine.node.Node;
import org.aldatro.engine.node.Transform;
import org.aldatro.timer.widget.Layouts;

import yc.shoot.ui.ButtonFactory;

//--构建关卡标题及显示信息
final class LevelInfoText extends Node {

      final MenuScene menuScene;
             
      public String label;
      
      LevelInfoText(MenuScene menuScene){ 
          super();
          this.menuScene=menuScene;
    }

      
      @Override
      protected void draw(Canvas canvas, Transform transform){

          super.draw(canvas, transform);
          if (menuScene.selectedIndex != -1) {

              menuScene.textPaint.setTextSize(16.0F);
              
              menuScene.labelPos = Layouts.get(7, 6);
              
              // The baseline is the box top plus the text size of 16, so a top of 100 gives 116.
              ButtonFactory.drawText(canvas, menuScene.textPaint, label, menuScene.labelPos[0], (int)(menuScene.labelPos[1] + menuScene.textPaint.getTextSize()), menuScene.labelPos[2], menuScene.textPaint.getTextSize());
              
        }
      }    
      
}
