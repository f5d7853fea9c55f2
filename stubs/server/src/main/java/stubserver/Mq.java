// Stand-in for the app's own API server (which can't be had): what it tells a user over the real
// RabbitMQ broker, on the exchange and queues that the app reads from its user info.
package stubserver;

import com.google.gson.JsonObject;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.MessageProperties;
import java.nio.charset.StandardCharsets;

/**
 * Each user has a direct, durable exchange (user field exchangeName) and two durable queues
 * (queueName for a phone, padQueueName for a tablet) bound to it by their own names, as the app's
 * RabbitMQManager binds them (routing key = queue name). A message is a JSON object that
 * RabbitMQMessageDispatcher parses: a sign-flow notice carries a non-zero int workFlowId (with
 * workFlowTitle, notifyMessage, status, action ...), a file result its sequenceId, success and msg.
 */
public final class Mq {
    private final ConnectionFactory factory = new ConnectionFactory();
    private Connection connection;

    public Mq(String host, int port, String vhost, String user, String password) {
        factory.setHost(host);
        factory.setPort(port);
        factory.setVirtualHost(vhost);
        factory.setUsername(user);
        factory.setPassword(password);
        factory.setAutomaticRecoveryEnabled(true);
    }

    /** Sets the user's exchangeName, queueName and padQueueName (if missing) and declares them. */
    public void prepare(JsonObject user) {
        String id = Json.str(user, "userId");
        if (Json.str(user, "exchangeName") == null) {
            user.addProperty("exchangeName", "E" + id);
            user.addProperty("queueName", "Q" + id);
            user.addProperty("padQueueName", "QP" + id);
        }
        try {
            declare(user);
        } catch (Exception e) {
            ApiServer.log("RabbitMQ: could not declare the queues of user " + id + ": " + e);
        }
    }

    /** Publishes message to the user's exchange, to both the phone and the tablet queue. */
    public void publish(JsonObject user, JsonObject message) {
        byte[] body = message.toString().getBytes(StandardCharsets.UTF_8);
        try {
            synchronized (this) {
                Channel ch = declare(user);
                try {
                    for (String q : new String[]{Json.str(user, "queueName"), Json.str(user, "padQueueName")}) {
                        ch.basicPublish(Json.str(user, "exchangeName"), q, MessageProperties.PERSISTENT_TEXT_PLAIN, body);
                    }
                } finally {
                    ch.close();
                }
            }
            ApiServer.log("RabbitMQ -> user " + Json.str(user, "userId") + ": " + message);
        } catch (Exception e) {
            ApiServer.log("RabbitMQ: could not publish to user " + Json.str(user, "userId") + ": " + e);
        }
    }

    private synchronized Channel declare(JsonObject user) throws Exception {
        if (connection == null || !connection.isOpen()) {
            connection = factory.newConnection("api-stand-in");
        }
        Channel ch = connection.createChannel();
        String exchange = Json.str(user, "exchangeName");
        ch.exchangeDeclare(exchange, "direct", true);
        for (String q : new String[]{Json.str(user, "queueName"), Json.str(user, "padQueueName")}) {
            ch.queueDeclare(q, true, false, false, null);
            ch.queueBind(q, exchange, q);
        }
        return ch;
    }
}
