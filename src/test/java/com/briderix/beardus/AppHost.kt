/*
 * Launches the app, then the screen the launcher starts, and prints each one's class name and
 * visible texts without asserting anything.
 */
package com.briderix.beardus

import org.junit.Test

/**
 * Starts the app the way its host does, with the content server's stand-in serving, and prints
 * the launcher's screen and the one it hands over to. Not a test: `mvn -q test -Dtest=AppHost`.
 */
class AppHost : HostTest() {

    @Test
    fun start() {
        for (screen in listOf(launch(), next())) println("${screen.javaClass.simpleName}: ${texts(screen)}")
    }
}
