/*
 * Pairs a router with its callback and keeps per-registration flags, a selector starting as
 * RouteSelector.EMPTY, and a version.
 */
package app.media;

public final class CallbackRecord {
	public final CastRouter provider;
	public final RouterCallback callback;
	public int flags;
	public RouteSelector selector;
	public long version;

	public CallbackRecord(CastRouter provider, RouterCallback callback) {
		this.provider = provider;
		this.callback = callback;
		selector = RouteSelector.EMPTY;
	}
}
