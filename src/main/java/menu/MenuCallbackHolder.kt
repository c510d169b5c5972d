package menu

/**
 * The toolbar action bar, under the name that MediaRouteHolder uses.
 */
typealias MenuCallbackHolder = actionbar.ToolbarActionHost
