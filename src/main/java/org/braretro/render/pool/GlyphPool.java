package org.braretro.render.pool;

/**
 * Stands for JBox2D 2.0's ContactPoint, which 2.2.1.1 no longer has; the pooling code only creates it.
 */
public class GlyphPool
{
}
