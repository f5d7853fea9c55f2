/*
 * Swaps RabbitMQManager's static connection factory for one whose connections succeed or throw on
 * demand. After each receiveMessage call it reads the static reTry counter through reflection. The
 * proxies answer isOpen with false, createChannel with the stub channel and every other call with
 * null.
 */
package com.nj.wellsign.thirdparty.rabbitmq

import com.rabbitmq.client.Channel
import com.rabbitmq.client.Connection
import com.rabbitmq.client.ConnectionFactory
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutorService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RabbitMQManagerTest {

    /**
     * Static fields, so they are read and written with a null receiver.
     */
    private fun field(name: String) = RabbitMQManager::class.java.getDeclaredField(name).apply { isAccessible = true }

    @Test
    fun aConnectResetsTheRetriesAndAFailedOneWaitsBeforeItsRetry() {
        var up = true
        val channel = Proxy.newProxyInstance(Channel::class.java.classLoader, arrayOf(Channel::class.java)) { _, m, _ ->
            if (m.name == "isOpen") false else null
        } as Channel
        val connection = Proxy.newProxyInstance(Connection::class.java.classLoader, arrayOf(Connection::class.java)) { _, m, _ ->
            when (m.name) { "createChannel" -> channel; "isOpen" -> false; else -> null }
        } as Connection
        field("connectionFactory").set(null, object : ConnectionFactory() {
            override fun newConnection(): Connection = if (up) connection else throw IOException("broker down")
        })
        RabbitMQManager.setReTry(50)
        RabbitMQManager.receiveMessage(true)
        (field("workerExecutor").get(null) as ExecutorService).submit {}.get()
        // Waiting on an empty task from the same executor lets the queued connect go first; a
        // successful connect takes the counter from 50 to 0.
        assertEquals(0, field("reTry").get(null))

        up = false
        RabbitMQManager.receiveMessage(true)
        // After this pause, a failed connect has left reTry at 1 while its retry waits.
        Thread.sleep(1000)
        assertEquals(1, field("reTry").get(null))
        // The pending retry finds no factory and ends.
        field("connectionFactory").set(null, null)
        // Puts back the value set at the start.
        RabbitMQManager.setReTry(50)
    }
}
