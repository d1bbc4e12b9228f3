/*
 * Empty abstract base type with no members; GEFActivity holds one.
 */
package org.aldatro.midlet.app;

public abstract class AppState {
}
