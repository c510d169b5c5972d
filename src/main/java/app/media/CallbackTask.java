/*
 * Runnable that finds the registry reachable through the owner's session and hands index to that
 * registry's selected route, through the volume call that mode chooses.
 */
package app.media;

public final class CallbackTask implements Runnable {

	public final int mode;
	public final androidx.emoji2.text.SessionVolumeProvider owner;
	public final int index;

	public CallbackTask(androidx.emoji2.text.SessionVolumeProvider owner, int index, int mode) {
		// 0 = setVolume, other = updateVolume
		this.mode = mode;
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void run() {
		var instance = ((RouteRegistry) ((com.facebook.CallbackConnectionCache) owner.session).routerState);
		final var activeRoute = instance.selectedRoute;
		// With no selected route the task does nothing.
		if (activeRoute != null) {
			if (mode == 0) {
				activeRoute.setVolume(index);
			} else {
				activeRoute.updateVolume(index);
			}
		}
	}
}
