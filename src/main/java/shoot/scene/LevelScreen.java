/*
 * Runs a step-by-step tutorial overlay drawn on a canvas. startLevel picks one tutorial by index,
 * copies its steps, cursor sprite choices and tip strings into shared static state, and starts a
 * cursor MusicPlayer. drawLevel is then called each frame. Each step has a switching phase, where
 * the whole screen is dimmed and the cursor eases toward the center of the step's layout
 * rectangle, and a highlight phase, where everything outside that rectangle is dimmed, a blinking
 * red outline marks it and the step's tip is drawn. When the step index runs past the last step or
 * finished is set, drawLevel clears playing, dismisses the alert and starts the stage level.
 */
package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.widget.Layouts;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.music.MusicController;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.battle.Stage;
import yc.shoot.ui.ButtonFactory;

public final class LevelScreen extends MusicController
{
  /**
   * Entries other than -1 run from 0 through 6, the same range as the seven tutorial indices valid
   * for tutorialSteps and tips.
   */
  public static final int[][] tutorialIds = new int[][] {
    { 0, 1, 2, 3, 4, -1, 5, -1, -1, -1, -1, -1, -1, -1, 6 },
    { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 } };
  /**
   * Rows hold 6, 5, 5, 4, 5, 3 and 1 steps.
   */
  public static final int[][][] tutorialSteps = new int[][][] {
    { { 0, 27, 1 }, { 0, 2, 0 }, { 0, 22, 0 }, { 0, 3, 0 }, { 0, 9, 1 }, { 0, 31, 1 } },
    { { 0, 28, 1 }, { 0, 10, 1 }, { 0, 26, 1 }, { 0, 24, 0 }, { 0, 34, 1 } },
    { { 0, 16, 0 }, { 0, 13, 0 }, { 0, 14, 0 }, { 0, 15, 0 }, { 0, 22, 0 } },
    { { 0, 29, 1 }, { 0, 6, 1 }, { 0, 7, 1 }, { 0, 8, 1 } },
    { { 0, 12, 1 }, { 0, 32, 1 }, { 0, 33, 1 }, { 0, 34, 1 }, { 0, 31, 1 } },
    { { 0, 30, 1 }, { 0, 11, 1 }, { 0, 24, 0 } },
    { { 0, 27, 1 } } };
  /**
   * One row of tip strings per tutorial, read by step index. Each row has at least as many strings
   * as the matching tutorialSteps row has steps, which names[currentIndex] in drawLevel needs.
   */
  public static String[][] tips = { 
    { "该关卡是对战模式，你的任务是杀掉所有僵尸！点击屏幕就能发射子弹！<点击屏幕任意地方继续>", 
    "这是主角血量，血量为零就意味着当前关卡战斗失败！<点击屏幕任意地方继续>", 
    "不过不用担心，点击旁边这个加号，可以回满当前角色的血量！<点击屏幕任意地方继续>", 
    "这是你拥有的金币，子弹会消耗你的金币，不过，击杀僵尸或者去商城可以补充你的金币！<点击屏幕任意地方继续>", 
    "不要让僵尸到达这里，否则会受到伤害！<点击屏幕任意地方继续>", 
    "这些武器性能都不相同，你可以任意切换。快去试试它们都有什么效果！<点击屏幕任意地方继续>" }, 
    { "该关卡是维修模式，你的任务是修好屏幕中出现的雷达！<点击屏幕任意地方继续>", 
    "点击这里，让你的维修机器人去维修雷达！注意，它们会吸引到僵尸！<点击屏幕任意地方继续>", 
    "这里显示了你目前维修的进度！<点击屏幕任意地方继续>", 
    "机器人数量不足，游戏就会结束，不过不用担心，点击这里可以补充你的机器人！<点击屏幕任意地方继续>", 
    "不用担心无法击杀敌人，时间静止、主角无敌、核弹秒杀！快来试试这三种技能吧！<点击屏幕任意地方继续>" }, 
    { "点击这里可以设置是否开启音乐<点击屏幕任意地方继续>！", 
    "如果你需要弹药或者更好的武器，去商城购买是最快捷的方法！<点击屏幕任意地方继续>", 
    "感觉吃力的话，不如试试升级！<点击屏幕任意地方继续>", 
    "点击这里，你可以暂停游戏！<点击屏幕任意地方继续>", 
    "旁边这个加号，可以回满当前角色的血量！<点击屏幕任意地方继续>" }, 
    { "该关卡是守卫模式，你的任务是守着这些补给箱，阻止僵尸破坏它们！<点击屏幕任意地方继续>", 
    "冰冻枪附带冷冻效果，可以帮你拖延僵尸的移动速度！<点击屏幕任意地方继续>", 
    "炎龙枪附带燃烧效果，能给僵尸带来额外的伤害！<点击屏幕任意地方继续>", 
    "巨炮威力巨大，会给僵尸造成极大的伤害，更有一定几率秒杀它们！<点击屏幕任意地方继续>", 
    "学会利用这些障碍物弹射子弹，这将会极大降低游戏的难度！<点击屏幕任意地方继续>" }, 
    { "技能：核弹秒杀！可以秒杀屏幕中出现的所有僵尸！<点击屏幕任意地方继续>", 
    "技能：主角无敌！主角在5秒内不受任何伤害！(不包括机器人和防守模式中的补给箱)<点击屏幕任意地方继续>", 
    "技能：时间静止！屏幕中出现的所有僵尸在5秒内静止不动！<点击屏幕任意地方继续>", 
    "三种技能会是你让战斗逆转的神器！值得你拥有它们！<点击屏幕任意地方继续>", 
    "三种武器是你战斗中重要的最佳帮手，你需要学会使用它们！！<点击屏幕任意地方继续>", 
    "冰冻枪附带冷冻效果，可以帮你拖延僵尸的移动速度！<点击屏幕任意地方继续>", 
    "炎龙枪附带燃烧效果，能给僵尸带来额外的伤害！<点击屏幕任意地方继续>", 
    "巨炮威力巨大，会给僵尸造成极大的伤害，更有一定几率秒杀它们！<点击屏幕任意地方继续>", 
    "学会利用这些障碍物弹射子弹，这将会极大降低游戏的难度！<点击屏幕任意地方继续>" }, 
    { "该关卡是爆破模式，你的任务是破坏这些装置！<点击屏幕任意地方继续>", 
    "点击这里，让自爆机器人去破坏那些装置，注意，它们也会与僵尸同归于尽！<点击屏幕任意地方继续>", 
    "机器人数量不足，游戏就会结束，不过不用担心，点击这里可以补充你的机器人！<点击屏幕任意地方继续>", 
    "瞄准僵尸出现的间隙派遣机器人，时间静止、主角无敌、核弹秒杀！三种技能十分便捷！<点击屏幕任意地方继续>" }, 
    { "该关卡是boss战模式，你的任务是击杀出现的boss,成功的活到最后！<点击屏幕任意地方继续>" } };

