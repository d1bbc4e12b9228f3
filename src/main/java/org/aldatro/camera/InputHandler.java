package org.aldatro.camera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Vector;

import org.aldatro.engine.node.Node;
import org.aldatro.engine.node.Transform;
import org.aldatro.timer.GameEngine;

/**
 * A node of the scene tree: every sprite, panel and scene. Positions are local to the parent's
 * top-left corner and placed by a Graphics-style anchor. A node is loaded when first added to a
 * parent (a scene when prepared), and enters the running tree when its scene is attached.
 */
public class InputHandler extends Node {

	/**
	 * Bit flags combined with |. Where both horizontal or both vertical flags are set, the centre
	 * flag wins, since place tests it first.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	/**
	 * Event id of a button click; the event's data is the button and params[0] the MotionEvent.
	 */
	public static final int clickEventId = GameEngine.hashOf("engine.inputhandler.click");

	/**
	 * Touches queued by SceneManager.handleTouch; the first {@link #handled} were dispatched.
	 */
	static final Vector pending = new Vector();
	/**
	 * Count of dispatched entries at the head of pending. It is read and changed only while
	 * holding pending's lock.
	 */
	static int handled;

	/**
	 * The paint the node draws with; panels and leaves drawing for a node use it too.
	 */
	public Paint paint = new Paint();

	/**
	 * The area the node covers: its parent's, the whole scene for a scene.
	 */
	protected final Transform viewport = new Transform();

	/**
	 * Left, top and size on the logical screen, as placed by the last applyPosition or draw.
	 */
	private final Transform bounds = new Transform();

	private InputHandler parent;
	private Node[] children = new Node[0];

	private float x, y, width, height;
	private int anchor;
	private int zOrder;
	private float rotation;
	private int alpha = 255;

	private boolean visible = true;
	private boolean enabled = true;
	private boolean touchable = true;
	/**
	 * Package-visible so a parent's release can clear it. It is set before load runs, so one add
	 * never runs load twice.
	 */
	boolean loaded;
	private boolean attached;

	/**
	 * Drops the touches already dispatched this frame; the engine calls it at the end of each
	 * frame.
	 */
	public static void clearPending() {
		// Only dispatched touches are recycled. Touches queued after the last dispatch stay for
		// the next frame.
		synchronized (pending) {
			for (; handled > 0; handled--) {
				((MotionEvent) pending.remove(0)).recycle();
			}
		}
	}

	// ------------------------------------------------------------ tree

	/**
	 * Adds a child above the others of the same z-order; an InputHandler is loaded first if it
	 * never was, and enters at once when this node is in the running tree.
	 */
	public void addChild(Node node) {
		// Plain Nodes are drawn but get no parent, no load, layout or entering, and no input.
		InputHandler child = node instanceof InputHandler ? (InputHandler) node : null;
		if (child != null) {
			// Set before load, so load and onLayout can already reach the parent.
			child.parent = this;
		}
		Node[] list = new Node[children.length + 1];
		System.arraycopy(children, 0, list, 0, children.length);
		list[children.length] = node;
		children = list;
		// The sort is stable by z-order, so the new child lands after every sibling whose z-order
		// is no higher.
		sortChildren();
		if (child != null) {
			if (!child.loaded) {
				child.loaded = true;
				child.load();
			}
			// Layout runs before placing and entering, so the child's viewport matches its
			// parent's when onEnter runs.
			child.layoutTree();
			child.applyPosition();
			// A node added to a detached parent enters later, with that parent's enterTree.
			if (attached) {
				child.enterTree();
			}
		}
	}

	/**
	 * Removes a child without releasing it, so it may be added again.
	 */
	public void removeChild(Node node) {
		// Only the first occurrence is removed. A node that is not a child is ignored.
		for (int i = 0; i < children.length; i++) {
			if (children[i] == node) {
				Node[] list = new Node[children.length - 1];
				System.arraycopy(children, 0, list, 0, i);
				System.arraycopy(children, i + 1, list, i, list.length - i);
				children = list;
				if (node instanceof InputHandler) {
					InputHandler child = (InputHandler) node;
					// exitTree runs while parent is still set, so onExit can still reach it.
					if (child.attached) {
						child.exitTree();
					}
					child.parent = null;
				}
				return;
			}
		}
	}

	public InputHandler getParent() {
		return parent;
	}

	/**
	 * Takes this node out of its parent.
	 */
	public void detach() {
		if (parent != null) {
			parent.removeChild(this);
		}
	}

	/**
	 * True while the node is in the tree of the attached scene.
	 */
	public boolean isAttached() {
		return attached;
	}

	/**
	 * Higher z-orders draw later and take touches first; equal ones keep the order of adding.
	 */
	public void setZOrder(int z) {
		zOrder = z;
		if (parent != null) {
			parent.sortChildren();
		}
	}

