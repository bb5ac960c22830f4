/*
 * Declares an empty singleton object that holds no members or state.
 */
package cloud.syvivo.jgolf.ktor

object KtorClient
