/*
 * Single-method callback taking a PooledEvent; prototype events keep these in their listener list.
 */
package org.aldatro.event;

public interface EventListener
{
	public void handleEvent(PooledEvent event);
}