	private void sortChildren() {
		// Insertion sort on a copy, so a walk holding the old array is not reordered under it. The
		// strict > keeps equal z-orders in adding order: z 0, 2, 0 becomes 0, 0, 2 with the zeros
		// in their first order.
		Node[] list = children.clone();
		for (int i = 1; i < list.length; i++) {
			Node n = list[i];
			int j = i - 1;
			for (; j >= 0 && zOf(list[j]) > zOf(n); j--) {
				list[j + 1] = list[j];
			}
			list[j + 1] = n;
		}
		children = list;
	}

	private static int zOf(Node n) {
		// Plain Nodes sort as z-order 0.
		return n instanceof InputHandler ? ((InputHandler) n).zOrder : 0;
	}

	// ------------------------------------------------------------ geometry

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * HCENTER/RIGHT place x at the centre/right edge, VCENTER/BOTTOM y at the centre/bottom edge;
	 * otherwise x, y is the top-left corner.
	 */
	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void setRotation(float radians) {
		rotation = radians;
	}

	public float getRotation() {
		return rotation;
	}

	/**
	 * Kept within 0 to 255, so fades may overshoot.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha < 0 ? 0 : alpha > 255 ? 255 : alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setViewWidth(int width) {
		viewport.width = width;
	}

	public void setViewHeight(int height) {
		viewport.height = height;
	}

	/**
	 * Left edge on the logical screen.
	 */
	public float getScreenX() {
		return bounds.x;
	}

	/**
	 * Top edge on the logical screen.
	 */
	public float getScreenY() {
		return bounds.y;
	}

	public float getCenterX() {
		return bounds.x + width / 2;
	}

	public float getCenterY() {
		return bounds.y + height / 2;
	}