  public static void startLevel(int tutorial)
  {
		// Calls made while a tutorial is already playing are ignored, so its progress is not
		// reset.
		if (!playing) {
    	finished = false;
    	playing = true;
    	pendingTrack = tutorial;
    	currentIndex = 0;
    	// Each tutorialSteps entry is {table, rect index, cursor sprite}, and the third value must be
    	// 0 or 1 because only two sprites are loaded.
    	sequences = tutorialSteps[pendingTrack];
    	// Holds which of the two cursor sprites each step uses.
    	order = new int[tutorialSteps[pendingTrack].length];
    	for (int i = 0; i < tutorialSteps[pendingTrack].length; i++) {
    		order[i] = tutorialSteps[pendingTrack][i][2];
    	}
    	names = tips[pendingTrack];
    	// Restarts the frame counter that drives the outline blink. Setting switching makes the
    	// first frames move the cursor before any rectangle is highlighted.
    	volume = 0;
    	switching = true;
    	// The two sprites load only once and are kept across tutorials. Their indices 0 and 1
    	// match the sprite values stored in each step.
    	if (tracks == null) {
        tracks = new MusicTrack[2];
        for (int i = 0; i < tracks.length; i++) {
        	tracks[i] = TrackLoader.load(56, i);
        }
    	}
    	// The tutorial index must be valid for both tutorialSteps and tips, and the tutorial must have at
    	// least one step, or these lookups throw.
    	currentTrack = order[0];
    	// A new player is built on every start and shows the first step's sprite.
    	player = new MusicPlayer();
    	player.setTrack(tracks[order[0]]);
    	player.play();
		}
	}

