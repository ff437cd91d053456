package stores

/** A store of values. */
interface BaseStore<Value>
