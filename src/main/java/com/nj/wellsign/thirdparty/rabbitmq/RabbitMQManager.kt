/*
 * Keeps one RabbitMQ connection, channel and consumer for the user's queue and hands each delivery
 * to RabbitMQMessageDispatcher. init must run first to set the names and build the factory.
 * receiveMessage then queues work on one daemon worker, which opens or reuses the channel,
 * declares and binds the queue and registers a consumer once. Failures clear the shared state,
 * which stateLock guards, and queue a delayed retry on that worker.
 */
package com.nj.wellsign.thirdparty.rabbitmq

import com.jallavio.framework.ktx.d
import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.manager.UserInfoManager
import com.rabbitmq.client.AMQP
import com.rabbitmq.client.Channel
import com.rabbitmq.client.Connection
import com.rabbitmq.client.ConnectionFactory
import com.rabbitmq.client.Consumer
import com.rabbitmq.client.DefaultConsumer
import com.rabbitmq.client.Envelope
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

object RabbitMQManager {

    /**
     * Once reTry reaches this, scheduleRetry queues no more attempts until a successful consume
     * resets it.
     */
    private const val MAX_RETRY = 50

    /** The pause before each retry, so a broker that is down for a while is still reached. */
    private const val RETRY_DELAY_MS = 5000L

    @Volatile
    private var connectionFactory: ConnectionFactory? = null

    @Volatile
    private var reConnection: Connection? = null

    @Volatile
    private var reChannel: Channel? = null

    /**
     * Non-null only while registered on the current reChannel; a new channel clears it so
     * ensureConsumer registers again.
     */
    @Volatile
    private var consumer: Consumer? = null

    @Volatile
    var EXCHANGE_NAME = "E36"

    @Volatile
    var ROUTING_KEY = "Q36804"

    @Volatile
    private var QUEUE_NAME = "Q36804"

    private var reTry = 0

    /** Sets how many retries have been used; each failed connect counts one, up to MAX_RETRY; a connect resets it. */
    @JvmStatic
    fun setReTry(count: Int) {
        reTry = count
    }

    private val stateLock = Any()

