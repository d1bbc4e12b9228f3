/*
 * Runs the game-help scene. Four checkable mode buttons on a dimmed overlay each open one chapter
 * panel of illustrated descriptions, and a close button returns to the main menu. load builds
 * everything from 17 loaded sprites and the static description tables, and wraps the info text at
 * paint size 22. handleEvent sends selection and click events from the mode buttons to
 * showChapter, which keeps one chapter visible and touchable. release frees the background and
 * sprites, so load must run before the scene is used again.
 */
package yc.shoot.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.fade.FadeScene;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.scene.Scene;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import yc.shoot.core.GameDirector;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import shoot.scene.SpinnerScene;
import yc.shoot.ui.ButtonFactory;

/**
 * 游戏说明场景。
 */
public final class MainMenuScreen extends Scene implements EventListener {

    /**
     * Translucent black layer that holds the mode buttons.
     */
    FadeScene overlay;

    /**
     * One panel per chapter title; showChapter keeps only one of them visible and touchable.
     */
    FadeScene[] chapterPanels;

    Button[] modeButtons;

    /**
     * Last button reported as selected. It is deselected when a different one is selected, so only
     * one mode button stays checked.
     */
    Button selectedButton;

    /**
     * A click on its wheel is the only event here that leaves this scene.
     */
    SpinnerScene closeButton;

    /**
     * Indexes 0 to 11 hold the item images, 12 to 15 the mode buttons, and 16 the highlight that
     * ModeButton adds.
     */
    MusicTrack[] sprites;

    Bitmap background;

    /**
     * Starts at 0 and is not reset by release, so a later load reopens the chapter shown last.
     */
    private int selectedIndex;

    /**
     * The company text, '&' between lines; the About page (StatusScene) shows it.
     */
    static final String INFO = "游戏：罪恶都市之横扫僵尸&公司名称：示例工作室&客服邮箱：support@mail.example&客服电话：000-00000000";

    /**
     * Filled by load from INFO, wrapped to 920 pixels, which matches the 60 to 980 span of
     * infoTextBounds.
     */
    public static String[] infoText;

    static int infoPage = 0;

    // Area of the wrapped info text (left, top, right, bottom)
    public static final int[] infoTextBounds = new int[] { 60, 160, 980, 750 };

    public static final String[] chapterTitles = new String[] { "模式篇", "特殊篇", "枪械篇", "技能篇" };

    public static final int[] chapterCounts = new int[] { 4, 2, 3, 3 };

    /**
     * Start index of each chapter in itemDescriptions and in the item sprites. Each entry is the
     * running sum of chapterCounts, for example 4 + 2 = 6 for the third chapter. The last chapter
     * ends at 9 + 3 = 12, the description count.
     */
    public static final int[] chapterStarts = new int[] { 0, 4, 6, 9 };

    public static final String[] itemDescriptions = new String[] {
            "1,维修模式：场景中存在这样的雷达，你需点击右下方的机器人按钮，指派机器人维修雷达。",
            "2,自爆模式，需点击右下方的机器人按钮，指派机器人破坏装置。",
            "3,守卫模式，需守卫场景中的补给箱不被破坏。",
            "4,boss战模式，需击杀场景中出现的boss。",
            "1,游戏中左上方的+号按钮，可以回满主角血量，每次消耗1000金币。",
            "2,特殊模式下，游戏中左上方有个动态按钮，可以补充机器人数量。",
            "1,冷冻枪附带了冷冻效果，它可以令敌人在一定时间内静止不动。每次子弹消耗6金币。",
            "2,炎龙枪附带了灼烧效果，它可以在一定时间内对敌人造成火焰伤害。每次子弹消耗10金币。",
            "3,巨炮虽然不能弹射，但是它拥有分裂的子弹和极其强大的威力。每次子弹消耗20金币。",
            "1,时间静止：该技能可以让行动中的僵尸静止5秒。",
            "2,主角无敌：5秒内主角处于无敌状态。",
            "3,核弹秒杀：核弹秒杀屏幕内出现的所有僵尸。" };

    /**
     * Indexed by an item's position inside its chapter, so four rows cover the largest chapter
     * count of 4.
     */
    public static final short[][] itemBounds = new short[][] {
            new short[] { 400, 30, 200, 200 },
            new short[] { 400, 140, 200, 200 },
            new short[] { 400, 240, 200, 200 },
            new short[] { 400, 330, 200, 200 } };

