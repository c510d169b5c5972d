package app.exception;

import I4.l_2;

import app.holder.ValueConsumer;
import app.holder.ValueHolder;

import app.lazy.x_2;

public final class ClosureAction implements l_2 {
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
		Throwable th = (Throwable) obj;
		// The argument must be a Throwable even though neither branch uses it. Kind 0 expects a
		// HandlerScheduler and Runnable; other kinds expect a ValueConsumer and ValueHolder.
		switch(kind) {
			case 0: {
				// Drop the pending runnable from the owner's handler
				HandlerScheduler scheduler = (HandlerScheduler) owner;
				scheduler.handler.removeCallbacks((Runnable) payload);
				return x_2.a;
			}
			default: {
				((ValueConsumer) owner).accept(((ValueHolder) payload).value);
				return x_2.a;
			}
		}
	}
}