    /**
     * Every connect, retry and close task runs here in submission order, so setup never overlaps
     * and a sleeping retry delays the tasks behind it.
     */
    private val workerExecutor: ExecutorService =
        Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "RabbitMQ-Worker").apply {
                isDaemon = true
            }
        }

    private val lastReceiveRequestAtMs = AtomicLong(0L)

    // region  关闭rabbitmq
    @JvmStatic
    fun close() {
        d(this, "消息队列断开连接")
        // Queued behind any pending connect or retry tasks; the finally block clears state even if
        // closing the connection throws.
        workerExecutor.execute {
            try {
                synchronized(stateLock) {
                    runCatching { reChannel?.close() }
                    reChannel = null
                    consumer = null
                    reConnection?.close()
                    reConnection = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                resetConnectionState()
            }
        }
    }
    //endregion

    //region  初始化rabbitmq
    @JvmStatic
    @Synchronized
    fun init() {
        val user = UserInfoManager.getUserInfo()
        if (user != null) {
            // Tablets use padQueueName; null or empty names keep the previous values.
            val queueName = if (DeviceInfoManager.isTablet()) user.padQueueName else user.queueName
            val exchangeName = user.exchangeName
            if (!queueName.isNullOrEmpty()) {
                QUEUE_NAME = queueName
                ROUTING_KEY = QUEUE_NAME
            }
            if (!exchangeName.isNullOrEmpty()) {
                EXCHANGE_NAME = exchangeName
            }
        }
        // Built once; later calls only refresh the names, which are used when ensureChannel next
        // rebuilds the channel.
        if (connectionFactory == null) {
            val factory = ConnectionFactory()
            factory.host = AppConfig.RABBITMQ_SERVER //IP地址
            factory.port = 5672
            factory.virtualHost = AppConfig.RABBITMQ_VIRTUAL_HOST
            factory.username = AppConfig.RABBITMQ_USER_NAME
            factory.password = AppConfig.RABBITMQ_PASSWORD
            factory.isAutomaticRecoveryEnabled = true
            factory.requestedHeartbeat = 8
            factory.networkRecoveryInterval = 10L
            connectionFactory = factory
        }
        d(this, "消息队列初始化，连接成功")
    }
    //endregion

    //region 接收消息
    @JvmStatic
    fun receiveMessage(isTry: Boolean) {
        // Only non-retry calls are throttled: after one at t=10000, a call at 11500 is dropped
        // (1500 ≤ 2000), while one at 12500 runs and becomes the new reference.
        if (!isTry) {
            val now = System.currentTimeMillis()
            val prev = lastReceiveRequestAtMs.get()
            if (now - prev <= 2000L) {
                return
            }
            lastReceiveRequestAtMs.set(now)
        }
        workerExecutor.execute {
            receiveMessageInternal(isTry)
        }
    }

    private fun receiveMessageInternal(isTry: Boolean) {
        val factory = connectionFactory
        if (factory == null) {
            d(this, "消息队列未初始化：请先调用 RabbitMQManager.init()")
            return
        }
        d(this, "消息队列等待接收消息")
        try {
            // Null means connecting failed and a retry is already queued.
            val okChannel = ensureChannel(factory) ?: return
            ensureConsumer(okChannel)
            reTry = 0
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { reConnection?.close() }
            resetConnectionState()
            scheduleRetry()
        }
    }
    //endregion

    private fun ensureChannel(factory: ConnectionFactory): Channel? {
        synchronized(stateLock) {
            val currentChannel = reChannel
            val currentConnection = reConnection
            val channelOpen = currentChannel?.isOpen == true
            val connectionOpen = currentConnection?.isOpen == true

            // Reused only if the channel and the connection are both open; otherwise the old
            // connection is closed and everything is rebuilt.
            if (!channelOpen || !connectionOpen) {
                runCatching { currentConnection?.close() }
                try {
                    reConnection = factory.newConnection()
                } catch (e: Exception) {
                    e.printStackTrace()
                    scheduleRetry()
                    return null
                }
                val connection = reConnection ?: return null
                val channel = connection.createChannel()
                reChannel = channel
                consumer = null

                channel.queueDeclare(QUEUE_NAME, true, false, false, null)

                // Binding is skipped when either name is empty.
                if (QUEUE_NAME.isNotEmpty() && EXCHANGE_NAME.isNotEmpty()) {
                    channel.queueBind(QUEUE_NAME, EXCHANGE_NAME, ROUTING_KEY)
                }

                // 每次只取一条消息，手动 ack/nack 驱动服务端分发下一条
                channel.basicQos(1)
                return channel
            }

            return currentChannel
        }
    }

    private fun ensureConsumer(channel: Channel) {
        synchronized(stateLock) {
            // Prevents duplicate consumers when receive is requested again on the same channel.
            if (consumer != null) return
            consumer = object : DefaultConsumer(channel) {
                override fun handleDelivery(
                    consumerTag: String,
                    envelope: Envelope,
                    properties: AMQP.BasicProperties,
                    body: ByteArray
                ) {
                    // With autoAck false, the dispatcher gets the channel and envelope so the
                    // delivery can be acknowledged there.
                    val msg = String(body, Charsets.UTF_8)
                    RabbitMQMessageDispatcher.handle(channel, envelope, msg)
                }
            }
            val arguments: MutableMap<String, Any> = HashMap(8)
            // x-priority gives this consumer precedence over lower-priority consumers on the same
            // queue.
            arguments["x-priority"] = 100
            val currentConsumer = consumer ?: return
            channel.basicConsume(QUEUE_NAME, false, arguments, currentConsumer)
        }
    }

    private fun resetConnectionState() {
        synchronized(stateLock) {
            consumer = null
            reChannel = null
            reConnection = null
        }
    }

    private fun scheduleRetry() {
        // Check-then-increment caps scheduled retries at MAX_RETRY between resets.
        if (reTry >= MAX_RETRY) return
        reTry++
        // 重试也走同一线程，避免并发 create/bind/consume
        workerExecutor.execute {
            Thread.sleep(RETRY_DELAY_MS)
            receiveMessageInternal(isTry = true)
        }
    }
}
