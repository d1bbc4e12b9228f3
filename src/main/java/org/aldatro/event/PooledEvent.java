/*
 * Fired copies share the prototype's listener Vector rather than copying it, while params are
 * moved over and cleared on the prototype. The static pool is a growable array of slots with a
 * freeIndex hint at a likely free slot, where -1 means scan from the start; recycle returns a slot
 * and points the hint at it. initPool must run before the first happen, because the pool array
 * starts out with null slots.
 */
package org.aldatro.event;

import java.util.Vector;

import org.aldatro.GameConfig;
import org.aldatro.timer.GameEngine;

/**
 * Prototype events hold listeners and are fired with happen; each firing posts a copy drawn from
 * a shared static pool.
 */
public final class PooledEvent
{
	private Object data;
	private boolean inUse;
	private Vector listeners;

	public boolean active;

	public Object[] params;
	/**
	 * Slot in the static pool, or -1 for a prototype; only initPool and growPool assign real
	 * slots, and isPooled tests for that.
	 */
	private int poolIndex;
	private int eventType;

	public PooledEvent(int eventType)
	{
		this.active = true;
		this.params = new Object[16];

		this.poolIndex = -1;
		this.eventType = eventType;
	}

	private void copyTo(PooledEvent event)
	{
		event.listeners = this.listeners;
		event.eventType = this.eventType;

		for (int i = 0; i < this.params.length; i++)
		{
			event.params[i] = this.params[i];
			this.params[i] = null;
		}
	}

	public static void initPool()
	{
		for (int i = 0; i < pool.length; i++)
		{
			pool[i] = new PooledEvent(-1);
			pool[i].inUse = false;
			pool[i].poolIndex = i;
		}
		freeIndex = 0;
	}

	private boolean isPooled()
	{
		return poolIndex != -1;
	}

	private static PooledEvent obtain()
	{
		PooledEvent event = null;

		if (freeIndex >= 0)
		{
			if (!pool[freeIndex].inUse)
			{
				event = pool[freeIndex];
				event.inUse = true;
				event.active = true;
				// After taking the hinted slot, the hint moves to the slot just below it when that
				// slot is free.
				if (freeIndex - 1 >= 0 && !pool[freeIndex - 1].inUse)
				{
					freeIndex--;
				}
				else if (freeIndex + 1 < pool.length && !pool[freeIndex].inUse)
				{
					freeIndex++;
				}
				else
				{
					freeIndex = -1;
				}
			}
		}
		else
		{
			// With no hint, takes the first free slot and looks up to three slots ahead for the
			// next hint, leaving the hint at -1 if none of them is free.
			for (int i = 0; i < pool.length; i++)
			{
				if (!pool[i].inUse)
				{
					event = pool[i];
					event.inUse = true;
					event.active = true;
					if (i + 1 < pool.length && !pool[i + 1].inUse)
					{
						freeIndex = (i + 1);
					}
					else if (i + 2 < pool.length && !pool[i + 2].inUse)
					{
						freeIndex = (i + 2);
					}
					else if (i + 3 < pool.length && !pool[i + 3].inUse)
					{
						freeIndex = (i + 3);
					}
					break;
				}
			}
		}

		// When nothing is free, the pool doubles and the last new slot is handed out; it throws
		// instead once the pool already holds GameConfig.maxCount slots. Example: 8 slots grow to
		// 16, the hint becomes 8 and slot 15 is returned.
		if (event == null)
		{
			if (pool.length >= GameConfig.maxCount)
			{
				throw new RuntimeException("J2Event.create():event pool size is too big!");
			}

			growPool();
			event = pool[(pool.length - 1)];
			event.inUse = true;
			event.active = true;
		}

		return event;
	}

	private static void growPool()
	{
		int newSize = pool.length * 2;
		PooledEvent[] newPool = new PooledEvent[newSize > GameConfig.maxCount ? GameConfig.maxCount : newSize];

		for (int i = 0; i < newPool.length; i++)
		{
			if (i < pool.length)
			{
				newPool[i] = pool[i];
			}
			else
			{
				newPool[i] = new PooledEvent(-1);
				newPool[i].inUse = false;
				newPool[i].poolIndex = i;
			}
		}
		freeIndex = pool.length;
		pool = newPool;
	}

	public final Object getData()
	{
		return this.data;
	}

	public final void happen(Object data)
	{
		if (isPooled())
		{
			throw new RuntimeException("J2Event.happen():avatar event cannot implement happen(Object) method!");
		}

		// With no listeners nothing is posted and no pool slot is taken.
		if ((this.listeners == null) || (this.listeners.size() == 0))
		{
			return;
		}

		PooledEvent event = obtain();
		copyTo(event);
		event.data = data;
		GameEngine.getInstance().postEvent(event);
	}

	public final void addListener(EventListener listener)
	{
		if (this.listeners == null)
		{
			this.listeners = new Vector();
		}

		if (!this.listeners.contains(listener))
		{
			this.listeners.add(listener);
		}
	}

	public final int getEventType()
	{
		return this.eventType;
	}

	public final void recycle()
	{
		this.eventType = -1;
		this.data = null;
		this.inUse = false;

		if (isPooled())
		{
			// Pooled copies share the prototype's Vector, so only the reference is dropped;
			// emptying the Vector would strip the prototype's listeners.
			this.listeners = null;
		}
		else
		{
			this.listeners.removeAllElements();
		}

		for (int i = 0; i < this.params.length; i++)
		{
			this.params[i] = null;
		}

		if (isPooled())
		{
			freeIndex = poolIndex;
		}
	}

	public final Vector getListeners()
	{
		return this.listeners;
	}

	private static int freeIndex = -1;
	private static PooledEvent[] pool = new PooledEvent[GameConfig.bufferSize];
}