  public static void drawLevel(Canvas g, Paint p)
  {
    if (!playing) {
    	return;
    }
    // Clears the flag before playing sound effect 10, so the effect plays once per raise and not
    // on every frame.
    if(changed){
    	changed = false;
    	SoundManager.effects.playSound(10);
    }
    // Ends the tutorial, either after the last step or when finished is set, and hands control to
    // the stage.
    if ((currentIndex >= sequences.length) || (finished)) {
    	playing = false;
    	GameState.dismissAlert();
    	Stage.getInstance().startLevel();
    	return;
    }
    // The layout array is read as x, y, width, height. The four dimming rectangles below cover the
    // bands above, below, left of and right of it.
    buffer = Layouts.get(sequences[currentIndex][0], sequences[currentIndex][1]);
    if (!switching) {
    	// darken everything outside the highlighted rectangle
    	p.setStyle(Paint.Style.FILL);
    	// Opaque black, which alpha 170 then makes translucent.
    	p.setColor(Color.BLACK);
    	p.setAlpha(170);
    	g.drawRect(0.0F, 0.0F, GameEngine.getLayoutWidth(), buffer[1], p);
    	g.drawRect(0.0F, buffer[1] + buffer[3], GameEngine.getLayoutWidth(), GameEngine.getLayoutHeight(), p);
    	g.drawRect(0.0F, buffer[1], buffer[0], buffer[1] + buffer[3], p);
    	g.drawRect(buffer[0] + buffer[2], buffer[1], GameEngine.getLayoutWidth(), buffer[1] + buffer[3], p);
    	p.reset();
    	volume += 1;
    	p.setStyle(Paint.Style.STROKE);
    	p.setColor(Color.RED);
    	g.drawRect(buffer[0], buffer[1], buffer[0] + buffer[2], buffer[1] + buffer[3], p);
    	g.drawRect(buffer[0] - 1, buffer[1] - 1, buffer[0] + buffer[2] + 1, buffer[1] + buffer[3] + 1, p);
    	// volume counts highlight frames. A third outline, one pixel further out, appears on
    	// frames 5, 10, 15 and so on, which makes the border flicker.
    	if (volume % 5 == 0) {
        g.drawRect(buffer[0] - 2, buffer[1] - 2, buffer[0] + buffer[2] + 2, buffer[1] + buffer[3] + 2, p);
    	}
    	p.setTextSize(26.0F);
    	// This changes the array returned by Layouts.get, so it relies on Layouts.get returning
    	// a fresh array on every call. If Layouts.get hands back a shared array, these offsets would
    	// pile up from frame to frame.
    	buffer[1] = (short)(buffer[1] + 3);
    	if (currentIndex >= sequences.length) {
        GameState.dismissAlert();
        playing = false;
        Stage.getInstance().startLevel();
        return;
    	}
    	// With text size 26 and a 20-character tip, the threshold is the view width minus 520.
    	if (!(buffer[0] >= GameEngine.getInstance().getViewWidth() - names[currentIndex].length() * p.getTextSize())) {
        if (buffer[1] >= GameEngine.getLayoutHeight() - 40 - buffer[3])
        buffer[0] = (short)(buffer[0] + buffer[2]);
       else
        buffer[1] = (short)(buffer[1] + buffer[3]);
    	}
    	if (currentIndex >= sequences.length) {
        playing = false;
        GameState.dismissAlert();
        Stage.getInstance().startLevel();
        return;
    	}
    	ButtonFactory.drawText(g, p, names[currentIndex], 150, 200, 400, p.getTextSize());
    }
    else {
    	// While the cursor is moving, the whole screen is dimmed evenly, with no cut-out.
    	p.setStyle(Paint.Style.FILL);
    	p.setColor(Color.BLACK);
    	p.setAlpha(170);
    	g.drawRect(0.0F, 0.0F, GameEngine.getLayoutWidth(), GameEngine.getLayoutHeight(), p);
    	p.reset();
    }
    if (switching) {
    	if (currentIndex >= sequences.length) {
        playing = false;
        GameState.dismissAlert();
        Stage.getInstance().startLevel();
        return;
    	}
    	short[] target = Layouts.get(sequences[currentIndex][0], sequences[currentIndex][1]);
    	// Turns the rectangle's corner into its center. For example, x 100 with width 60 gives
    	// 130.
    	target[0] = (short)(target[0] + target[2] / 2);
    	target[1] = (short)(target[1] + target[3] / 2);
    	// move the cursor about a quarter of the remaining distance toward the target's center
    	int dx = target[0] - envelope[0];
    	int dy = target[1] - envelope[1];
    	// Adding 3 before the arithmetic shift makes small positive gaps still move. dx 20 moves
    	// 5, then 4, 3, 2 and 2, leaving 4, which the snap below closes. A gap of -20 moves -6,
    	// because the shift rounds down.
    	envelope[0] = (short)(envelope[0] + (dx > 0 ? dx + 3 >> 2 : dx - 3 >> 2));
    	envelope[1] = (short)(envelope[1] + (dy > 0 ? dy + 3 >> 2 : dy - 3 >> 2));
    	if (Math.abs(target[0] - envelope[0]) <= 5) {
        envelope[0] = target[0];
      }
      if (Math.abs(target[1] - envelope[1]) <= 5) {
        envelope[1] = target[1];
      }
      // On arrival, the cursor now shares the array returned by Layouts.get. Switching ends, and
      // the blink counter restarts for the highlight phase.
      if ((envelope[0] == target[0]) && (envelope[1] == target[1])) {
        lastIndex = currentIndex;
      	envelope = target;
      	switching = false;
      	volume = 0;
      }
    }
    // The cursor is drawn in both phases at its current eased position.
    player.draw(g, p, envelope[0], envelope[1]);
  }
}
