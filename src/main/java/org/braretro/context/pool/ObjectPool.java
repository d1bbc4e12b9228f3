/*
 * Per-thread object pool: pop() takes from the calling thread's Stack, which it first refills with
 * three createItem() results when empty. push() returns items to the same thread's stack.
 */
package org.braretro.context.pool;

import java.util.Stack;

import org.braretro.context.StackLocal;

public abstract class ObjectPool
{
	private final StackLocal stack = new StackLocal();

	protected abstract Object createItem();

	public final void push(Object item)
	{
		Stack q = (Stack) stack.get();
		q.push(item);
	}

	public final Object pop()
	{
		Stack q = (Stack) stack.get();
		if (q.isEmpty())
		{
			q.push(createItem());
			q.push(createItem());
			q.push(createItem());
		}
		return q.pop();
	}
}
