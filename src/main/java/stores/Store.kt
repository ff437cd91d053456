/*
 * Adds no members: a Store is a BaseStore restricted to non-null Value types.
 */
package stores

interface Store<Value : Any> : BaseStore<Value>
