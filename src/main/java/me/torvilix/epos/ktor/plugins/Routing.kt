/*
 * Sets up HTTP serving features on the Ktor application and opens its route table, which is
 * currently empty.
 */
package me.torvilix.epos.ktor.plugins

import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.plugins.autohead.AutoHeadResponse
import io.ktor.server.plugins.partialcontent.PartialContent
import io.ktor.server.routing.routing

fun Application.configureRouting() {
    install(PartialContent)
    // HEAD requests are answered from matching GET routes with the body dropped.
    install(AutoHeadResponse)
    routing {
    }
}
