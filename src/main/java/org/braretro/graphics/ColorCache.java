package org.braretro.graphics;

/**
 * JBox2D's Distance, under the name the pooling code imports.
 */
public class ColorCache extends org.jbox2d.collision.Distance
{
}
