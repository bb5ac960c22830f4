/*
 * Runs an embedded Netty HTTP server with routes from configureRouting, and offers client helpers
 * that call another host over plain HTTP at an ip:port string. Each helper builds and closes its
 * own Android-engine client.
 */
package me.torvilix.epos.ktor

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Url
import io.ktor.server.application.Application
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.copyAndClose
import java.io.File
import me.torvilix.epos.ktor.plugins.configureRouting

fun startServer() {
    // With wait = true, the calling thread blocks until the server stops.
    embeddedServer(Netty, port = 8282, module = Application::module)
        .start(wait = true)
}

fun Application.module() {
    configureRouting()
}

suspend fun clientGet(ipPort: String, action: String): String {
    HttpClient(Android).use { client ->
        return client.get(urlString = "http://$ipPort/$action").run { bodyAsText() }
    }
}

suspend fun clientDownload(ipPort: String, action: String): String {
    val client = HttpClient(Android)
    val url = Url("http://$ipPort/$action")
    // The target file is fixed by the requested action
    val downloadFile: File? = if (action == "menu") File("/sdcard/wellpos-menu.db") else {
        if (action == "datazip")
            File("/sdcard/wbo/data.zip") else null
    }
    if (downloadFile!!.exists())
        downloadFile.delete()
    client.use { httpClient ->
        httpClient.get(url).bodyAsChannel().copyAndClose(downloadFile.writeChannel())
        return downloadFile.absolutePath
    }
}
