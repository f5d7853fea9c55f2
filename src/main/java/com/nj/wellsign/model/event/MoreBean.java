/*
 * Has no fields or methods, so an instance conveys only its type.
 */
package com.nj.wellsign.model.event;

public class MoreBean {
}
