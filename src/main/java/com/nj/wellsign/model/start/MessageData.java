package com.nj.wellsign.model.start;

/**
 * The message section of the start configuration; nothing reads its fields.
 */
public class MessageData {
}
