/*
 * Holds one route as the registry sees it: its owning provider, the descriptor id it came from,
 * the name, extras and categories copied from the latest descriptor, its group members, and a
 * clamped volume.
 */
package app.media;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * A media route offered by a provider. id is unique within the router; volume stays between 0
 * and volumeMax.
 */
public final class Route {
    public final ProviderRecord provider;
    public final String descriptorId;
    /**
     * For Cast routes this comes from RouteRegistry.assignRouteId; descriptorId is the provider's
     * own id.
     */
    public final String id;
    public final ArrayList<String> controlCategories = new ArrayList<>();
    /** The routes a group route holds. */
    public final ArrayList<Object> members = new ArrayList<>();
    public boolean enabled = true;
    /** The route's name, and its extras (a Cast route carries its CastDevice there). */
    public String name;
    public Bundle extras;
    public int volume;
    public int volumeMax;

    public Route(ProviderRecord provider, String descriptorId, String id) {
        this.provider = provider;
        this.descriptorId = descriptorId;
        this.id = id;
    }

    public Object getProviderInstance() {
        return this.provider.providerInstance;
    }

    public boolean isDefault() {
        RouteRegistry registry = CastRouter.getGlobalRouter();
        // An identity check against the registry; false while no registry exists yet.
        return registry != null && registry.defaultRoute == this;
    }

    /**
     * True when the route offers one of the selector's control categories.
     */
    public boolean matchesSelector(RouteSelector selector) {
        // Any one shared category is enough; a selector with no categories, such as
        // RouteSelector.EMPTY, never matches.
        for (String category : selector.categories) {
            if (this.controlCategories.contains(category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the name, extras and control categories from a newer descriptor of this route.
     */
    public void update(RouteDescriptor descriptor) {
        this.name = descriptor.name;
        this.extras = descriptor.extras;
        // Cleared first, so categories that the newer descriptor dropped are dropped here too.
        this.controlCategories.clear();
        this.controlCategories.addAll(descriptor.controlCategories);
    }

    /**
     * The routes this (group) route now holds.
     */
    public void updateMembers(ArrayList<Object> memberRoutes) {
        this.members.clear();
        this.members.addAll(memberRoutes);
    }

    public void setVolume(int volume) {
        // Clamps to 0..volumeMax: with volumeMax 20, asking for 25 gives 20 and asking for -3
        // gives 0.
        this.volume = Math.min(this.volumeMax, Math.max(0, volume));
    }

    public void updateVolume(int delta) {
        // A zero delta is skipped; otherwise the sum is clamped, so volume 18 plus 5 with
        // volumeMax 20 gives 20.
        if (delta != 0) {
            setVolume(this.volume + delta);
        }
    }
}
