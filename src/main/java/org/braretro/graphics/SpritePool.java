package org.braretro.graphics;

/**
 * JBox2D's Manifold, under the name the pooling code imports.
 */
public class SpritePool extends org.jbox2d.collision.Manifold
{
}