    @Override
    public final void handleEvent(PooledEvent event) {
        int eventType = event.getEventType();
        // Selections come from the checkable mode buttons. The previous selection is cleared
        // first, unless the same button is reported again.
        if (eventType == Button.EVENT_SELECTED) {
            SoundManager.effects.playSound(10);
            event.active = false;

            if (this.selectedButton != null && this.selectedButton != event.getData()) {
                this.selectedButton.deselect();
            }
            this.selectedButton = (Button) event.getData();

            for (int i = 0; i < this.modeButtons.length; i++) {
                if (event.getData() == this.modeButtons[i]) {
                    SoundManager.effects.playSound(10);
                    event.active = false;

                    selectedIndex = i;
                    showChapter(selectedIndex);
                }
            }
        } else if (eventType == Button.EVENT_DESELECTED) {
        }

        if (event.getEventType() == clickEventId) {
            if (event.getData() == this.closeButton.wheel) {
                SoundManager.effects.playSound(10);
                MotionEvent motionEvent = (MotionEvent) event.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                        (int) (motionEvent.getX() / GameEngine.scaleX),
                        (int) (motionEvent.getY() / GameEngine.scaleY),
                        0, 0, 0, null);
                event.active = false;
                GameEngine.getInstance().setNextScene(GameDirector.mainMenuScene);
            } else {
                // Clicks on mode buttons also switch chapters and add a touch effect, with the
                // touch point scaled from screen to layout coordinates.
                for (int i = 0; i < this.modeButtons.length; i++) {
                    if (event.getData() == this.modeButtons[i]) {
                        SoundManager.effects.playSound(10);
                        MotionEvent motionEvent = (MotionEvent) event.params[0];
                        Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                                (int) (motionEvent.getX() / GameEngine.scaleX),
                                (int) (motionEvent.getY() / GameEngine.scaleY),
                                0, 0, 0, null);
                        event.active = false;

                        selectedIndex = i;
                        showChapter(selectedIndex);
                    }
                }
            }
        }
    }

    private void showChapter(int index) {
        // Every panel is hidden first, so the chosen one ends up as the only one shown. The index
        // must be 0 to 3.
        for (int i = 0; i < chapterPanels.length; i++) {
            chapterPanels[i].setTouchable(false);
            chapterPanels[i].setVisible(false);
        }
        chapterPanels[index].setTouchable(true);
        chapterPanels[index].setVisible(true);
    }

    @Override
    protected final void load() {
        super.load();
        this.background = GameEngine.getInstance().bitmapCache.loadBitmap(this,
                "mainmenu/mainmenu.jpg");
        ImageNode bg = new ImageNode();
        bg.setBitmap(background);
        bg.setAnchor(3);
        bg.setX(GameEngine.getInstance().getViewWidth() / 2);
        bg.setY(GameEngine.getInstance().getViewHeight() / 2);
        addChild(bg);

        // Load common sprites
        sprites = new MusicTrack[17];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = TrackLoader.load(60, i);
        }

        overlay = new FadeScene();
        overlay.setColor(Color.BLACK);
        overlay.setAlpha(178);
        addChild(overlay);

        // Mode buttons
        modeButtons = new Button[4];
        for (int i = 0; i < modeButtons.length; i++) {
            // Buttons stack 60 apart from y 30, so the fourth sits at 30 + 3 * 60 = 210.
            modeButtons[i] = ButtonFactory.createButton(sprites[12 + i], sprites[12 + i], 20, 5, 30 + i * 60);
            modeButtons[i].addChild(new ModeButton(this));
            modeButtons[i].makeCheckable();
            modeButtons[i].reset();
            modeButtons[i].selectEvent.addListener(this);
            modeButtons[i].deselectEvent.addListener(this);
            overlay.addChild(modeButtons[i]);
        }

        // Chapter panels
        chapterPanels = new FadeScene[chapterTitles.length];
        for (int page = 0; page < chapterPanels.length; page++) {
            chapterPanels[page] = new FadeScene();
            addChild(chapterPanels[page]);
            chapterPanels[page].setVisible(false);
            chapterPanels[page].setTouchable(false);

            for (int item = 0; item < chapterCounts[page]; item++) {
                ImageNode panel = new ImageNode();
                // The item sprite and the description share one index. Chapter 2, item 1 uses
                // chapterStarts[2] + 1 = 7, and its panel sits at y 1 * 100 + 50 = 150.
                panel.setImage(sprites[chapterStarts[page] + item]);
                panel.setX(270.0f);
                panel.setY(item * 100 + 50);
                panel.addChild(new DescriptionLabel(this,
                        itemDescriptions[chapterStarts[page] + item],
                        itemBounds[item]));
                chapterPanels[page].addChild(panel);
            }
        }

        // Only the remembered chapter is shown after load; the other panels stay hidden and
        // untouchable.
        chapterPanels[selectedIndex].setVisible(true);
        chapterPanels[selectedIndex].setTouchable(true);

        // Close button
        closeButton = new SpinnerScene();
        addChild(closeButton);

        closeButton.wheel.clickEvent.addListener(this);

        // The wrap width depends on the paint's text size, so the size is set just before
        // wrapping. DescriptionLabel later sets this same paint to 18.
        paint.setTextSize(22);

        infoText = ButtonFactory.wrapText(INFO, paint, 920);
    }

    @Override
    protected final void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
    }

    @Override
    protected final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected final void release() {
        // Releases the background and every loaded sprite; load must run again before this
        // screen is used.
        super.release();
        GameEngine.getInstance().bitmapCache.releaseBitmap(this, this.background);
        this.background = null;

        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i].release();
            this.sprites[i] = null;
        }
        this.sprites = null;
    }
}
