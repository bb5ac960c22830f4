/*
 * Tests the HTTP helpers against a local JDK HttpServer, which answers every path with "body of "
 * plus the path. It also checks that startServer listens on the fixed port 8282. A server is
 * created before each test and stopped after it.
 */
package me.torvilix.epos.ktor

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test

class KtorTest {
    private lateinit var server: HttpServer
    private lateinit var host: String

    @Before
    fun serveBodies() {
        // Port 0 lets the system pick a free port, which is read back into host.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = "body of ${exchange.requestURI.path}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        host = "127.0.0.1:${server.address.port}"
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun startServerAnswersOnPort8282() {
        // startServer blocks, so it runs on a daemon thread. Each method is tried up to 100 times,
        // 100 ms apart, until the port accepts connections.
        thread(isDaemon = true) { startServer() }
        for (method in listOf("GET", "HEAD")) {
            // firstNotNullOfOrNull stops at the first response code. If all tries fail it gives
            // null, and the 404 check fails.
            val code = (1..100).firstNotNullOfOrNull {
                try {
                    (URL("http://127.0.0.1:8282/anything").openConnection() as HttpURLConnection)
                        .apply { requestMethod = method }.responseCode
                } catch (e: java.io.IOException) {
                    Thread.sleep(100)
                    null
                }
            }
            assertEquals(404, code)
        }
    }

    @Test
    fun clientGetReturnsTheBody() = runBlocking {
        assertEquals("body of /version", clientGet(host, "version"))
    }

    @Test
    fun clientDownloadReplacesTheActionsFile() = runBlocking {
        File("/sdcard/wbo").mkdirs()
        // Each action maps to a fixed file path. The older, longer file is written first, so the
        // check proves it was replaced entirely rather than partly overwritten.
        for ((action, path) in listOf("menu" to "/sdcard/wellpos-menu.db", "datazip" to "/sdcard/wbo/data.zip")) {
            File(path).writeText("an older file, longer than the new body")
            assertEquals(path, clientDownload(host, action))
            assertEquals("body of /$action", File(path).readText())
            File(path).delete()
        }
        assertThrows(NullPointerException::class.java) { runBlocking { clientDownload(host, "other") } }
        // assertThrows returns the exception; the explicit Unit makes the runBlocking block return
        // Unit so the test method's return type stays Unit.
        Unit
    }
}
