/*
 * Feeds raw bodies to RabbitMQMessageDispatcher.handle over a recording channel, then checks which
 * acknowledgements went back and which LiveDataBus refresh keys fired. The second test calls parse
 * and typeOf directly, with no channel involved.
 */
package com.nj.wellsign.thirdparty.rabbitmq

import android.os.Looper
import com.jallavio.framework.eventbus.LiveDataBus
import com.rabbitmq.client.Channel
import com.rabbitmq.client.Envelope
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RabbitMQMessageDispatcherTest {

    /**
     * Entries read like "basicAck[1, false]": the method name followed by its argument list.
     */
    private val calls = mutableListOf<String>()

    // Records the ack/nack calls the dispatcher makes on the channel.
    private val channel = Proxy.newProxyInstance(
        Channel::class.java.classLoader, arrayOf(Channel::class.java)
    ) { _, method, args ->
        calls += method.name + args.toList()
        // Ack and nack return nothing, so null serves every call.
        null
    } as Channel

    /**
     * The Envelope takes delivery tag, redeliver flag, exchange and routing key; only the tag
     * shows up in the recorded calls.
     */
    private fun deliver(tag: Long, body: String) =
        RabbitMQMessageDispatcher.handle(channel, Envelope(tag, false, "E36", "Q1"), body)

    @Test
    fun eachDeliveryIsAckedAndDispatchedByType() {
        val draftRefreshes = mutableListOf<Boolean?>()
        val selfSignRefreshes = mutableListOf<Boolean?>()
        LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).observeForever { draftRefreshes += it }
        LiveDataBus.with("refresh_file_self_sign", Boolean::class.java).observeForever { selfSignRefreshes += it }

        deliver(1, """{"sequenceId":"S1","ossUrl":"a/b.pdf","success":true}""")
        deliver(2, """{"workFlowId":36,"workFlowTitle":"t"}""")
        deliver(3, """{"appVersion":"2.0"}""")
        deliver(4, "not json")
        // Drains the main looper so any value set for the observers is delivered before counting.
        shadowOf(Looper.getMainLooper()).idle()

        // Each parsable body is acked with multiple false; the unparsable one is nacked with
        // requeue false, so the broker does not send it again.
        assertEquals(listOf("basicAck[1, false]", "basicAck[2, false]", "basicAck[3, false]", "basicNack[4, false, false]"), calls)
        // Across the four deliveries, each refresh key fires exactly once, with false.
        assertEquals(listOf<Boolean?>(false), draftRefreshes)
        assertEquals(listOf<Boolean?>(false), selfSignRefreshes)
    }

    @Test
    fun typeFollowsTheFieldsTheMessageCarries() {
        val fileFailure = RabbitMQMessageDispatcher.parse("""{"sequenceId":"S1","workFlowId":3,"msg":"x"}""")!!
        assertEquals(RabbitMQMessageDispatcher.Type.FILE_RESULT, RabbitMQMessageDispatcher.typeOf(fileFailure))
        // sequenceId makes this a file result even though workFlowId is also set, and with no
        // success field the message reads false.
        assertEquals(false, fileFailure.success)
        assertEquals(RabbitMQMessageDispatcher.Type.UNKNOWN, RabbitMQMessageDispatcher.typeOf(RabbitMQMessage(workFlowId = 0)))
    }
}
