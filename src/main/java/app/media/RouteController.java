package app.media;

/**
 * Controls one route of a provider while it is selected.
 */
public class RouteController {
}