	/**
	 * Places this node and its children on the screen from their positions now.
	 */
	public void applyPosition() {
		// A root is placed from its own x and y alone.
		place(parent == null ? null : parent.bounds);
		Node[] list = children;
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof InputHandler) {
				((InputHandler) list[i]).applyPosition();
			}
		}
	}

	private void place(Transform origin) {
		// Example: x 100, width 40 and HCENTER give left 80. With the parent's left at 10, the
		// node sits at 90.
		float left = x - ((anchor & HCENTER) != 0 ? width / 2 : (anchor & RIGHT) != 0 ? width : 0);
		float top = y - ((anchor & VCENTER) != 0 ? height / 2 : (anchor & BOTTOM) != 0 ? height : 0);
		if (origin != null) {
			left += origin.x;
			top += origin.y;
		}
		bounds.set(left, top, width, height);
	}

	// ------------------------------------------------------------ flags

	/**
	 * Back to the state of a new node, position, size and anchor aside: shown, enabled,
	 * touchable, opaque and not turned; a pooled sprite is reused this way.
	 */
	public void init() {
		visible = enabled = touchable = true;
		alpha = 255;
		rotation = 0;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * A disabled node takes no touches or keys, and the engine skips it as an event listener.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	// ------------------------------------------------------------ callbacks

	/**
	 * Once a frame, before the node's children.
	 */
	protected void update() {
	}

	/**
	 * Builds children and takes resources; runs when first added to a parent.
	 */
	protected void load() {
	}

	/**
	 * Frees what load took; here the children are released and removed, so a later load builds
	 * them again.
	 */
	protected void release() {
		Node[] list = children;
		// The list is emptied before the walk, so nothing a child does while released changes the
		// walk.
		children = new Node[0];
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof InputHandler) {
				InputHandler child = (InputHandler) list[i];
				if (child.attached) {
					child.exitTree();
				}
				child.release();
				// Cleared so that adding the child again loads it anew.
				child.loaded = false;
				child.parent = null;
			}
		}
	}

	protected void onEnter() {
	}

	protected void onExit() {
	}

	protected void onShow() {
	}

	protected void onHide() {
	}

	protected void onPause() {
	}

	protected void onResume() {
	}

	/**
	 * Sets the viewport to the parent's, or to the node's own size for a root.
	 */
	protected void onLayout() {
		if (parent != null) {
			// Copied by value, so later changes to the parent's viewport reach this node only at
			// the next layout.
			viewport.set(parent.viewport.x, parent.viewport.y, parent.viewport.width,
					parent.viewport.height);
		} else {
			viewport.set(0, 0, width, height);
		}
	}

	/**
	 * Drawn first, under the node itself.
	 */
	protected void drawBackground(Canvas canvas) {
	}

	/**
	 * The node itself, drawn before its children.
	 */
	protected void draw(Canvas canvas) {
	}

	/**
	 * Drawn last, over the children.
	 */
	protected void drawForeground(Canvas canvas) {
	}

	/**
	 * Offers the touch to the children under it, topmost first, then to this node by action.
	 * Children of no size are groups and see every touch.
	 */
	protected boolean onTouch(MotionEvent e) {
		float tx = e.getX(), ty = e.getY();
		// Hit tests use logical units, so screen coordinates are divided by the scale. The event
		// itself is passed on unscaled, and each level scales it again.
		if (GameEngine.useScreenSize) {
			tx /= GameEngine.scaleX;
			ty /= GameEngine.scaleY;
		}
		Node[] list = children;
		// Walks from the end, so the topmost child, drawn last, is asked first. The first child
		// that returns true ends the walk.
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i] instanceof InputHandler) {
				InputHandler child = (InputHandler) list[i];
				if (child.enabled && child.touchable && child.contains(tx, ty)
						&& child.onTouch(e)) {
					return true;
				}
			}
		}
		// Other actions, such as cancel or a second pointer, reach no handler and return false.
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return onTouchDown(e);
		case MotionEvent.ACTION_UP:
			return onTouchUp(e);
		case MotionEvent.ACTION_MOVE:
			return onTouchMove(e);
		}
		return false;
	}

	protected boolean onTouchDown(MotionEvent e) {
		return false;
	}

	protected boolean onTouchUp(MotionEvent e) {
		return false;
	}

	protected boolean onTouchMove(MotionEvent e) {
		return false;
	}

	protected boolean onKeyDown(KeyEvent e) {
		return false;
	}

	protected boolean onKeyUp(KeyEvent e) {
		return false;
	}

	private boolean contains(float tx, float ty) {
		// A node with zero or negative width or height contains every point. The right and bottom
		// edges are outside.
		return width <= 0 || height <= 0 || (tx >= bounds.x && tx < bounds.x + width
				&& ty >= bounds.y && ty < bounds.y + height);
	}

	// ------------------------------------------------------------ tree walks (SceneManager)

	/**
	 * Draws the visible subtree: background, the node, the children, the foreground, turned by
	 * the rotation around the node's centre.
	 */
	@Override
	protected final void draw(Canvas canvas, Transform transform) {
		// Placed even when hidden, so screen positions stay current. A root ignores transform.
		place(parent == null ? null : transform);
		if (!visible) {
			return;
		}
		// Save and restore keep the rotation to this subtree, so children turn along with their
		// parent.
		int saved = canvas.save();
		if (rotation != 0) {
			// Rotation is kept in radians, but Canvas.rotate takes degrees.
			canvas.rotate((float) Math.toDegrees(rotation), getCenterX(), getCenterY());
		}
		drawBackground(canvas);
		draw(canvas);
		Node[] list = children;
		for (int i = 0; i < list.length; i++) {
			list[i].render(canvas, bounds);
		}
		drawForeground(canvas);
		canvas.restoreToCount(saved);
	}

	final void updateTree() {
		update();
		Node[] list = children;
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof InputHandler) {
				((InputHandler) list[i]).updateTree();
			}
		}
	}

	final boolean dispatchKey(KeyEvent e) {
		// A disabled node keeps keys from its whole subtree. The touchable flag does not apply to
		// keys.
		if (!enabled) {
			return false;
		}
		Node[] list = children;
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i] instanceof InputHandler && ((InputHandler) list[i]).dispatchKey(e)) {
				return true;
			}
		}
		// Every action except ACTION_DOWN goes to onKeyUp.
		return e.getAction() == KeyEvent.ACTION_DOWN ? onKeyDown(e) : onKeyUp(e);
	}

	final boolean dispatchTouch(MotionEvent e) {
		return enabled && touchable && onTouch(e);
	}

	final void layoutTree() {
		onLayout();
		Node[] list = children;
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof InputHandler) {
				((InputHandler) list[i]).layoutTree();
			}
		}
	}

	/**
	 * Enters the running tree: onEnter then onShow, parents first.
	 */
	final void enterTree() {
		// Set before onEnter, so a child added in onEnter or onShow enters at once through
		// addChild. The attached test below then keeps that child from entering twice.
		attached = true;
		onEnter();
		onShow();
		Node[] list = children;
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof InputHandler && !((InputHandler) list[i]).attached) {
				((InputHandler) list[i]).enterTree();
			}
		}
	}

	final void exitTree() {
		// Children leave first, the reverse of entering. attached is cleared only after onExit.
		Node[] list = children;
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof InputHandler && ((InputHandler) list[i]).attached) {
				((InputHandler) list[i]).exitTree();
			}
		}
		onHide();
		onExit();
		attached = false;
	}

	final void pauseTree(boolean pause) {
		if (pause) {
			// Parents run before children, both when pausing and when resuming.
			onPause();
		} else {
			onResume();
		}
		Node[] list = children;
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof InputHandler) {
				((InputHandler) list[i]).pauseTree(pause);
			}
		}
	}
}
