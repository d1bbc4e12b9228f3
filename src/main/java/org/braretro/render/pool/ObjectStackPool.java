package org.braretro.render.pool;

/**
 * JBox2D's ContactSolver, under the name the pooling code imports.
 */
public class ObjectStackPool extends org.jbox2d.dynamics.contacts.ContactSolver
{
}
