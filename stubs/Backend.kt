// Stand-in for the app's backend: the registration and redirect calls of R.string.four and R.string.ra.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class Backend(port: Int) {
    var registerStatus = 200
    var redirectBody = ""
    var registrations = 0

    val server: HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/register") {
            registrations++
            it.sendResponseHeaders(registerStatus, -1)
            it.close()
        }
        createContext("/redirect") {
            it.sendResponseHeaders(200, 0)
            it.responseBody.write(redirectBody.toByteArray())
            it.close()
        }
        start()
    }
}
