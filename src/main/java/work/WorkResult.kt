package work

/** The result of a piece of work. */
class WorkResult
