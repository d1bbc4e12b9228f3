package org.braretro.graphics.math;

/**
 * Stands for JBox2D 2.0's CollideCircle, which 2.2.1.1 merged into Collision (whose constructor needs a
 * world pool); the pooling code only creates it.
 */
public class MatrixCache
{
}
