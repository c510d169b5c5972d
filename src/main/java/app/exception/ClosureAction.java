/*
 * Callback on a Throwable whose effect depends on kind: 0 removes a pending runnable from a
 * HandlerScheduler's handler, and any other value passes a held value to a consumer; both return
 * Unit.
 */
package app.exception;

import kotlin.jvm.functions.Function1;

import app.holder.ValueConsumer;
import app.holder.ValueHolder;

import app.lazy.Unit;

public final class ClosureAction implements Function1 {
	public final int kind;
	public final Object owner;
	public final Object payload;

	public ClosureAction(int kind, Object owner, Object adapter) {
		this.kind = kind;
		this.owner = owner;
		this.payload = adapter;
	}

	@Override
	public final Object invoke(Object obj) {
		// The argument is cast but not otherwise used; a non-Throwable would throw here.
		Throwable th = (Throwable) obj;
		switch(kind) {
			case 0: {
				// Drop the pending runnable from the owner's handler
				HandlerScheduler scheduler = (HandlerScheduler) owner;
				scheduler.handler.removeCallbacks((Runnable) payload);
				return Unit.INSTANCE;
			}
			default: {
				((ValueConsumer) owner).accept(((ValueHolder) payload).value);
				return Unit.INSTANCE;
			}
		}
	}
}
