package viewmodel

/**
 * Makes view models of modelClass with factory.
 */
class Initializer(val modelClass: Class<*>, val factory: (Extras) -> Any?)
