/*
 * Shows the levels fifteen to a page. buildPage makes one checkable button per level on the page,
 * hidden when its GameState.achievements entry is false, and the arrows rebuild the page for the
 * previous or next one. Paging and selection live in menuScene's pageCount, pageIndex and
 * selectedIndex, which handleEvent keeps current along with the info text's label. The constructor
 * builds page 0, and load then adds the panel image and the two arrows.
 */
package yc.shoot.menu;

import android.view.MotionEvent;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.Layouts;
import org.aldatro.event.PooledEvent;
import org.aldatro.event.EventListener;

import shoot.scene.Achievements;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import yc.shoot.ui.ButtonFactory;

/**
 * 关卡滑动面板
 * The Class LevelPanel.
 */
final class LevelPanel extends InputHandler implements EventListener {

    /** The menu scene. */
    final MenuScene menuScene;
    
    /** The page layer. */
    InputHandler pageLayer;
    
    /** The level buttons. */
    Button[] levelButtons;
    
    /** The prev button. */
    Button prevButton;
    
    /** The next button. */
    Button nextButton;
    
    /** The selected button. */
    Button selectedButton;

    
    /**
     * Instantiates a new level panel.
     *
     * @param menu the menu
     */
    public LevelPanel(MenuScene menu) {
        super();
        this.menuScene = menu;
        // A new panel shows page 0 with nothing selected.
        menuScene.pageIndex = 0;
        menuScene.selectedIndex = -1;
        // pageCount rounds up: 32 levels give 2 full pages plus 1, so 3, while 30 give exactly 2.
        menuScene.pageCount = GameState.achievements.length % 15 == 0 ? GameState.achievements.length / 15
                : (GameState.achievements.length / 15) + 1;

        buildPage(0);
    }

    /**
     * Builds the page.
     *
     * @param page the page
     */
    private void buildPage(int page) {
        // Rebuilding discards the previous page layer with all its buttons; the new buttons are
        // reset, so a rebuilt page starts unselected.
        if (pageLayer != null) {
            removeChild(pageLayer);
            pageLayer = null;
        }
        pageLayer = new InputHandler();
        // The page's buttons (z-order 5) lie over the panel image that load adds later.
        pageLayer.setZOrder(5);
        addChild(pageLayer);

        // Setup level selection buttons
        levelButtons = new Button[15];
        for (int i = 0; i < levelButtons.length; i++) {
            // Button i takes its position from layout entry i + 7, so entries 7 to 21 form the
            // grid.
            menuScene.labelPos = Layouts.get(7, i + 7);

            if ((page * 15) + i < GameState.achievements.length) {

                // Levels are numbered across pages as page * 15 + i. The sprite index adds 3
                // because sprites 0–2 are the panel image and the arrows, so page 1, slot 2 is
                // level 17 with sprite 20.
                levelButtons[i] = ButtonFactory.createButton(menuScene.levelSprites[page * 15 + 3 + i], 
                    menuScene.levelSprites[page * 15 + 3 + i], 20, menuScene.labelPos[0], menuScene.labelPos[1]);
                
                // The LevelCell child shows its highlight only while this button is selected.
                levelButtons[i].addChild(new LevelCell(this));
                
                
                levelButtons[i].clickEvent.addListener(this);
                levelButtons[i].makeCheckable();
                levelButtons[i].reset();
                levelButtons[i].selectEvent.addListener(this);
                levelButtons[i].deselectEvent.addListener(this);

                if (!GameState.achievements[(page * 15) + i]) {
                    levelButtons[i].hidden = true;
                }

                levelButtons[i].setZOrder(5);
                pageLayer.addChild(levelButtons[i]);
            } else {
                // Slots past the last level stay null, so every loop over levelButtons must skip
                // nulls.
                levelButtons[i] = null;
            }
        }
    }

    /* (non-Javadoc)
     * @see org.aldatro.event.EventListener#handleEvent(org.aldatro.event.Event)
     */
    @Override
    public void handleEvent(PooledEvent event) {
        final int type = event.getEventType();

        // Handle touch on any of the level buttons
        if (type == Button.EVENT_SELECTED) {
            SoundManager.effects.playSound(10);

            event.active = false;

            // Only one level stays selected: a different, earlier selection is deselected first.
            if (selectedButton != null && selectedButton != event.getData()) {
                selectedButton.deselect();
            }

            selectedButton = (Button) event.getData();

            // The loop finds the slot of the button that raised the event. The description index
            // adds the page offset, so slot 4 on page 2 reads description 34.
            for (int i = 0; i < levelButtons.length; i++) {
                if (levelButtons[i] != null) {
                    if (levelButtons[i].isSelected()) {
                        if (event.getData() == levelButtons[i]) {
                            menuScene.selectedIndex = i;
                            menuScene.levelInfo.label = Achievements.getDescription(
                                menuScene.selectedIndex + (menuScene.pageIndex * 15));
                        }
                    }
                }
            }
        } else if (type == Button.EVENT_DESELECTED) {
            // Release events need no handling
        } else if (type == clickEventId) {
            // A tap on a level button also reaches this branch, since this panel listens to its
            // clicks; it plays the sound and spawns the effect, then matches neither arrow.
            // params[0] must hold the touch MotionEvent, whose position is divided by the engine's
            // scale factors.
            SoundManager.effects.playSound(10);

            MotionEvent e = (MotionEvent) event.params[0];
            Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int) (e.getX() / GameEngine.scaleX),
                (int) (e.getY() / GameEngine.scaleY), 0, 0, 0, null);

            if (event.getData() == prevButton) {
                event.active = false;

                // Paging stops at the first and last page. A move clears selectedIndex, which
                // stops the info text from drawing, then rebuilds the page.
                if (menuScene.pageIndex > 0) {
                    menuScene.pageIndex--;
                    menuScene.selectedIndex = -1;
                    buildPage(menuScene.pageIndex);
                }
            } else if (event.getData() == nextButton) {
                event.active = false;

                if (menuScene.pageIndex < menuScene.pageCount - 1) {
                    menuScene.pageIndex++;
                    menuScene.selectedIndex = -1;
                    buildPage(menuScene.pageIndex);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.node.Container#load()
     */
    @Override
    protected void load() {
        super.load();

        menuScene.labelPos = Layouts.get(7, 3);
        // Sprites 0, 1 and 2 at layout entries 3, 4 and 5 give the panel image, the previous arrow
        // and the next arrow. The image gets no z-order, while the arrows and page buttons use 5.
        addChild(ButtonFactory.createImage(menuScene.levelSprites[0], 20, menuScene.labelPos[0], menuScene.labelPos[1]));

        menuScene.labelPos = Layouts.get(7, 4);
        prevButton = ButtonFactory.createButton(menuScene.levelSprites[1], 
        		menuScene.levelSprites[1], 20, menuScene.labelPos[0], menuScene.labelPos[1]);

        menuScene.labelPos = Layouts.get(7, 5);
        nextButton = ButtonFactory.createButton(menuScene.levelSprites[2], 
        		menuScene.levelSprites[2], 20, menuScene.labelPos[0], menuScene.labelPos[1]);

        prevButton.setZOrder(5);
        nextButton.setZOrder(5);

        addChild(prevButton);
        addChild(nextButton);

        prevButton.clickEvent.addListener(this);
        nextButton.clickEvent.addListener(this);

    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.node.Container#onEnter()
     */
    @Override
    protected void onEnter() {
        super.onEnter();
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.node.Container#unload()
     */
    @Override
    protected void release() {
        super.release();
    }

}
