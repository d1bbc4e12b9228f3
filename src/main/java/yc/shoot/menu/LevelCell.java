package yc.shoot.menu;

import org.aldatro.camera.InputHandler;
import org.aldatro.engine.widget.ToggleButton;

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
        ToggleButton button = (ToggleButton) getTarget();//LevelCell的父控件

        if (button.isChecked()) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    @Override
    protected void load() {
        super.load();
        addChild(ButtonFactory.create(panel.menuScene.levelSprites[45], 
        20, -2.0F, -5.0F));
        setEnabled(false);
    }

}
