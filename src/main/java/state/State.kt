package state

/**
 * A stored value's state; version orders the states that hold data.
 */
sealed class State(val version: Int)

/**
 * Nothing has been read yet.
 */
object Uninitialized : State(-1)

/**
 * Data was read, at version.
 */
class Data(version: Int) : State(version)

/**
 * Reading failed, at version.
 */
class ReadFailed(version: Int) : State(version)

/**
 * The store is closed; no state follows this one.
 */
class Final : State(Int.MAX_VALUE)
