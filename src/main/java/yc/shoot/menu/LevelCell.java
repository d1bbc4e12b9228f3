package yc.shoot.menu;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.widget.Button;

import yc.shoot.ui.ButtonFactory;

/**
 * 关卡单元格
 * The Class LevelCell.
 */
final class LevelCell extends InputHandler {
    
    /** The panel. */
    final LevelPanel panel;

    /**
     * Instantiates a new level cell.
     * 
     * @param panel
     *            the panel
     */
    LevelCell(LevelPanel panel) {
        super();
        this.panel = panel;

    }

    @Override
    protected void update() {
        super.update();
        // The cell must be a direct child of a Button; buildPage adds one to each level button.
        Button button = (Button) getParent();//LevelCell的父控件

        // The highlight shows only while its button is selected.
        if (button.isSelected()) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

    @Override
    protected void load() {
        super.load();
        // levelSprites[45] is the highlight, offset (-2, -5) from its button.
        addChild(ButtonFactory.createImage(panel.menuScene.levelSprites[45], 
        20, -2.0F, -5.0F));
        setVisible(false);
    }

}
