package org.braretro.graphics;

/**
 * JBox2D's AABB, under the name the pooling code imports.
 */
public class PaintCache extends org.jbox2d.collision.AABB
{
}
